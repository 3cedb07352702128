/*
 * Holds typed references to the thirty views with ids in fragment_chatroom, plus its LinearLayout
 * root, so callers reach them as fields instead of repeating lookups. Both inflate overloads
 * inflate the layout and pass the tree to bind; bind may also be given a tree inflated elsewhere.
 * bind resolves the ids one at a time from the root in a fixed order. The private constructor runs
 * only after all thirty are found, so every public field is non-null for the life of the instance.
 * A missing id stops binding with a NullPointerException naming that id.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.effective.android.panel.view.panel.PanelView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.widget.AutoHidePanelRecyclerView;
import com.privetia.app.widget.RecordButton;
import com.privetia.app.R;

/** Binding of R.layout.fragment_chatroom: its root (LinearLayout) and the views with an id. */
public final class FragmentChatroomBinding implements ViewBinding {
  /**
   * The same view bind received, returned unchanged by getRoot. Like every field it is final, so a
   * binding always refers to the tree it was built from.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView titletv;

  @NonNull
  public final TextView onlinecount;

  @NonNull
  public final TextView tvRoomCount;

  @NonNull
  public final TextView tvConnectStatus;

  @NonNull
  public final ImageView refreshicon;

  @NonNull
  public final ImageView ivGroupSetting;

  /**
   * Declared as plain View, so any view class carrying view_top_line passes the lookup; the other
   * fields also require their declared class.
   */
  @NonNull
  public final View viewTopLine;

  @NonNull
  public final LinearLayout noticePanel;

  @NonNull
  public final TextView noticetv;

  @NonNull
  public final ImageView righticon;

  @NonNull
  public final TextView messageSyncTips;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  /**
   * Typed with the app's AutoHidePanelRecyclerView, so the view under message_list_view must be
   * that class or a subclass. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final AutoHidePanelRecyclerView messageListView;

  @NonNull
  public final TextView backmsgButton;

  @NonNull
  public final TextView tvUnreadmsgCount;

  @NonNull
  public final LinearLayout repliedMsg;

  @NonNull
  public final ImageView closeRepliedMsg;

  @NonNull
  public final LinearLayout editdiv;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final EditText msgedit;

  /**
   * The same class rule applies here: the view under btn_audio must be a RecordButton from the
   * app's widget package.
   */
  @NonNull
  public final RecordButton btnAudio;

  @NonNull
  public final ImageView addmore;

  @NonNull
  public final TextView sendmsg;

  @NonNull
  public final TextView unlogintip;

  @NonNull
  public final TextView showlogin;

  @NonNull
  public final TextView forbiddintip;

  @NonNull
  public final TextView bantalk;

  @NonNull
  public final FrameLayout flLockedUser;

  /**
   * The view under panel_emotion must be a PanelView from the com.effective.android.panel library;
   * it is the last id bind checks.
   */
  @NonNull
  public final PanelView panelEmotion;

  /**
   * Private, so instances come only from bind, which passes the root and the thirty children in
   * field order after checking each one for null.
   */
  private FragmentChatroomBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView titletv, @NonNull TextView onlinecount, @NonNull TextView tvRoomCount, @NonNull TextView tvConnectStatus, @NonNull ImageView refreshicon, @NonNull ImageView ivGroupSetting, @NonNull View viewTopLine, @NonNull LinearLayout noticePanel, @NonNull TextView noticetv, @NonNull ImageView righticon, @NonNull TextView messageSyncTips, @NonNull SwipeRefreshLayout refreshLayout, @NonNull AutoHidePanelRecyclerView messageListView, @NonNull TextView backmsgButton, @NonNull TextView tvUnreadmsgCount, @NonNull LinearLayout repliedMsg, @NonNull ImageView closeRepliedMsg, @NonNull LinearLayout editdiv, @NonNull ImageView ivVoice, @NonNull EditText msgedit, @NonNull RecordButton btnAudio, @NonNull ImageView addmore, @NonNull TextView sendmsg, @NonNull TextView unlogintip, @NonNull TextView showlogin, @NonNull TextView forbiddintip, @NonNull TextView bantalk, @NonNull FrameLayout flLockedUser, @NonNull PanelView panelEmotion) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.titletv = titletv;
    this.onlinecount = onlinecount;
    this.tvRoomCount = tvRoomCount;
    this.tvConnectStatus = tvConnectStatus;
    this.refreshicon = refreshicon;
    this.ivGroupSetting = ivGroupSetting;
    this.viewTopLine = viewTopLine;
    this.noticePanel = noticePanel;
    this.noticetv = noticetv;
    this.righticon = righticon;
    this.messageSyncTips = messageSyncTips;
    this.refreshLayout = refreshLayout;
    this.messageListView = messageListView;
    this.backmsgButton = backmsgButton;
    this.tvUnreadmsgCount = tvUnreadmsgCount;
    this.repliedMsg = repliedMsg;
    this.closeRepliedMsg = closeRepliedMsg;
    this.editdiv = editdiv;
    this.ivVoice = ivVoice;
    this.msgedit = msgedit;
    this.btnAudio = btnAudio;
    this.addmore = addmore;
    this.sendmsg = sendmsg;
    this.unlogintip = unlogintip;
    this.showlogin = showlogin;
    this.forbiddintip = forbiddintip;
    this.bantalk = bantalk;
    this.flLockedUser = flLockedUser;
    this.panelEmotion = panelEmotion;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, so callers can use layout methods without
   * a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to be resolved
   * against and the root is attached nowhere; the caller has to add it to a hierarchy.
   */
  @NonNull
  public static FragmentChatroomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatroomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the real parent with attach false makes the inflater derive layout
    // parameters for that parent, yet still return the root view that bind needs rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_chatroom, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException. When false,
    // parent is used only for layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup passes rootView again, so nesting in the layout does not matter: every id is
   * searched from the root, not from a view found earlier.
   */
  @NonNull
  public static FragmentChatroomBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Falling out of this labelled block can happen only through a break, so reaching the code
    // after it means id holds the id of the view that was not found.
    missingId: {
      // The order of checks decides what gets reported. If iv_back and panel_emotion are both
      // absent, only iv_back is named, because the block is left at the first null.
      id = R.id.iv_back;
      // The generic result is inferred from the variable's type, so a view found under iv_back
      // that is not an ImageView throws ClassCastException here instead of producing null.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.titletv;
      TextView titletv = ViewBindings.findChildViewById(rootView, id);
      if (titletv == null) {
        break missingId;
      }

      id = R.id.onlinecount;
      TextView onlinecount = ViewBindings.findChildViewById(rootView, id);
      if (onlinecount == null) {
        break missingId;
      }

      id = R.id.tv_room_count;
      TextView tvRoomCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomCount == null) {
        break missingId;
      }

      id = R.id.tv_connect_status;
      TextView tvConnectStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectStatus == null) {
        break missingId;
      }

      id = R.id.refreshicon;
      ImageView refreshicon = ViewBindings.findChildViewById(rootView, id);
      if (refreshicon == null) {
        break missingId;
      }

      id = R.id.iv_group_setting;
      ImageView ivGroupSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupSetting == null) {
        break missingId;
      }

      id = R.id.view_top_line;
      // No class narrower than View is required here, so only absence can fail this step.
      View viewTopLine = ViewBindings.findChildViewById(rootView, id);
      if (viewTopLine == null) {
        break missingId;
      }

      id = R.id.notice_panel;
      LinearLayout noticePanel = ViewBindings.findChildViewById(rootView, id);
      if (noticePanel == null) {
        break missingId;
      }

      id = R.id.noticetv;
      TextView noticetv = ViewBindings.findChildViewById(rootView, id);
      if (noticetv == null) {
        break missingId;
      }

      id = R.id.righticon;
      ImageView righticon = ViewBindings.findChildViewById(rootView, id);
      if (righticon == null) {
        break missingId;
      }

      id = R.id.message_sync_tips;
      TextView messageSyncTips = ViewBindings.findChildViewById(rootView, id);
      if (messageSyncTips == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.message_list_view;
      AutoHidePanelRecyclerView messageListView = ViewBindings.findChildViewById(rootView, id);
      if (messageListView == null) {
        break missingId;
      }

      id = R.id.backmsg_button;
      TextView backmsgButton = ViewBindings.findChildViewById(rootView, id);
      if (backmsgButton == null) {
        break missingId;
      }

      id = R.id.tv_unreadmsg_count;
      TextView tvUnreadmsgCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreadmsgCount == null) {
        break missingId;
      }

      id = R.id.replied_msg;
      LinearLayout repliedMsg = ViewBindings.findChildViewById(rootView, id);
      if (repliedMsg == null) {
        break missingId;
      }

      id = R.id.close_replied_msg;
      ImageView closeRepliedMsg = ViewBindings.findChildViewById(rootView, id);
      if (closeRepliedMsg == null) {
        break missingId;
      }

      id = R.id.editdiv;
      LinearLayout editdiv = ViewBindings.findChildViewById(rootView, id);
      if (editdiv == null) {
        break missingId;
      }

      id = R.id.iv_voice;
      ImageView ivVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.msgedit;
      EditText msgedit = ViewBindings.findChildViewById(rootView, id);
      if (msgedit == null) {
        break missingId;
      }

      id = R.id.btn_audio;
      RecordButton btnAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnAudio == null) {
        break missingId;
      }

      id = R.id.addmore;
      ImageView addmore = ViewBindings.findChildViewById(rootView, id);
      if (addmore == null) {
        break missingId;
      }

      id = R.id.sendmsg;
      TextView sendmsg = ViewBindings.findChildViewById(rootView, id);
      if (sendmsg == null) {
        break missingId;
      }

      id = R.id.unlogintip;
      TextView unlogintip = ViewBindings.findChildViewById(rootView, id);
      if (unlogintip == null) {
        break missingId;
      }

      id = R.id.showlogin;
      TextView showlogin = ViewBindings.findChildViewById(rootView, id);
      if (showlogin == null) {
        break missingId;
      }

      id = R.id.forbiddintip;
      TextView forbiddintip = ViewBindings.findChildViewById(rootView, id);
      if (forbiddintip == null) {
        break missingId;
      }

      id = R.id.bantalk;
      TextView bantalk = ViewBindings.findChildViewById(rootView, id);
      if (bantalk == null) {
        break missingId;
      }

      id = R.id.fl_locked_user;
      FrameLayout flLockedUser = ViewBindings.findChildViewById(rootView, id);
      if (flLockedUser == null) {
        break missingId;
      }

      id = R.id.panel_emotion;
      // This is the last check; once it passes, all thirty views are known to be non-null and the
      // constructor call below is reached.
      PanelView panelEmotion = ViewBindings.findChildViewById(rootView, id);
      if (panelEmotion == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a LinearLayout; any other root class throws
      // ClassCastException even after every child was found.
      return new FragmentChatroomBinding((LinearLayout) rootView, ivBack, titletv, onlinecount, tvRoomCount, tvConnectStatus, refreshicon, ivGroupSetting, viewTopLine, noticePanel, noticetv, righticon, messageSyncTips, refreshLayout, messageListView, backmsgButton, tvUnreadmsgCount, repliedMsg, closeRepliedMsg, editdiv, ivVoice, msgedit, btnAudio, addmore, sendmsg, unlogintip, showlogin, forbiddintip, bantalk, flLockedUser, panelEmotion);
    }
    // getResourceName turns the int id into a readable name in the form package:id/entry, for
    // example one ending in id/iv_back, so the message shows which element is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so a caller catching only other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
