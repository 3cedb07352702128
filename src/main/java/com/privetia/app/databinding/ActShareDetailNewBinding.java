/*
 * Binds the views of the act_share_detail_new layout to typed fields so callers can use them
 * without their own id lookups. Either inflate overload builds the view tree and passes it to
 * bind, and bind can also be called directly on a tree that already exists. bind looks up each
 * required id in a fixed order and stops at the first one not found, throwing with that id's
 * resource name. An instance is built only when every lookup succeeds, so every public field is
 * non-null once a binding exists.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;

public final class ActShareDetailNewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It holds the same object as the public
   * refreshLayout field, because bind passes the root to both.
   */
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final RelativeLayout imgBack;

  @NonNull
  public final TextView inviteCode;

  @NonNull
  public final ImageView ivAcceptInivte;

  @NonNull
  public final ImageView ivCpLink;

  @NonNull
  public final ImageView ivDownloadLogin;

  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivSpeaker;

  @NonNull
  public final ImageView ivTxt;

  @NonNull
  public final LinearLayout llCopyCode;

  @NonNull
  public final RelativeLayout llInviteUser;

  @NonNull
  public final LinearLayout llLast;

  @NonNull
  public final RelativeLayout llNotice;

  @NonNull
  public final RelativeLayout llOther;

  @NonNull
  public final RelativeLayout llPointSize;

  @NonNull
  public final LinearLayout llShareSave;

  @NonNull
  public final RelativeLayout llStep1;

  @NonNull
  public final RelativeLayout llStep2;

  @NonNull
  public final RelativeLayout llStep3;

  @NonNull
  public final ProgressBar loadingImage;

  @NonNull
  public final ImageView qrImg;

  @NonNull
  public final LinearLayout qrLy;

  /**
   * Not found by id: bind casts the root view itself into this field, so it is always the same
   * instance that getRoot returns.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final LinearLayout stepLl;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final FrameLayout tvAnnounce;

  @NonNull
  public final TextView tvCn;

  @NonNull
  public final TextView tvCn1;

  @NonNull
  public final TextView tvDebugSetH5;

  @NonNull
  public final TextView tvInviteCount;

  @NonNull
  public final TextView tvInviteUser;

  @NonNull
  public final MarqueeView tvNotice;

  @NonNull
  public final TextView tvRulesNormal;

  /**
   * Typed as plain View, so any widget carrying the v_line id satisfies the lookup, and callers
   * get only the base View methods.
   */
  @NonNull
  public final View vLine;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null. No
   * further checks happen here.
   */
  private ActShareDetailNewBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RelativeLayout imgBack, @NonNull TextView inviteCode,
      @NonNull ImageView ivAcceptInivte, @NonNull ImageView ivCpLink,
      @NonNull ImageView ivDownloadLogin, @NonNull ImageView ivPoint, @NonNull ImageView ivShare,
      @NonNull ImageView ivSpeaker, @NonNull ImageView ivTxt, @NonNull LinearLayout llCopyCode,
      @NonNull RelativeLayout llInviteUser, @NonNull LinearLayout llLast,
      @NonNull RelativeLayout llNotice, @NonNull RelativeLayout llOther,
      @NonNull RelativeLayout llPointSize, @NonNull LinearLayout llShareSave,
      @NonNull RelativeLayout llStep1, @NonNull RelativeLayout llStep2,
      @NonNull RelativeLayout llStep3, @NonNull ProgressBar loadingImage, @NonNull ImageView qrImg,
      @NonNull LinearLayout qrLy, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RelativeLayout rlBg, @NonNull LinearLayout stepLl, @NonNull TextView title,
      @NonNull RelativeLayout toolbar, @NonNull FrameLayout tvAnnounce, @NonNull TextView tvCn,
      @NonNull TextView tvCn1, @NonNull TextView tvDebugSetH5, @NonNull TextView tvInviteCount,
      @NonNull TextView tvInviteUser, @NonNull MarqueeView tvNotice,
      @NonNull TextView tvRulesNormal, @NonNull View vLine) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.inviteCode = inviteCode;
    this.ivAcceptInivte = ivAcceptInivte;
    this.ivCpLink = ivCpLink;
    this.ivDownloadLogin = ivDownloadLogin;
    this.ivPoint = ivPoint;
    this.ivShare = ivShare;
    this.ivSpeaker = ivSpeaker;
    this.ivTxt = ivTxt;
    this.llCopyCode = llCopyCode;
    this.llInviteUser = llInviteUser;
    this.llLast = llLast;
    this.llNotice = llNotice;
    this.llOther = llOther;
    this.llPointSize = llPointSize;
    this.llShareSave = llShareSave;
    this.llStep1 = llStep1;
    this.llStep2 = llStep2;
    this.llStep3 = llStep3;
    this.loadingImage = loadingImage;
    this.qrImg = qrImg;
    this.qrLy = qrLy;
    this.refreshLayout = refreshLayout;
    this.rlBg = rlBg;
    this.stepLl = stepLl;
    this.title = title;
    this.toolbar = toolbar;
    this.tvAnnounce = tvAnnounce;
    this.tvCn = tvCn;
    this.tvCn1 = tvCn1;
    this.tvDebugSetH5 = tvDebugSetH5;
    this.tvInviteCount = tvInviteCount;
    this.tvInviteUser = tvInviteUser;
    this.tvNotice = tvNotice;
    this.tvRulesNormal = tvRulesNormal;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActShareDetailNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActShareDetailNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when a parent is given. The parent is still
    // used to build the root's layout params, and the return value stays the inflated root rather
    // than the parent, which bind needs.
    View root = inflater.inflate(R.layout.act_share_detail_new, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws after the root has already been added to the
    // parent in the attach case.
    return bind(root);
  }

  @NonNull
  public static ActShareDetailNewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after an early break it names the first required
    // view that was not found.
    int id;
    // A labeled block: each null result breaks out to the error path below, and only a pass where
    // every lookup succeeds reaches the return inside.
    missingId: {
      id = R.id.img_back;
      // findChildViewById is generic, so the target type comes from this variable. A view with
      // this id but a different class would fail the cast at assignment instead of returning null.
      RelativeLayout imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.inviteCode;
      TextView inviteCode = ViewBindings.findChildViewById(rootView, id);
      if (inviteCode == null) {
        break missingId;
      }

      id = R.id.iv_accept_inivte;
      ImageView ivAcceptInivte = ViewBindings.findChildViewById(rootView, id);
      if (ivAcceptInivte == null) {
        break missingId;
      }

      id = R.id.iv_cp_link;
      ImageView ivCpLink = ViewBindings.findChildViewById(rootView, id);
      if (ivCpLink == null) {
        break missingId;
      }

      id = R.id.iv_download_login;
      ImageView ivDownloadLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadLogin == null) {
        break missingId;
      }

      id = R.id.iv_point;
      ImageView ivPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivPoint == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_speaker;
      ImageView ivSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (ivSpeaker == null) {
        break missingId;
      }

      id = R.id.iv_txt;
      ImageView ivTxt = ViewBindings.findChildViewById(rootView, id);
      if (ivTxt == null) {
        break missingId;
      }

      id = R.id.llCopyCode;
      LinearLayout llCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (llCopyCode == null) {
        break missingId;
      }

      id = R.id.llInviteUser;
      RelativeLayout llInviteUser = ViewBindings.findChildViewById(rootView, id);
      if (llInviteUser == null) {
        break missingId;
      }

      id = R.id.llLast;
      LinearLayout llLast = ViewBindings.findChildViewById(rootView, id);
      if (llLast == null) {
        break missingId;
      }

      id = R.id.llNotice;
      RelativeLayout llNotice = ViewBindings.findChildViewById(rootView, id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.llOther;
      RelativeLayout llOther = ViewBindings.findChildViewById(rootView, id);
      if (llOther == null) {
        break missingId;
      }

      id = R.id.llPointSize;
      RelativeLayout llPointSize = ViewBindings.findChildViewById(rootView, id);
      if (llPointSize == null) {
        break missingId;
      }

      id = R.id.llShareSave;
      LinearLayout llShareSave = ViewBindings.findChildViewById(rootView, id);
      if (llShareSave == null) {
        break missingId;
      }

      id = R.id.llStep1;
      RelativeLayout llStep1 = ViewBindings.findChildViewById(rootView, id);
      if (llStep1 == null) {
        break missingId;
      }

      id = R.id.llStep2;
      RelativeLayout llStep2 = ViewBindings.findChildViewById(rootView, id);
      if (llStep2 == null) {
        break missingId;
      }

      id = R.id.llStep3;
      RelativeLayout llStep3 = ViewBindings.findChildViewById(rootView, id);
      if (llStep3 == null) {
        break missingId;
      }

      id = R.id.loading_image;
      ProgressBar loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.qrImg;
      ImageView qrImg = ViewBindings.findChildViewById(rootView, id);
      if (qrImg == null) {
        break missingId;
      }

      id = R.id.qrLy;
      LinearLayout qrLy = ViewBindings.findChildViewById(rootView, id);
      if (qrLy == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a SmartRefreshLayout raises a
      // ClassCastException instead of the missing-view error, and only after all the lookups above
      // have succeeded.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.rlBg;
      RelativeLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.step_ll;
      LinearLayout stepLl = ViewBindings.findChildViewById(rootView, id);
      if (stepLl == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_announce;
      FrameLayout tvAnnounce = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnounce == null) {
        break missingId;
      }

      id = R.id.tv_cn;
      TextView tvCn = ViewBindings.findChildViewById(rootView, id);
      if (tvCn == null) {
        break missingId;
      }

      id = R.id.tv_cn1;
      TextView tvCn1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCn1 == null) {
        break missingId;
      }

      id = R.id.tv_debug_set_h5;
      TextView tvDebugSetH5 = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugSetH5 == null) {
        break missingId;
      }

      id = R.id.tvInviteCount;
      TextView tvInviteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCount == null) {
        break missingId;
      }

      id = R.id.tv_invite_user;
      TextView tvInviteUser = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteUser == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      MarqueeView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvRulesNormal;
      TextView tvRulesNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvRulesNormal == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field, so getRoot() and refreshLayout
      // refer to the same view.
      return new ActShareDetailNewBinding((SmartRefreshLayout) rootView, imgBack, inviteCode,
          ivAcceptInivte, ivCpLink, ivDownloadLogin, ivPoint, ivShare, ivSpeaker, ivTxt, llCopyCode,
          llInviteUser, llLast, llNotice, llOther, llPointSize, llShareSave, llStep1, llStep2,
          llStep3, loadingImage, qrImg, qrLy, refreshLayout, rlBg, stepLl, title, toolbar,
          tvAnnounce, tvCn, tvCn1, tvDebugSetH5, tvInviteCount, tvInviteUser, tvNotice,
          tvRulesNormal, vLine);
    }
    // getResourceName returns the full name of the id. For example, if img_back is found but
    // inviteCode is not, the break leaves id set to R.id.inviteCode and the message ends with a
    // name of the form com.privetia.app:id/inviteCode.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException carrying the resource name, not a custom
    // exception type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
