/*
 * Gives typed access to the views of the act_share_detail layout, including views from the
 * ConsecutiveScroller, SmartRefresh and MarqueeView libraries. The inflate overloads build the
 * view tree and pass its root to bind, which can also be called directly on an existing root. bind
 * resolves twenty-two ids in a fixed order and constructs the binding only when each view is found
 * and has the declared type; otherwise it throws before any field is set. The result is immutable
 * and tied to one view tree, which callers reach through getRoot.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout;
import com.privetia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sunfusheng.marqueeview.MarqueeView;

/** Binding of R.layout.act_share_detail: its root (RelativeLayout) and the views with an id. */
public final class ActShareDetailBinding implements ViewBinding {
  /**
   * Private and returned only by getRoot, typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * btCopyUrl and tvCopyUrl are two separate TextView ids, and bind requires both.
   */
  @NonNull
  public final TextView btCopyUrl;

  @NonNull
  public final TextView emptyCl;

  @NonNull
  public final ImageView imgBack;

  /**
   * inviteCount and tvInviteCount are likewise distinct ids, and both must exist in the layout.
   */
  @NonNull
  public final TextView inviteCount;

  @NonNull
  public final ImageView ivNoticeBg;

  @NonNull
  public final LinearLayout llInvitedDetail;

  @NonNull
  public final TextView llLoginArea;

  @NonNull
  public final FrameLayout llNotice;

  @NonNull
  public final LinearLayout llScoreArea;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView scoreDetails;

  /**
   * A ConsecutiveScrollerLayout from a library; the lookup in bind is generic over View subtypes,
   * so it is found the same way as the platform views.
   */
  @NonNull
  public final ConsecutiveScrollerLayout scrollerLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvCopyUrl;

  @NonNull
  public final TextView tvDebugSetH5;

  @NonNull
  public final TextView tvExchange;

  @NonNull
  public final TextView tvInviteCount;

  /**
   * A MarqueeView, not a TextView, despite sharing the tv prefix with the TextView fields; code
   * using it gets MarqueeView's members.
   */
  @NonNull
  public final MarqueeView tvNotice;

  /**
   * tvRulesCollapsed and tvRulesNormal are separate views, and both must be present in the layout
   * for bind to succeed.
   */
  @NonNull
  public final TextView tvRulesCollapsed;

  @NonNull
  public final TextView tvRulesNormal;

  /**
   * The argument order must match the order in which bind passes the views; because most
   * parameters are TextViews, swapping two of them would still compile but would put the wrong
   * view in a field.
   */
  private ActShareDetailBinding(@NonNull RelativeLayout rootView, @NonNull TextView btCopyUrl,
      @NonNull TextView emptyCl, @NonNull ImageView imgBack, @NonNull TextView inviteCount,
      @NonNull ImageView ivNoticeBg, @NonNull LinearLayout llInvitedDetail,
      @NonNull TextView llLoginArea, @NonNull FrameLayout llNotice,
      @NonNull LinearLayout llScoreArea, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView scoreDetails,
      @NonNull ConsecutiveScrollerLayout scrollerLayout, @NonNull TextView title,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvCopyUrl, @NonNull TextView tvDebugSetH5,
      @NonNull TextView tvExchange, @NonNull TextView tvInviteCount, @NonNull MarqueeView tvNotice,
      @NonNull TextView tvRulesCollapsed, @NonNull TextView tvRulesNormal) {
    this.rootView = rootView;
    this.btCopyUrl = btCopyUrl;
    this.emptyCl = emptyCl;
    this.imgBack = imgBack;
    this.inviteCount = inviteCount;
    this.ivNoticeBg = ivNoticeBg;
    this.llInvitedDetail = llInvitedDetail;
    this.llLoginArea = llLoginArea;
    this.llNotice = llNotice;
    this.llScoreArea = llScoreArea;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.scoreDetails = scoreDetails;
    this.scrollerLayout = scrollerLayout;
    this.title = title;
    this.toolbar = toolbar;
    this.tvCopyUrl = tvCopyUrl;
    this.tvDebugSetH5 = tvDebugSetH5;
    this.tvExchange = tvExchange;
    this.tvInviteCount = tvInviteCount;
    this.tvNotice = tvNotice;
    this.tvRulesCollapsed = tvRulesCollapsed;
    this.tvRulesNormal = tvRulesNormal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActShareDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActShareDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; the add happens below when attachToParent
    // is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.act_share_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Any add to parent has already happened, so a missing view throws with the root left
    // attached.
    return bind(root);
  }

  @NonNull
  public static ActShareDetailBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // Lookups follow field order, so if both tvExchange and tvNotice were absent, id would stop at
    // R.id.tvExchange, the first one tried, and only that id would be reported.
    missingId: {
      id = R.id.btCopyUrl;
      TextView btCopyUrl = ViewBindings.findChildViewById(rootView, id);
      if (btCopyUrl == null) {
        break missingId;
      }

      id = R.id.emptyCl;
      TextView emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

      id = R.id.imgBack;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.inviteCount;
      TextView inviteCount = ViewBindings.findChildViewById(rootView, id);
      if (inviteCount == null) {
        break missingId;
      }

      id = R.id.ivNoticeBg;
      ImageView ivNoticeBg = ViewBindings.findChildViewById(rootView, id);
      if (ivNoticeBg == null) {
        break missingId;
      }

      id = R.id.llInvitedDetail;
      LinearLayout llInvitedDetail = ViewBindings.findChildViewById(rootView, id);
      if (llInvitedDetail == null) {
        break missingId;
      }

      id = R.id.llLoginArea;
      TextView llLoginArea = ViewBindings.findChildViewById(rootView, id);
      if (llLoginArea == null) {
        break missingId;
      }

      id = R.id.llNotice;
      FrameLayout llNotice = ViewBindings.findChildViewById(rootView, id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.llScoreArea;
      LinearLayout llScoreArea = ViewBindings.findChildViewById(rootView, id);
      if (llScoreArea == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.scoreDetails;
      TextView scoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (scoreDetails == null) {
        break missingId;
      }

      id = R.id.scrollerLayout;
      // findChildViewById returns the view cast to the declared type, so a view with this id but a
      // different class throws ClassCastException at this assignment instead of taking the
      // missing-id path.
      ConsecutiveScrollerLayout scrollerLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollerLayout == null) {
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

      id = R.id.tvCopyUrl;
      TextView tvCopyUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyUrl == null) {
        break missingId;
      }

      id = R.id.tvDebugSetH5;
      TextView tvDebugSetH5 = ViewBindings.findChildViewById(rootView, id);
      if (tvDebugSetH5 == null) {
        break missingId;
      }

      id = R.id.tvExchange;
      TextView tvExchange = ViewBindings.findChildViewById(rootView, id);
      if (tvExchange == null) {
        break missingId;
      }

      id = R.id.tvInviteCount;
      TextView tvInviteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCount == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      // The same typed lookup applies to the MarqueeView; a plain TextView with this id would fail
      // the cast, not report a missing view.
      MarqueeView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvRulesCollapsed;
      TextView tvRulesCollapsed = ViewBindings.findChildViewById(rootView, id);
      if (tvRulesCollapsed == null) {
        break missingId;
      }

      id = R.id.tvRulesNormal;
      TextView tvRulesNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvRulesNormal == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException here,
      // after all twenty-two child lookups have succeeded.
      return new ActShareDetailBinding((RelativeLayout) rootView, btCopyUrl, emptyCl, imgBack,
          inviteCount, ivNoticeBg, llInvitedDetail, llLoginArea, llNotice, llScoreArea,
          recyclerView, refreshLayout, scoreDetails, scrollerLayout, title, toolbar, tvCopyUrl,
          tvDebugSetH5, tvExchange, tvInviteCount, tvNotice, tvRulesCollapsed, tvRulesNormal);
    }
    // The message names only the first missing id, in package:id/entry form; other absent views
    // show up only after that one is added to the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
