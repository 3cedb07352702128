/*
 * Gives typed access to the views of the activity_account_connect layout: four LinearLayout rows,
 * a TextView for each row, and a back ImageView. The inflate overloads create the tree and hand
 * its root to bind, which can also be called directly on an existing root. bind looks up all nine
 * ids in order and builds the binding only if every one is found, so no row is optional at this
 * level; a missing one throws with its resource name.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds activity_account_connect: one row per social sign-in with its bound state (Google only
 * in testing).
 */
public final class ActivityAccountConnectBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The Google row and its status view are looked up and required just like the other three rows;
   * bind treats no row differently.
   */
  @NonNull
  public final LinearLayout clGoogle;

  @NonNull
  public final LinearLayout clQq;

  @NonNull
  public final LinearLayout clWechat;

  @NonNull
  public final LinearLayout clWeibo;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvGoogleStatus;

  @NonNull
  public final TextView tvQqStatus;

  @NonNull
  public final TextView tvWechatStatus;

  @NonNull
  public final TextView tvWeiboStatus;

  /**
   * The parameters are four LinearLayouts, then the ImageView, then four TextViews, in the same
   * order bind passes them; swapping two views of the same type would compile but cross-wire the
   * rows.
   */
  private ActivityAccountConnectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clGoogle,
      @NonNull LinearLayout clQq,
      @NonNull LinearLayout clWechat,
      @NonNull LinearLayout clWeibo,
      @NonNull ImageView ivBack,
      @NonNull TextView tvGoogleStatus,
      @NonNull TextView tvQqStatus,
      @NonNull TextView tvWechatStatus,
      @NonNull TextView tvWeiboStatus) {
    this.rootView = rootView;
    this.clGoogle = clGoogle;
    this.clQq = clQq;
    this.clWechat = clWechat;
    this.clWeibo = clWeibo;
    this.ivBack = ivBack;
    this.tvGoogleStatus = tvGoogleStatus;
    this.tvQqStatus = tvQqStatus;
    this.tvWechatStatus = tvWechatStatus;
    this.tvWeiboStatus = tvWeiboStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params; the add below happens only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_account_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any add to parent has already happened by this point, so a missing view throws while the
    // root stays attached.
    return bind(root);
  }

  @NonNull
  public static ActivityAccountConnectBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    // Rows are checked before the back button and the status texts, so with both clWeibo and
    // tvQqStatus absent, only R.id.clWeibo would be reported.
    missingId: {
      id = R.id.clGoogle;
      LinearLayout clGoogle = ViewBindings.findChildViewById(rootView, id);
      if (clGoogle == null) {
        break missingId;
      }

      id = R.id.clQq;
      LinearLayout clQq = ViewBindings.findChildViewById(rootView, id);
      if (clQq == null) {
        break missingId;
      }

      id = R.id.clWechat;
      LinearLayout clWechat = ViewBindings.findChildViewById(rootView, id);
      if (clWechat == null) {
        break missingId;
      }

      id = R.id.clWeibo;
      LinearLayout clWeibo = ViewBindings.findChildViewById(rootView, id);
      if (clWeibo == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // The status TextViews come last, so a layout missing only one of them passes five lookups
      // before failing.
      id = R.id.tvGoogleStatus;
      TextView tvGoogleStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogleStatus == null) {
        break missingId;
      }

      id = R.id.tvQqStatus;
      TextView tvQqStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvQqStatus == null) {
        break missingId;
      }

      id = R.id.tvWechatStatus;
      TextView tvWechatStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatStatus == null) {
        break missingId;
      }

      id = R.id.tvWeiboStatus;
      TextView tvWeiboStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvWeiboStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all nine
      // lookups succeed.
      return new ActivityAccountConnectBinding((LinearLayout) rootView, clGoogle, clQq, clWechat,
          clWeibo, ivBack, tvGoogleStatus, tvQqStatus, tvWechatStatus, tvWeiboStatus);
    }
    // The resource name carries the package prefix, so a missing clQq would produce a message
    // ending with :id/clQq.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
