/*
 * Registers each of the picker's layouts with its binding class's constructor in a static block.
 * Registration therefore happens once, when this class is first loaded.
 */
package gun0912.tedimagepicker;

import androidx.databinding.DataBindingUtil;

import gun0912.tedimagepicker.databinding.ActivityTedImagePickerNewBindingImpl;
import gun0912.tedimagepicker.databinding.BottomsheetPartialAccessManageBindingImpl;
import gun0912.tedimagepicker.databinding.ItemGalleryVideoBindingImpl;
import gun0912.tedimagepicker.databinding.LayoutTedImagePickerPartialAccessManageBindingImpl;

/** The picker's layouts and the binding each one gets (loaded by the databinding stand-in). */
public class DataBinderMapperImpl {
  static {
    DataBindingUtil.register(R.layout.activity_ted_image_picker_new, ActivityTedImagePickerNewBindingImpl::new);
    DataBindingUtil.register(R.layout.bottomsheet_partial_access_manage, BottomsheetPartialAccessManageBindingImpl::new);
    DataBindingUtil.register(R.layout.item_gallery_video, ItemGalleryVideoBindingImpl::new);
    DataBindingUtil.register(R.layout.layout_ted_image_picker_partial_access_manage, LayoutTedImagePickerPartialAccessManageBindingImpl::new);
  }

  /**
   * The constructor is private because the class is only used for its static block.
   */
  private DataBinderMapperImpl() {}
}
