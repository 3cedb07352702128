/*
 * Gives typed access to the views of the activity_share layout, whose root is a RelativeLayout.
 * inflate builds the layout from XML and passes its root to bind. bind looks up twenty-two
 * required children one at a time, in the order the fields are declared, and only when all are
 * present builds the binding through the private constructor. A missing child ends the lookup at
 * once with a NullPointerException naming that id, so a returned binding never has a null field.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

import net.center.blurview.ShapeBlurView;

public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * ShapeBlurView comes from the net.center.blurview library, so this binding depends on that
   * library being on the classpath.
   */
  @NonNull
  public final ShapeBlurView blurview;

  @NonNull
  public final ImageView ivBg;

  /**
   * Bound as a TextView, so callers use TextView methods on it. The lookup fails with
   * ClassCastException if the layout places a view that is not a TextView at this id.
   */
  @NonNull
  public final TextView ivCancel;

  @NonNull
  public final ImageView ivCode;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llShareCopy;

  @NonNull
  public final LinearLayout llShareQQ;

  @NonNull
  public final LinearLayout llShareSave;

  @NonNull
  public final LinearLayout llShareWechat;

  /**
   * Typed as ProgressBar; bind casts whatever is found at loading_image to that type.
   */
  @NonNull
  public final ProgressBar loadingImage;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final RelativeLayout rlCode;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvMembers;

  @NonNull
  public final TextView tvName;

  /**
   * Declared as a plain View, so any view type in the layout satisfies the lookup, and only View
   * methods are available without a cast.
   */
  @NonNull
  public final View viewLine;

  /**
   * Called only from bind, after every lookup has returned a non-null view.
   */
  private ActivityShareBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ShapeBlurView blurview, @NonNull ImageView ivBg, @NonNull TextView ivCancel,
      @NonNull ImageView ivCode, @NonNull ImageView ivCover, @NonNull LinearLayout llBottom,
      @NonNull LinearLayout llShare, @NonNull LinearLayout llShareCopy,
      @NonNull LinearLayout llShareQQ, @NonNull LinearLayout llShareSave,
      @NonNull LinearLayout llShareWechat, @NonNull ProgressBar loadingImage,
      @NonNull RelativeLayout rlBack, @NonNull RelativeLayout rlCode,
      @NonNull RelativeLayout rlContent, @NonNull RelativeLayout rlTitle, @NonNull TextView tv1,
      @NonNull TextView tvContent, @NonNull TextView tvDes, @NonNull TextView tvMembers,
      @NonNull TextView tvName, @NonNull View viewLine) {
    this.rootLayout = rootLayout;
    this.blurview = blurview;
    this.ivBg = ivBg;
    this.ivCancel = ivCancel;
    this.ivCode = ivCode;
    this.ivCover = ivCover;
    this.llBottom = llBottom;
    this.llShare = llShare;
    this.llShareCopy = llShareCopy;
    this.llShareQQ = llShareQQ;
    this.llShareSave = llShareSave;
    this.llShareWechat = llShareWechat;
    this.loadingImage = loadingImage;
    this.rlBack = rlBack;
    this.rlCode = rlCode;
    this.rlContent = rlContent;
    this.rlTitle = rlTitle;
    this.tv1 = tv1;
    this.tvContent = tvContent;
    this.tvDes = tvDes;
    this.tvMembers = tvMembers;
    this.tvName = tvName;
    this.viewLine = viewLine;
  }

  /**
   * Returns the RelativeLayout that was given to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Same as inflate(inflater, null, false): the root is created without a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot set to false lets the inflater build the root's layout
    // parameters from the parent while still returning the root itself. Attaching is left to the
    // next step.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order and the first failure wins. If ivBg and ivCancel were both absent,
   * id would hold R.id.ivBg when the block is left, and only that one would be reported. The ids
   * mix styles such as ll_bottom and llShare, and each must match its R.id constant exactly.
   */
  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with its id still in "id".
    int id;
    // Leaving the labelled block with break skips the constructor call. Control then falls through
    // to the error path, which relies on id still holding the id of the failed lookup.
    missingId: {
      id = R.id.blurview;
      ShapeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      TextView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivCode;
      ImageView ivCode = ViewBindings.findChildViewById(rootView, id);
      if (ivCode == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayout llShare = ViewBindings.findChildViewById(rootView, id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.llShareCopy;
      LinearLayout llShareCopy = ViewBindings.findChildViewById(rootView, id);
      if (llShareCopy == null) {
        break missingId;
      }

      id = R.id.llShareQQ;
      LinearLayout llShareQQ = ViewBindings.findChildViewById(rootView, id);
      if (llShareQQ == null) {
        break missingId;
      }

      id = R.id.llShareSave;
      LinearLayout llShareSave = ViewBindings.findChildViewById(rootView, id);
      if (llShareSave == null) {
        break missingId;
      }

      id = R.id.llShareWechat;
      LinearLayout llShareWechat = ViewBindings.findChildViewById(rootView, id);
      if (llShareWechat == null) {
        break missingId;
      }

      id = R.id.loading_image;
      ProgressBar loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.rlBack;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.rlCode;
      RelativeLayout rlCode = ViewBindings.findChildViewById(rootView, id);
      if (rlCode == null) {
        break missingId;
      }

      id = R.id.rlContent;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_members;
      TextView tvMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvMembers == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout is the last check; a root of another type throws
      // ClassCastException even though all children were found.
      return new ActivityShareBinding((RelativeLayout) rootView, blurview, ivBg, ivCancel, ivCode,
          ivCover, llBottom, llShare, llShareCopy, llShareQQ, llShareSave, llShareWechat,
          loadingImage, rlBack, rlCode, rlContent, rlTitle, tv1, tvContent, tvDes, tvMembers,
          tvName, viewLine);
    }
    // Resolves the numeric id to its full resource name, so the message shows a name rather than a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
