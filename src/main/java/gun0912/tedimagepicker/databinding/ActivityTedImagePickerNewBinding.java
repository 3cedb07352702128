/*
 * Typed holder for the views and bindable values of the activity_ted_image_picker_new layout. Its
 * id-bearing views are public final fields and its variables are protected fields with abstract
 * setters. Callers get an instance from inflate, which inflates the layout resource, or from bind,
 * which wraps a view already inflated from it. Each overload without a component argument passes
 * DataBindingUtil's default component on. The concrete ActivityTedImagePickerNewBindingImpl
 * implements the setters. The getters only read back what the last setter stored, so they return
 * null or false before any set.
 */
package gun0912.tedimagepicker.databinding;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import gun0912.tedimagepicker.R;
import gun0912.tedimagepicker.builder.type.ButtonGravity;
import gun0912.tedimagepicker.builder.type.SelectType;
import gun0912.tedimagepicker.model.Album;

import java.util.List;

public abstract class ActivityTedImagePickerNewBinding extends ViewDataBinding {
  @NonNull
  public final TextView allMediaFilter;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final LinearLayout filterLy;

  @Bindable
  protected ButtonGravity buttonGravity;

  @Bindable
  protected boolean showButton;

  @Bindable
  protected String buttonText;

  @Bindable
  protected Integer buttonBackground;

  @Bindable
  protected Integer buttonTextColor;

  @Bindable
  protected boolean buttonDrawableOnly;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final Button nextStepButton;

  @NonNull
  public final TextView photosFilter;

  @NonNull
  public final RecyclerView rvAlbum;

  @NonNull
  public final RecyclerView rvMedia;

  @NonNull
  public final RelativeLayout titleLy;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView videosFilter;

  @Bindable
  protected boolean isAlbumOpened;

  @Bindable
  protected String imageCountFormat;

  @Bindable
  protected boolean isSelect;

  @Bindable
  protected Album selectedAlbum;

  @Bindable
  protected SelectType selectType;

  @Bindable
  protected List<Uri> items;

  /**
   * Receives views already looked up from the inflated layout and cast to their types, then stores
   * them. _localFieldCount goes unchanged to ViewDataBinding, and the final view fields are never
   * reassigned afterwards.
   */
  protected ActivityTedImagePickerNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allMediaFilter, ImageView btnCancel, LinearLayout filterLy, RelativeLayout main,
      Button nextStepButton, TextView photosFilter, RecyclerView rvAlbum, RecyclerView rvMedia,
      RelativeLayout titleLy, TextView titleText, TextView videosFilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allMediaFilter = allMediaFilter;
    this.btnCancel = btnCancel;
    this.filterLy = filterLy;
    this.main = main;
    this.nextStepButton = nextStepButton;
    this.photosFilter = photosFilter;
    this.rvAlbum = rvAlbum;
    this.rvMedia = rvMedia;
    this.titleLy = titleLy;
    this.titleText = titleText;
    this.videosFilter = videosFilter;
  }

  /**
   * Each setter is abstract; whether a value only gets stored or also reaches a view depends on
   * the concrete binding's implementation.
   */
  public abstract void setButtonGravity(@Nullable ButtonGravity buttonGravity);

  @Nullable
  public ButtonGravity getButtonGravity() {
    return buttonGravity;
  }

  public abstract void setShowButton(boolean showButton);

  public boolean getShowButton() {
    return showButton;
  }

  public abstract void setButtonText(@Nullable String buttonText);

  @Nullable
  public String getButtonText() {
    return buttonText;
  }

  public abstract void setButtonBackground(@Nullable Integer buttonBackground);

  @Nullable
  public Integer getButtonBackground() {
    return buttonBackground;
  }

  public abstract void setButtonTextColor(@Nullable Integer buttonTextColor);

  @Nullable
  public Integer getButtonTextColor() {
    return buttonTextColor;
  }

  public abstract void setButtonDrawableOnly(boolean buttonDrawableOnly);

  public boolean getButtonDrawableOnly() {
    return buttonDrawableOnly;
  }

  public abstract void setIsAlbumOpened(boolean isAlbumOpened);

  public boolean getIsAlbumOpened() {
    return isAlbumOpened;
  }

  public abstract void setImageCountFormat(@Nullable String imageCountFormat);

  @Nullable
  public String getImageCountFormat() {
    return imageCountFormat;
  }

  public abstract void setIsSelect(boolean isSelect);

  public boolean getIsSelect() {
    return isSelect;
  }

  public abstract void setSelectedAlbum(@Nullable Album selectedAlbum);

  @Nullable
  public Album getSelectedAlbum() {
    return selectedAlbum;
  }

  public abstract void setSelectType(@Nullable SelectType selectType);

  @Nullable
  public SelectType getSelectType() {
    return selectType;
  }

  public abstract void setItems(@Nullable List<Uri> items);

  @Nullable
  public List<Uri> getItems() {
    return items;
  }

  /**
   * Inflates a detached layout with the default component, so the caller must add the returned
   * root view to a hierarchy itself.
   */
  @NonNull
  public static ActivityTedImagePickerNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated layout is added to root. With false, root only supplies
   * layout parameters and the caller attaches the view later.
   */
  @NonNull
  public static ActivityTedImagePickerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every inflate overload ends here or in the one below, passing the same layout resource to
   * inflateInternal, which builds the concrete binding for it.
   */
  @Deprecated
  @NonNull
  public static ActivityTedImagePickerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_ted_image_picker_new, root, attachToRoot, component);
  }

  /**
   * Same as the four-argument overload called with a null root and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static ActivityTedImagePickerNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_ted_image_picker_new, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one.
   */
  public static ActivityTedImagePickerNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTedImagePickerNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells ViewDataBinding which binding to produce for view, and the result is
    // cast to this type, so view must come from activity_ted_image_picker_new.
    return (ActivityTedImagePickerNewBinding)bind(component, view, R.layout.activity_ted_image_picker_new);
  }
}
