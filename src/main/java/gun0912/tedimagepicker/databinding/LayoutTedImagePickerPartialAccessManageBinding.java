/*
 * Typed holder for the two text views of layout_ted_image_picker_partial_access_manage, made by
 * inflating that layout or by wrapping a view already inflated from it. It declares no variables,
 * so it only gives typed access to tvPartialAccessManage and tvPartialAccessNotice. Overloads
 * without a component argument pass DataBindingUtil's default component along.
 */
package gun0912.tedimagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import gun0912.tedimagepicker.R;

public abstract class LayoutTedImagePickerPartialAccessManageBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvPartialAccessManage;

  @NonNull
  public final TextView tvPartialAccessNotice;

  /**
   * Both views arrive already looked up and cast, and they stay fixed for the binding's lifetime.
   */
  protected LayoutTedImagePickerPartialAccessManageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvPartialAccessManage, TextView tvPartialAccessNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPartialAccessManage = tvPartialAccessManage;
    this.tvPartialAccessNotice = tvPartialAccessNotice;
  }

  @NonNull
  public static LayoutTedImagePickerPartialAccessManageBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached with the default component, so the caller must attach the returned root
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutTedImagePickerPartialAccessManageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the layout is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutTedImagePickerPartialAccessManageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // All inflate overloads resolve to this layout resource, so a binding of this type always
    // wraps it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_ted_image_picker_partial_access_manage, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutTedImagePickerPartialAccessManageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.layout_ted_image_picker_partial_access_manage, null, false, component);
  }

  public static LayoutTedImagePickerPartialAccessManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTedImagePickerPartialAccessManageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from this layout: the layout id selects the binding, and the result is
    // cast to this type.
    return (LayoutTedImagePickerPartialAccessManageBinding)bind(component, view, R.layout.layout_ted_image_picker_partial_access_manage);
  }
}
