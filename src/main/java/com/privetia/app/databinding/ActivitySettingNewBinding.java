/*
 * Holds typed references to the views of the activity_setting_new layout, so callers do not have
 * to look them up by id. Either inflate overload creates the layout and hands its root to bind.
 * bind can also be called directly on a root inflated elsewhere. It finds each of the twenty
 * required children in a fixed order and passes them all to the private constructor. No instance
 * is built unless every child was found, so none of the public fields is ever null, and the
 * binding keeps no state beyond these final references.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class ActivitySettingNewBinding implements ViewBinding {
  /**
   * The layout's root view, kept private and exposed only through getRoot. It is the same object
   * that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Each public field is final and set once in the constructor, so it keeps pointing at the view
   * found during bind; the binding never looks it up again.
   */
  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final RelativeLayout clClear;

  @NonNull
  public final RelativeLayout clCurrentVersion;

  @NonNull
  public final RelativeLayout llPipMode;

  @NonNull
  public final TextView loginOutTv;

  @NonNull
  public final LinearLayout logoutLy;

  @NonNull
  public final ImageView pipswitch;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final LinearLayout selectClickArea;

  @NonNull
  public final LinearLayout selectHistoryArea;

  @NonNull
  public final LinearLayout selectPipArea;

  @NonNull
  public final RelativeLayout setNoHistory;

  @NonNull
  public final TextView setNoHistorytext;

  @NonNull
  public final RelativeLayout setchild;

  @NonNull
  public final TextView setchildtext;

  @NonNull
  public final TextView setpiptext;

  @NonNull
  public final ImageView switchHistoryoff;

  @NonNull
  public final ImageView switchonoff;

  @NonNull
  public final TextView tvCacheSize;

  @NonNull
  public final TextView tvCurrentVersion;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already checked every argument against null.
   */
  private ActivitySettingNewBinding(@NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout backBtn, @NonNull RelativeLayout clClear,
      @NonNull RelativeLayout clCurrentVersion, @NonNull RelativeLayout llPipMode,
      @NonNull TextView loginOutTv, @NonNull LinearLayout logoutLy, @NonNull ImageView pipswitch,
      @NonNull RelativeLayout rlTitle, @NonNull LinearLayout selectClickArea,
      @NonNull LinearLayout selectHistoryArea, @NonNull LinearLayout selectPipArea,
      @NonNull RelativeLayout setNoHistory, @NonNull TextView setNoHistorytext,
      @NonNull RelativeLayout setchild, @NonNull TextView setchildtext, @NonNull TextView setpiptext,
      @NonNull ImageView switchHistoryoff, @NonNull ImageView switchonoff,
      @NonNull TextView tvCacheSize, @NonNull TextView tvCurrentVersion) {
    this.rootLayout = rootLayout;
    this.backBtn = backBtn;
    this.clClear = clClear;
    this.clCurrentVersion = clCurrentVersion;
    this.llPipMode = llPipMode;
    this.loginOutTv = loginOutTv;
    this.logoutLy = logoutLy;
    this.pipswitch = pipswitch;
    this.rlTitle = rlTitle;
    this.selectClickArea = selectClickArea;
    this.selectHistoryArea = selectHistoryArea;
    this.selectPipArea = selectPipArea;
    this.setNoHistory = setNoHistory;
    this.setNoHistorytext = setNoHistorytext;
    this.setchild = setchild;
    this.setchildtext = setchildtext;
    this.setpiptext = setpiptext;
    this.switchHistoryoff = switchHistoryoff;
    this.switchonoff = switchonoff;
    this.tvCacheSize = tvCacheSize;
    this.tvCurrentVersion = tvCurrentVersion;
  }

  /**
   * Overrides the ViewBinding method with the narrower LinearLayout return type, so callers get
   * the root without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters derived
   * from a parent.
   */
  @NonNull
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. When attaching is requested it is done by hand on the next lines. Passing parent
    // still lets the inflater build layout parameters for the root from the parent's type.
    View root = inflater.inflate(R.layout.activity_setting_new, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null; with a null parent this call
      // throws NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required child in declaration order and stops at the first one that is absent. For
   * example, if back_btn is found but cl_clear is not, id holds R.id.cl_clear when the block is
   * left, and the exception names that resource. A child found with the wrong view type fails with
   * ClassCastException instead, at the assignment that receives the generic result.
   */
  @NonNull
  public static ActivitySettingNewBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with its id still in "id".
    int id;
    // The labelled block avoids nested ifs: the only successful path returns from inside it, so
    // reaching the code after it means a lookup failed.
    missingId: {
      id = R.id.back_btn;
      RelativeLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cl_clear;
      RelativeLayout clClear = ViewBindings.findChildViewById(rootView, id);
      if (clClear == null) {
        break missingId;
      }

      id = R.id.cl_current_version;
      RelativeLayout clCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (clCurrentVersion == null) {
        break missingId;
      }

      id = R.id.ll_pip_mode;
      RelativeLayout llPipMode = ViewBindings.findChildViewById(rootView, id);
      if (llPipMode == null) {
        break missingId;
      }

      id = R.id.loginOutTv;
      TextView loginOutTv = ViewBindings.findChildViewById(rootView, id);
      if (loginOutTv == null) {
        break missingId;
      }

      id = R.id.logout_ly;
      LinearLayout logoutLy = ViewBindings.findChildViewById(rootView, id);
      if (logoutLy == null) {
        break missingId;
      }

      id = R.id.pipswitch;
      ImageView pipswitch = ViewBindings.findChildViewById(rootView, id);
      if (pipswitch == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.select_click_area;
      LinearLayout selectClickArea = ViewBindings.findChildViewById(rootView, id);
      if (selectClickArea == null) {
        break missingId;
      }

      id = R.id.select_history_area;
      LinearLayout selectHistoryArea = ViewBindings.findChildViewById(rootView, id);
      if (selectHistoryArea == null) {
        break missingId;
      }

      id = R.id.select_pip_area;
      LinearLayout selectPipArea = ViewBindings.findChildViewById(rootView, id);
      if (selectPipArea == null) {
        break missingId;
      }

      id = R.id.setNoHistory;
      RelativeLayout setNoHistory = ViewBindings.findChildViewById(rootView, id);
      if (setNoHistory == null) {
        break missingId;
      }

      id = R.id.setNoHistorytext;
      TextView setNoHistorytext = ViewBindings.findChildViewById(rootView, id);
      if (setNoHistorytext == null) {
        break missingId;
      }

      id = R.id.setchild;
      RelativeLayout setchild = ViewBindings.findChildViewById(rootView, id);
      if (setchild == null) {
        break missingId;
      }

      id = R.id.setchildtext;
      TextView setchildtext = ViewBindings.findChildViewById(rootView, id);
      if (setchildtext == null) {
        break missingId;
      }

      id = R.id.setpiptext;
      TextView setpiptext = ViewBindings.findChildViewById(rootView, id);
      if (setpiptext == null) {
        break missingId;
      }

      id = R.id.switchHistoryoff;
      ImageView switchHistoryoff = ViewBindings.findChildViewById(rootView, id);
      if (switchHistoryoff == null) {
        break missingId;
      }

      id = R.id.switchonoff;
      ImageView switchonoff = ViewBindings.findChildViewById(rootView, id);
      if (switchonoff == null) {
        break missingId;
      }

      id = R.id.tvCacheSize;
      TextView tvCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (tvCacheSize == null) {
        break missingId;
      }

      id = R.id.tvCurrentVersion;
      TextView tvCurrentVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentVersion == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view that is not a
      // LinearLayout. This check happens only after all twenty children were found.
      return new ActivitySettingNewBinding((LinearLayout) rootView, backBtn, clClear,
          clCurrentVersion, llPipMode, loginOutTv, logoutLy, pipswitch, rlTitle, selectClickArea,
          selectHistoryArea, selectPipArea, setNoHistory, setNoHistorytext, setchild, setchildtext,
          setpiptext, switchHistoryoff, switchonoff, tvCacheSize, tvCurrentVersion);
    }
    // getResourceName turns the numeric id into its full resource name, so the message says by
    // name which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported; the lookups after it are never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
