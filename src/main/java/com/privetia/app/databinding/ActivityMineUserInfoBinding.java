/*
 * Binds a LinearLayout-rooted screen of nine child views: two ImageViews, four LinearLayout rows
 * and three TextViews. inflate turns R.layout.activity_mine_user_info into a view tree and hands
 * its root to bind. bind resolves the nine ids in alphabetical field order, from ivAvatar to
 * tvUsername. It either returns a binding with every field set or throws a NullPointerException
 * naming the first missing id. Fields are public and final, so callers read them directly but
 * cannot reassign them.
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
 * Binds activity_mine_user_info: the user's avatar, names and UID, and the rows leading to the
 * account screens.
 */
public final class ActivityMineUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBack;

  /**
   * The four row fields are LinearLayout containers. The views under their ids must be
   * LinearLayouts or subclasses, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout llAccountConnect;

  @NonNull
  public final LinearLayout llBindEmail;

  @NonNull
  public final LinearLayout llBindPhone;

  @NonNull
  public final LinearLayout llModifyPwd;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvUsername;

  /**
   * Parameter order mirrors the lookup order in bind. Four consecutive LinearLayout parameters and
   * three consecutive TextView parameters mean a swap inside either group still compiles.
   */
  private ActivityMineUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAvatar,
      @NonNull ImageView ivBack,
      @NonNull LinearLayout llAccountConnect,
      @NonNull LinearLayout llBindEmail,
      @NonNull LinearLayout llBindPhone,
      @NonNull LinearLayout llModifyPwd,
      @NonNull TextView tvNickname,
      @NonNull TextView tvUid,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBack = ivBack;
    this.llAccountConnect = llAccountConnect;
    this.llBindEmail = llBindEmail;
    this.llBindPhone = llBindPhone;
    this.llModifyPwd = llModifyPwd;
    this.tvNickname = tvNickname;
    this.tvUid = tvUid;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to derive layout params from. The returned root is
    // attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mine_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView. If a view is missing, bind throws, but the root stays added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMineUserInfoBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llAccountConnect;
      LinearLayout llAccountConnect = ViewBindings.findChildViewById(rootView, id);
      if (llAccountConnect == null) {
        break missingId;
      }

      id = R.id.llBindEmail;
      LinearLayout llBindEmail = ViewBindings.findChildViewById(rootView, id);
      if (llBindEmail == null) {
        break missingId;
      }

      id = R.id.llBindPhone;
      LinearLayout llBindPhone = ViewBindings.findChildViewById(rootView, id);
      if (llBindPhone == null) {
        break missingId;
      }

      id = R.id.llModifyPwd;
      LinearLayout llModifyPwd = ViewBindings.findChildViewById(rootView, id);
      if (llModifyPwd == null) {
        break missingId;
      }

      id = R.id.tvNickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tvUid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = ViewBindings.findChildViewById(rootView, id);
      if (tvUsername == null) {
        break missingId;
      }

      return new ActivityMineUserInfoBinding((LinearLayout) rootView, ivAvatar, ivBack,
          llAccountConnect, llBindEmail, llBindPhone, llModifyPwd, tvNickname, tvUid, tvUsername);
    }
    // For example, if llBindEmail is present but llBindPhone is absent, id is left at
    // R.id.llBindPhone and the message ends in id/llBindPhone. llModifyPwd and the later ids are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
