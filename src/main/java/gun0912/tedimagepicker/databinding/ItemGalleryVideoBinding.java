/*
 * Typed holder for the single ImageView of the item_gallery_video layout, obtained by inflating
 * that layout or by binding a view already inflated from it. No variables are declared, and
 * ItemGalleryVideoBindingImpl fills ivImage.
 */
package gun0912.tedimagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import gun0912.tedimagepicker.R;

public abstract class ItemGalleryVideoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivImage;

  /**
   * ivImage is set once here and never reassigned, and _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected ItemGalleryVideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
  }

  /**
   * Inflates with no parent and the default component, so the caller attaches the returned root.
   */
  @NonNull
  public static ItemGalleryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, the parent supplies layout parameters without the view being added to
   * it yet.
   */
  @NonNull
  public static ItemGalleryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemGalleryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate overloads resolve to this layout resource, so an instance of this type always
    // wraps item_gallery_video.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_gallery_video, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemGalleryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_gallery_video, null, false, component);
  }

  public static ItemGalleryVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGalleryVideoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding for view, which is cast to this type, so view must come
    // from item_gallery_video.
    return (ItemGalleryVideoBinding)bind(component, view, R.layout.item_gallery_video);
  }
}
