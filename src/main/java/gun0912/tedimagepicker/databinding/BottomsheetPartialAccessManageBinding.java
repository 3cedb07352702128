/*
 * Typed holder for the three text views of the bottomsheet_partial_access_manage layout. An
 * instance comes from inflating that layout or from wrapping a view already inflated from it. The
 * layout declares no variables, so the class only exposes views. Each overload without a component
 * argument uses DataBindingUtil's default component, and BottomsheetPartialAccessManageBindingImpl
 * fills the fields.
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

public abstract class BottomsheetPartialAccessManageBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvGrantFullAccessPhotoVideo;

  @NonNull
  public final TextView tvSelectMorePhotoVideo;

  /**
   * The three text views arrive already looked up and cast, and they stay fixed for the life of
   * the binding.
   */
  protected BottomsheetPartialAccessManageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvCancel, TextView tvGrantFullAccessPhotoVideo,
      TextView tvSelectMorePhotoVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCancel = tvCancel;
    this.tvGrantFullAccessPhotoVideo = tvGrantFullAccessPhotoVideo;
    this.tvSelectMorePhotoVideo = tvSelectMorePhotoVideo;
  }

  @NonNull
  public static BottomsheetPartialAccessManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * root view itself.
   */
  @NonNull
  public static BottomsheetPartialAccessManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BottomsheetPartialAccessManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Each inflate path uses this same layout resource, so an instance of this type always wraps
    // bottomsheet_partial_access_manage.
    return ViewDataBinding.inflateInternal(inflater, R.layout.bottomsheet_partial_access_manage, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static BottomsheetPartialAccessManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.bottomsheet_partial_access_manage, null, false, component);
  }

  public static BottomsheetPartialAccessManageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomsheetPartialAccessManageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must come from this layout: the layout id selects the binding, and the result is cast
    // to this type.
    return (BottomsheetPartialAccessManageBinding)bind(component, view, R.layout.bottomsheet_partial_access_manage);
  }
}
