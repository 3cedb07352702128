/*
 * Concrete binding for activity_ted_image_picker_new. The constructor maps the inflated views into
 * a 12-slot array, hands them to the superclass and forces a first rebind. Only isAlbumOpened is
 * live: its setter marks dirty bit 0x1 and requests a rebind. executeBindings then reads and
 * clears the flags under the object's lock and sets mboundView1's visibility from that value. The
 * other setters store their values for the getters without marking anything dirty, while
 * invalidateAll sets bit 0x1000, which executeBindings also reacts to.
 */
package gun0912.tedimagepicker.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import gun0912.tedimagepicker.BR;
import gun0912.tedimagepicker.R;
import gun0912.tedimagepicker.builder.type.ButtonGravity;
import gun0912.tedimagepicker.builder.type.SelectType;
import gun0912.tedimagepicker.model.Album;

import java.util.List;

public class ActivityTedImagePickerNewBindingImpl extends ActivityTedImagePickerNewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots 0 and 1 are not listed here;
        // they become main and mboundView1 in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_ly, 2);
        sViewsWithIds.put(R.id.btnCancel, 3);
        sViewsWithIds.put(R.id.titleText, 4);
        sViewsWithIds.put(R.id.nextStepButton, 5);
        sViewsWithIds.put(R.id.filter_ly, 6);
        sViewsWithIds.put(R.id.allMediaFilter, 7);
        sViewsWithIds.put(R.id.videosFilter, 8);
        sViewsWithIds.put(R.id.photosFilter, 9);
        sViewsWithIds.put(R.id.rv_media, 10);
        sViewsWithIds.put(R.id.rv_album, 11);
    }
    // views
    @NonNull
    private final android.view.View mboundView1;

    public ActivityTedImagePickerNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array size, covering slots 0 through 11 read in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityTedImagePickerNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order, so allMediaFilter comes
        // from slot 7 and main from slot 0. The 0 local field count matches onFieldChange
        // observing nothing.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            );
        // Tags on main and mboundView1 are cleared, and setRootTag then attaches this binding to
        // the root view.
        this.main.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to apply isAlbumOpened even if its setter is never
        // called, so mboundView1 starts with the visibility converted from false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing also drops the all-ones start value. 0x1000 is the
                // full-invalidation bit tested in executeBindings.
                mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and true again after
            // each setIsAlbumOpened.
            return mDirtyFlags != 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Dispatches by BR id to the typed setter, and unknown ids return false. Boolean variables
        // are unboxed, so a null for isAlbumOpened, showButton, buttonDrawableOnly or isSelect
        // throws NullPointerException. A value of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (BR.isAlbumOpened == variableId) {
            setIsAlbumOpened((boolean) variable);
        }
        else if (BR.buttonGravity == variableId) {
            setButtonGravity((ButtonGravity) variable);
        }
        else if (BR.showButton == variableId) {
            setShowButton((boolean) variable);
        }
        else if (BR.selectedAlbum == variableId) {
            setSelectedAlbum((Album) variable);
        }
        else if (BR.buttonDrawableOnly == variableId) {
            setButtonDrawableOnly((boolean) variable);
        }
        else if (BR.buttonTextColor == variableId) {
            setButtonTextColor((Integer) variable);
        }
        else if (BR.selectType == variableId) {
            setSelectType((SelectType) variable);
        }
        else if (BR.imageCountFormat == variableId) {
            setImageCountFormat((String) variable);
        }
        else if (BR.isSelect == variableId) {
            setIsSelect((boolean) variable);
        }
        else if (BR.buttonText == variableId) {
            setButtonText((String) variable);
        }
        else if (BR.items == variableId) {
            setItems((List<android.net.Uri>) variable);
        }
        else if (BR.buttonBackground == variableId) {
            setButtonBackground((Integer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setButtonGravity(@Nullable ButtonGravity buttonGravity) {
        // Stores the value only. executeBindings never reads it, so no view changes; the setters
        // below it behave the same, except setIsAlbumOpened.
        this.buttonGravity = buttonGravity;
    }
    @Override
    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }
    @Override
    public void setButtonText(@Nullable String buttonText) {
        this.buttonText = buttonText;
    }
    @Override
    public void setButtonBackground(@Nullable Integer buttonBackground) {
        this.buttonBackground = buttonBackground;
    }
    @Override
    public void setButtonTextColor(@Nullable Integer buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }
    @Override
    public void setButtonDrawableOnly(boolean buttonDrawableOnly) {
        this.buttonDrawableOnly = buttonDrawableOnly;
    }
    @Override
    public void setIsAlbumOpened(boolean isAlbumOpened) {
        // The flag is set under the lock before observers are notified and the rebind requested,
        // so the pending executeBindings sees bit 0x1.
        this.isAlbumOpened = isAlbumOpened;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isAlbumOpened);
        super.requestRebind();
    }
    @Override
    public void setImageCountFormat(@Nullable String imageCountFormat) {
        this.imageCountFormat = imageCountFormat;
    }
    @Override
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
    @Override
    public void setSelectedAlbum(@Nullable Album selectedAlbum) {
        this.selectedAlbum = selectedAlbum;
    }
    @Override
    public void setSelectType(@Nullable SelectType selectType) {
        this.selectType = selectType;
    }
    @Override
    public void setItems(@Nullable List<android.net.Uri> items) {
        this.items = items;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a setter call during the bind
            // marks a fresh rebind instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isAlbumOpened = this.isAlbumOpened;
        // rebind when isAlbumOpened changed or on a full invalidation
        if ((dirtyFlags & 0x1001L) != 0) {
            // Example: after setIsAlbumOpened(true) the flags are 0x1, and 0x1 & 0x1001 is
            // non-zero, so the converted value is applied. With flags 0 the view is left as it is.
            this.mboundView1.setVisibility(gun0912.tedimagepicker.binding.DataBindingconversionKt.convertBooleanToVisibility(isAlbumOpened));
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
