/*
 * Collects the twenty views with an id in activity_chat_group_setting into final fields. Under its
 * ScrollView root they are four LinearLayouts, two ImageViews, nine TextViews and five
 * SwitchCompat toggles. The inflate overloads inflate that layout and pass its root to bind, which
 * resolves each view in the order the fields are declared. bind calls the private constructor only
 * after all twenty are found. A missing view stops bind at that point with a NullPointerException
 * naming its underscored resource id, so no half-filled binding is returned.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.activity_chat_group_setting: its root (ScrollView) and the views with an id. */
public final class ActivityChatGroupSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each LinearLayout field has the same type in bind's lookup, so if the layout uses another
   * class under that id, the lookup fails with a ClassCastException rather than returning null.
   */
  @NonNull
  public final LinearLayout rlModifyImg;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final ImageView ivNicknameArrow;

  @NonNull
  public final LinearLayout rlMaxMember;

  @NonNull
  public final TextView tvMaximumPeople;

  @NonNull
  public final LinearLayout rlBanlistMember;

  @NonNull
  public final TextView tvBanPeople;

  @NonNull
  public final LinearLayout rlGroupNotify;

  @NonNull
  public final TextView tvGroupNotification;

  @NonNull
  public final TextView tvBannedStatus;

  /**
   * The five SwitchCompat fields use the androidx appcompat class, so the layout must place that
   * class or a subclass under these ids, not a platform Switch.
   */
  @NonNull
  public final SwitchCompat switchMsgBanned;

  @NonNull
  public final TextView tvImgStatus;

  @NonNull
  public final SwitchCompat switchImgBanned;

  @NonNull
  public final TextView tvVoiceStatus;

  @NonNull
  public final SwitchCompat switchVoiceBanned;

  /**
   * switchMsgTop and switchMsgImmunity follow the three banned switches and have no status
   * TextView of their own in this binding.
   */
  @NonNull
  public final SwitchCompat switchMsgTop;

  @NonNull
  public final SwitchCompat switchMsgImmunity;

  /**
   * tvDeleteMsg and tvDropGroup close the lookup order, so they are reported only when every
   * earlier view was found.
   */
  @NonNull
  public final TextView tvDeleteMsg;

  @NonNull
  public final TextView tvDropGroup;

  /**
   * Parameters follow the same order as bind's lookups and the call that ends bind. Adding a view
   * means updating the field, this signature, the lookup and that call together.
   */
  private ActivityChatGroupSettingBinding(@NonNull ScrollView rootView, @NonNull LinearLayout rlModifyImg, @NonNull ImageView headImg, @NonNull TextView nickNameTv, @NonNull ImageView ivNicknameArrow, @NonNull LinearLayout rlMaxMember, @NonNull TextView tvMaximumPeople, @NonNull LinearLayout rlBanlistMember, @NonNull TextView tvBanPeople, @NonNull LinearLayout rlGroupNotify, @NonNull TextView tvGroupNotification, @NonNull TextView tvBannedStatus, @NonNull SwitchCompat switchMsgBanned, @NonNull TextView tvImgStatus, @NonNull SwitchCompat switchImgBanned, @NonNull TextView tvVoiceStatus, @NonNull SwitchCompat switchVoiceBanned, @NonNull SwitchCompat switchMsgTop, @NonNull SwitchCompat switchMsgImmunity, @NonNull TextView tvDeleteMsg, @NonNull TextView tvDropGroup) {
    this.rootView = rootView;
    this.rlModifyImg = rlModifyImg;
    this.headImg = headImg;
    this.nickNameTv = nickNameTv;
    this.ivNicknameArrow = ivNicknameArrow;
    this.rlMaxMember = rlMaxMember;
    this.tvMaximumPeople = tvMaximumPeople;
    this.rlBanlistMember = rlBanlistMember;
    this.tvBanPeople = tvBanPeople;
    this.rlGroupNotify = rlGroupNotify;
    this.tvGroupNotification = tvGroupNotification;
    this.tvBannedStatus = tvBannedStatus;
    this.switchMsgBanned = switchMsgBanned;
    this.tvImgStatus = tvImgStatus;
    this.switchImgBanned = switchImgBanned;
    this.tvVoiceStatus = tvVoiceStatus;
    this.switchVoiceBanned = switchVoiceBanned;
    this.switchMsgTop = switchMsgTop;
    this.switchMsgImmunity = switchMsgImmunity;
    this.tvDeleteMsg = tvDeleteMsg;
    this.tvDropGroup = tvDropGroup;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatGroupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the ScrollView root itself, which bind casts;
    // with true it would return the parent.
    View root = inflater.inflate(R.layout.activity_chat_group_setting, parent, false);
    // Requires a non-null parent here; a null parent with attachToParent true fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatGroupSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // id is assigned just before each lookup, so after a break it still holds the id whose view
    // was null.
    missingId: {
      // Ids use underscores while fields use camel case: R.id.rl_modify_img feeds rlModifyImg, and
      // a failure reports the underscored name.
      id = R.id.rl_modify_img;
      LinearLayout rlModifyImg = ViewBindings.findChildViewById(rootView, id);
      if (rlModifyImg == null) {
        break missingId;
      }

      id = R.id.head_img;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.nick_name_tv;
      TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }

      id = R.id.iv_nickname_arrow;
      ImageView ivNicknameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNicknameArrow == null) {
        break missingId;
      }

      id = R.id.rl_max_member;
      LinearLayout rlMaxMember = ViewBindings.findChildViewById(rootView, id);
      if (rlMaxMember == null) {
        break missingId;
      }

      id = R.id.tv_maximum_people;
      TextView tvMaximumPeople = ViewBindings.findChildViewById(rootView, id);
      if (tvMaximumPeople == null) {
        break missingId;
      }

      id = R.id.rl_banlist_member;
      LinearLayout rlBanlistMember = ViewBindings.findChildViewById(rootView, id);
      if (rlBanlistMember == null) {
        break missingId;
      }

      id = R.id.tv_ban_people;
      TextView tvBanPeople = ViewBindings.findChildViewById(rootView, id);
      if (tvBanPeople == null) {
        break missingId;
      }

      id = R.id.rl_group_notify;
      LinearLayout rlGroupNotify = ViewBindings.findChildViewById(rootView, id);
      if (rlGroupNotify == null) {
        break missingId;
      }

      id = R.id.tv_group_notification;
      TextView tvGroupNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupNotification == null) {
        break missingId;
      }

      // The order of lookups decides only which id is reported first: if both tv_banned_status and
      // switch_msg_banned were absent, the message would name tv_banned_status.
      id = R.id.tv_banned_status;
      TextView tvBannedStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvBannedStatus == null) {
        break missingId;
      }

      id = R.id.switch_msg_banned;
      SwitchCompat switchMsgBanned = ViewBindings.findChildViewById(rootView, id);
      if (switchMsgBanned == null) {
        break missingId;
      }

      id = R.id.tv_img_status;
      TextView tvImgStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvImgStatus == null) {
        break missingId;
      }

      id = R.id.switch_img_banned;
      SwitchCompat switchImgBanned = ViewBindings.findChildViewById(rootView, id);
      if (switchImgBanned == null) {
        break missingId;
      }

      id = R.id.tv_voice_status;
      TextView tvVoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceStatus == null) {
        break missingId;
      }

      id = R.id.switch_voice_banned;
      SwitchCompat switchVoiceBanned = ViewBindings.findChildViewById(rootView, id);
      if (switchVoiceBanned == null) {
        break missingId;
      }

      id = R.id.switch_msg_top;
      SwitchCompat switchMsgTop = ViewBindings.findChildViewById(rootView, id);
      if (switchMsgTop == null) {
        break missingId;
      }

      id = R.id.switch_msg_immunity;
      SwitchCompat switchMsgImmunity = ViewBindings.findChildViewById(rootView, id);
      if (switchMsgImmunity == null) {
        break missingId;
      }

      id = R.id.tv_delete_msg;
      TextView tvDeleteMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteMsg == null) {
        break missingId;
      }

      id = R.id.tv_drop_group;
      TextView tvDropGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvDropGroup == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ScrollView; any other root type throws a
      // ClassCastException here.
      return new ActivityChatGroupSettingBinding((ScrollView) rootView, rlModifyImg, headImg, nickNameTv, ivNicknameArrow, rlMaxMember, tvMaximumPeople, rlBanlistMember, tvBanPeople, rlGroupNotify, tvGroupNotification, tvBannedStatus, switchMsgBanned, tvImgStatus, switchImgBanned, tvVoiceStatus, switchVoiceBanned, switchMsgTop, switchMsgImmunity, tvDeleteMsg, tvDropGroup);
    }
    // getResourceName yields the full name, ending in id/tv_drop_group when only the last lookup
    // fails. It throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
