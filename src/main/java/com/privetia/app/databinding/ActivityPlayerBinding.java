/*
 * Holds typed references to the views of the activity_player layout, a RelativeLayout tree that
 * contains a SuperPlayerView. inflate creates the tree and passes the root to bind. bind looks up
 * 74 views by id in a fixed order and stops at the first absent one, throwing a
 * NullPointerException that names it. When every lookup succeeds, the private constructor stores
 * the root twice, as rootView and as playerroot, together with the found views in public final
 * fields. Callers then reach each view through a field, and getRoot hands back that same
 * RelativeLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.privetia.app.R;

import com.google.android.material.tabs.TabLayout;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds activity_player: the player, its loading/error/cast/finish-preview overlays, the tabs under it, and the episode and info panels.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot and also stored as playerroot, so both fields refer to one RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind passes the root view itself, so playerroot == getRoot() and a change
   * made through either is a change to both.
   */
  @NonNull
  public final RelativeLayout playerroot;

  /**
   * Typed as plain View, so only View methods such as visibility and layout params are reachable
   * without a cast; viewDownBg and viewInfoBg are typed the same way.
   */
  @NonNull
  public final View viewTop;

  /**
   * Found under the id detail_player; the field name is the camel-case form, so searching the
   * layout for detailPlayer finds nothing.
   */
  @NonNull
  public final SuperPlayerView detailPlayer;

  /**
   * Heads the loading group looked up right after the player. Each view in this group has a
   * separately found counterpart ending in Full near the end of the list, and nothing here keeps
   * the two groups in step.
   */
  @NonNull
  public final RelativeLayout rlPlayerLoading;

  /**
   * playLoadingBack, playErrorBack, playDLNABack, playPreviewBack and playLoadingBackFull are five
   * distinct ImageViews; a listener set on one does not reach the others.
   */
  @NonNull
  public final ImageView playLoadingBack;

  @NonNull
  public final ImageView ivLoadingTop;

  @NonNull
  public final ImageView ivPlayerLoading;

  /**
   * tvLoadingContent and tvLoadingContentFull are different TextViews, so text set on one is not
   * shown by the other.
   */
  @NonNull
  public final TextView tvLoadingContent;

  @NonNull
  public final TextView tvPlayLoadingTips;

  /**
   * Opens the group that runs through tvSwichResource in lookup order; each of its views is found
   * and checked separately.
   */
  @NonNull
  public final RelativeLayout rlPlayerError;

  @NonNull
  public final ImageView playErrorBack;

  @NonNull
  public final TextView tvErrorDesc;

  /**
   * Found from the root like every other field, so tvRefresh and tvSwichResource are reached
   * directly through their own fields, not through this layout.
   */
  @NonNull
  public final LinearLayout llErrorButton;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvSwichResource;

  /**
   * Opens the group that runs through tvSwitchTV in lookup order; tvTVName, tvTVStatus, tvExitTV
   * and tvSwitchTV are four distinct TextViews.
   */
  @NonNull
  public final RelativeLayout rlPlayerDLNA;

  @NonNull
  public final ImageView playDLNABack;

  @NonNull
  public final TextView tvTVName;

  @NonNull
  public final TextView tvTVStatus;

  @NonNull
  public final TextView tvExitTV;

  @NonNull
  public final TextView tvSwitchTV;

  /**
   * Opens the group that ends with tvIntegralLogin in lookup order.
   */
  @NonNull
  public final RelativeLayout rlPlayerFinishPreview;

  @NonNull
  public final ImageView playPreviewBack;

  /**
   * Comes from the id tv_integral_Login, whose mixed case is kept as is in R.id; only the field
   * name is camel case.
   */
  @NonNull
  public final TextView tvIntegralLogin;

  /**
   * Found under item_view and typed ConstraintLayout. It is an ordinary field of this binding and
   * has no tie to RecyclerView.ViewHolder.itemView despite the shared name.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final TextView tvChangeRes;

  /**
   * tvPostIntegral, tvIntegral and tvIntegralLogin are three different TextViews, found under
   * tv_post_integral, tv_integral and tv_integral_Login.
   */
  @NonNull
  public final TextView tvPostIntegral;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvAutoTips;

  @NonNull
  public final TextView tvIntegral;

  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final ImageView ivHelpRight;

  @NonNull
  public final LinearLayout llProgressTips;

  /**
   * tvProgressTips and tvProgressTips2 are distinct TextViews; updating one leaves the other as it
   * was.
   */
  @NonNull
  public final TextView tvProgressTips;

  @NonNull
  public final ImageView ivTipsStart;

  @NonNull
  public final TextView tvProgressTips2;

  /**
   * One of five ConstraintLayout fields, with itemView, emptyCl, clDown and clInfo; each is a
   * separate container found under its own id.
   */
  @NonNull
  public final ConstraintLayout clSkip;

  @NonNull
  public final TextView tvSkipStart;

  /**
   * Typed LinearLayout, not a scroll container. bind would throw ClassCastException if the view
   * under scrollView were not a LinearLayout, so no scrolling methods are available on this field.
   */
  @NonNull
  public final LinearLayout scrollView;

  /**
   * magicIndicator1 and magicIndicator are distinct views under distinct ids, as are viewPager1
   * and viewPager; mixing up the suffixed and unsuffixed fields targets the wrong view.
   */
  @NonNull
  public final MagicIndicator magicIndicator1;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvSendDanmaku;

  @NonNull
  public final ImageView ivDanmakuControl;

  @NonNull
  public final TextView tvMembers;

  /**
   * Comes back with no layout manager or adapter, so it shows nothing until the caller sets both.
   */
  @NonNull
  public final RecyclerView recyclerViewMembers;

  @NonNull
  public final ViewPager viewPager1;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * A ViewPager2, unlike viewPager1 and viewPager: it takes a RecyclerView.Adapter, while the two
   * ViewPager fields take a PagerAdapter.
   */
  @NonNull
  public final ViewPager2 vp2;

  @NonNull
  public final ConstraintLayout emptyCl;

  /**
   * A FrameLayout separate from rlPlayerLoading and rlPlayerLoadingFull; showing or hiding one
   * does not affect the others.
   */
  @NonNull
  public final FrameLayout loadingView;

  /**
   * In lookup order, clDown is followed by viewDownBg through imgDownClose, and clInfo by
   * viewInfoBg through tvInfoContent. Each of these is found from the root, not from the container
   * before it.
   */
  @NonNull
  public final ConstraintLayout clDown;

  @NonNull
  public final View viewDownBg;

  @NonNull
  public final LinearLayout llDownloadSourceName;

  @NonNull
  public final TextView tvDownloadSourceName;

  @NonNull
  public final ImageView imgDownClose;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ConstraintLayout clInfo;

  @NonNull
  public final View viewInfoBg;

  @NonNull
  public final TextView tvInfoName;

  @NonNull
  public final ImageView imgInfoClose;

  @NonNull
  public final LinearLayout llTag;

  @NonNull
  public final TextView tvInfoHot;

  @NonNull
  public final TextView tvInfoDes;

  @NonNull
  public final TextView tvInfoContent;

  /**
   * Counterpart of rlPlayerLoading; its group adds topView and playLoadingFullTitle, which have no
   * match in the other group.
   */
  @NonNull
  public final RelativeLayout rlPlayerLoadingFull;

  @NonNull
  public final LinearLayout topView;

  @NonNull
  public final ImageView playLoadingBackFull;

  @NonNull
  public final TextView playLoadingFullTitle;

  @NonNull
  public final ImageView ivLoadingTopFull;

  @NonNull
  public final ImageView ivPlayerLoadingFull;

  @NonNull
  public final TextView tvLoadingContentFull;

  @NonNull
  public final TextView tvPlayLoadingTipsFull;

  /**
   * Stores references only. No listener, adapter, text or visibility is set here, so all view
   * setup is left to the caller.
   */
  private ActivityPlayerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout playerroot, @NonNull View viewTop, @NonNull SuperPlayerView detailPlayer, @NonNull RelativeLayout rlPlayerLoading, @NonNull ImageView playLoadingBack, @NonNull ImageView ivLoadingTop, @NonNull ImageView ivPlayerLoading, @NonNull TextView tvLoadingContent, @NonNull TextView tvPlayLoadingTips, @NonNull RelativeLayout rlPlayerError, @NonNull ImageView playErrorBack, @NonNull TextView tvErrorDesc, @NonNull LinearLayout llErrorButton, @NonNull TextView tvRefresh, @NonNull TextView tvSwichResource, @NonNull RelativeLayout rlPlayerDLNA, @NonNull ImageView playDLNABack, @NonNull TextView tvTVName, @NonNull TextView tvTVStatus, @NonNull TextView tvExitTV, @NonNull TextView tvSwitchTV, @NonNull RelativeLayout rlPlayerFinishPreview, @NonNull ImageView playPreviewBack, @NonNull TextView tvIntegralLogin, @NonNull ConstraintLayout itemView, @NonNull TextView tvVideoTitle, @NonNull TextView tvChangeRes, @NonNull TextView tvPostIntegral, @NonNull ImageView ivSelect, @NonNull TextView tvAutoTips, @NonNull TextView tvIntegral, @NonNull LinearLayout llHelp, @NonNull TextView tvHelp, @NonNull ImageView ivHelpRight, @NonNull LinearLayout llProgressTips, @NonNull TextView tvProgressTips, @NonNull ImageView ivTipsStart, @NonNull TextView tvProgressTips2, @NonNull ConstraintLayout clSkip, @NonNull TextView tvSkipStart, @NonNull LinearLayout scrollView, @NonNull MagicIndicator magicIndicator1, @NonNull TextView tvCommentCount, @NonNull TextView tvSendDanmaku, @NonNull ImageView ivDanmakuControl, @NonNull TextView tvMembers, @NonNull RecyclerView recyclerViewMembers, @NonNull ViewPager viewPager1, @NonNull TabLayout tabLayout, @NonNull ViewPager2 vp2, @NonNull ConstraintLayout emptyCl, @NonNull FrameLayout loadingView, @NonNull ConstraintLayout clDown, @NonNull View viewDownBg, @NonNull LinearLayout llDownloadSourceName, @NonNull TextView tvDownloadSourceName, @NonNull ImageView imgDownClose, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager, @NonNull ConstraintLayout clInfo, @NonNull View viewInfoBg, @NonNull TextView tvInfoName, @NonNull ImageView imgInfoClose, @NonNull LinearLayout llTag, @NonNull TextView tvInfoHot, @NonNull TextView tvInfoDes, @NonNull TextView tvInfoContent, @NonNull RelativeLayout rlPlayerLoadingFull, @NonNull LinearLayout topView, @NonNull ImageView playLoadingBackFull, @NonNull TextView playLoadingFullTitle, @NonNull ImageView ivLoadingTopFull, @NonNull ImageView ivPlayerLoadingFull, @NonNull TextView tvLoadingContentFull, @NonNull TextView tvPlayLoadingTipsFull) {
    this.rootView = rootView;
    this.playerroot = playerroot;
    this.viewTop = viewTop;
    this.detailPlayer = detailPlayer;
    this.rlPlayerLoading = rlPlayerLoading;
    this.playLoadingBack = playLoadingBack;
    this.ivLoadingTop = ivLoadingTop;
    this.ivPlayerLoading = ivPlayerLoading;
    this.tvLoadingContent = tvLoadingContent;
    this.tvPlayLoadingTips = tvPlayLoadingTips;
    this.rlPlayerError = rlPlayerError;
    this.playErrorBack = playErrorBack;
    this.tvErrorDesc = tvErrorDesc;
    this.llErrorButton = llErrorButton;
    this.tvRefresh = tvRefresh;
    this.tvSwichResource = tvSwichResource;
    this.rlPlayerDLNA = rlPlayerDLNA;
    this.playDLNABack = playDLNABack;
    this.tvTVName = tvTVName;
    this.tvTVStatus = tvTVStatus;
    this.tvExitTV = tvExitTV;
    this.tvSwitchTV = tvSwitchTV;
    this.rlPlayerFinishPreview = rlPlayerFinishPreview;
    this.playPreviewBack = playPreviewBack;
    this.tvIntegralLogin = tvIntegralLogin;
    this.itemView = itemView;
    this.tvVideoTitle = tvVideoTitle;
    this.tvChangeRes = tvChangeRes;
    this.tvPostIntegral = tvPostIntegral;
    this.ivSelect = ivSelect;
    this.tvAutoTips = tvAutoTips;
    this.tvIntegral = tvIntegral;
    this.llHelp = llHelp;
    this.tvHelp = tvHelp;
    this.ivHelpRight = ivHelpRight;
    this.llProgressTips = llProgressTips;
    this.tvProgressTips = tvProgressTips;
    this.ivTipsStart = ivTipsStart;
    this.tvProgressTips2 = tvProgressTips2;
    this.clSkip = clSkip;
    this.tvSkipStart = tvSkipStart;
    this.scrollView = scrollView;
    this.magicIndicator1 = magicIndicator1;
    this.tvCommentCount = tvCommentCount;
    this.tvSendDanmaku = tvSendDanmaku;
    this.ivDanmakuControl = ivDanmakuControl;
    this.tvMembers = tvMembers;
    this.recyclerViewMembers = recyclerViewMembers;
    this.viewPager1 = viewPager1;
    this.tabLayout = tabLayout;
    this.vp2 = vp2;
    this.emptyCl = emptyCl;
    this.loadingView = loadingView;
    this.clDown = clDown;
    this.viewDownBg = viewDownBg;
    this.llDownloadSourceName = llDownloadSourceName;
    this.tvDownloadSourceName = tvDownloadSourceName;
    this.imgDownClose = imgDownClose;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
    this.clInfo = clInfo;
    this.viewInfoBg = viewInfoBg;
    this.tvInfoName = tvInfoName;
    this.imgInfoClose = imgInfoClose;
    this.llTag = llTag;
    this.tvInfoHot = tvInfoHot;
    this.tvInfoDes = tvInfoDes;
    this.tvInfoContent = tvInfoContent;
    this.rlPlayerLoadingFull = rlPlayerLoadingFull;
    this.topView = topView;
    this.playLoadingBackFull = playLoadingBackFull;
    this.playLoadingFullTitle = playLoadingFullTitle;
    this.ivLoadingTopFull = ivLoadingTopFull;
    this.ivPlayerLoadingFull = ivPlayerLoadingFull;
    this.tvLoadingContentFull = tvLoadingContentFull;
    this.tvPlayLoadingTipsFull = tvPlayLoadingTipsFull;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until it is
    // added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself, which bind needs; the
    // parent, if any, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null one with attachToParent true throws NullPointerException
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects the root of activity_player: every id below must be found under it, and the view
   * itself must be a RelativeLayout, or this throws.
   */
  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.viewTop;
      // Lookups run in field order from viewTop to tvPlayLoadingTipsFull and search the children
      // of rootView. A rootView that is not a ViewGroup makes this first lookup fail. With
      // duplicate ids, the first match found in a depth-first walk from the root's first child is
      // used.
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.detail_player;
      // The assignment casts to SuperPlayerView; another view class under detail_player throws
      // ClassCastException here, before the null check.
      SuperPlayerView detailPlayer = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.rlPlayerLoading;
      RelativeLayout rlPlayerLoading = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayerLoading == null) {
        break missingId;
      }

      id = R.id.playLoadingBack;
      ImageView playLoadingBack = ViewBindings.findChildViewById(rootView, id);
      if (playLoadingBack == null) {
        break missingId;
      }

      id = R.id.ivLoadingTop;
      ImageView ivLoadingTop = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingTop == null) {
        break missingId;
      }

      id = R.id.ivPlayerLoading;
      ImageView ivPlayerLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerLoading == null) {
        break missingId;
      }

      id = R.id.tvLoadingContent;
      TextView tvLoadingContent = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingContent == null) {
        break missingId;
      }

      id = R.id.tvPlayLoadingTips;
      TextView tvPlayLoadingTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayLoadingTips == null) {
        break missingId;
      }

      id = R.id.rlPlayerError;
      RelativeLayout rlPlayerError = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayerError == null) {
        break missingId;
      }

      id = R.id.playErrorBack;
      ImageView playErrorBack = ViewBindings.findChildViewById(rootView, id);
      if (playErrorBack == null) {
        break missingId;
      }

      id = R.id.tvErrorDesc;
      TextView tvErrorDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorDesc == null) {
        break missingId;
      }

      id = R.id.llErrorButton;
      LinearLayout llErrorButton = ViewBindings.findChildViewById(rootView, id);
      if (llErrorButton == null) {
        break missingId;
      }

      id = R.id.tvRefresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      id = R.id.tvSwichResource;
      TextView tvSwichResource = ViewBindings.findChildViewById(rootView, id);
      if (tvSwichResource == null) {
        break missingId;
      }

      id = R.id.rlPlayerDLNA;
      RelativeLayout rlPlayerDLNA = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayerDLNA == null) {
        break missingId;
      }

      id = R.id.playDLNABack;
      ImageView playDLNABack = ViewBindings.findChildViewById(rootView, id);
      if (playDLNABack == null) {
        break missingId;
      }

      id = R.id.tvTVName;
      TextView tvTVName = ViewBindings.findChildViewById(rootView, id);
      if (tvTVName == null) {
        break missingId;
      }

      id = R.id.tvTVStatus;
      TextView tvTVStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTVStatus == null) {
        break missingId;
      }

      id = R.id.tvExitTV;
      TextView tvExitTV = ViewBindings.findChildViewById(rootView, id);
      if (tvExitTV == null) {
        break missingId;
      }

      id = R.id.tvSwitchTV;
      TextView tvSwitchTV = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTV == null) {
        break missingId;
      }

      id = R.id.rlPlayerFinishPreview;
      RelativeLayout rlPlayerFinishPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayerFinishPreview == null) {
        break missingId;
      }

      id = R.id.playPreviewBack;
      ImageView playPreviewBack = ViewBindings.findChildViewById(rootView, id);
      if (playPreviewBack == null) {
        break missingId;
      }

      // From tv_integral_Login down to iv_help_right the ids are written in snake case and differ
      // from the field names; R.id uses the ids as written in the layout.
      id = R.id.tv_integral_Login;
      TextView tvIntegralLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegralLogin == null) {
        break missingId;
      }

      id = R.id.item_view;
      ConstraintLayout itemView = ViewBindings.findChildViewById(rootView, id);
      if (itemView == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.tv_change_res;
      TextView tvChangeRes = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeRes == null) {
        break missingId;
      }

      id = R.id.tv_post_integral;
      TextView tvPostIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvPostIntegral == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_auto_tips;
      TextView tvAutoTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoTips == null) {
        break missingId;
      }

      id = R.id.tv_integral;
      TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegral == null) {
        break missingId;
      }

      id = R.id.ll_help;
      LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
      if (llHelp == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.iv_help_right;
      ImageView ivHelpRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpRight == null) {
        break missingId;
      }

      // From here to the end every id matches its field name, so R.id.clSkip belongs to the field
      // clSkip, and so on.
      id = R.id.llProgressTips;
      LinearLayout llProgressTips = ViewBindings.findChildViewById(rootView, id);
      if (llProgressTips == null) {
        break missingId;
      }

      id = R.id.tvProgressTips;
      TextView tvProgressTips = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTips == null) {
        break missingId;
      }

      id = R.id.ivTipsStart;
      ImageView ivTipsStart = ViewBindings.findChildViewById(rootView, id);
      if (ivTipsStart == null) {
        break missingId;
      }

      id = R.id.tvProgressTips2;
      TextView tvProgressTips2 = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTips2 == null) {
        break missingId;
      }

      id = R.id.clSkip;
      ConstraintLayout clSkip = ViewBindings.findChildViewById(rootView, id);
      if (clSkip == null) {
        break missingId;
      }

      id = R.id.tvSkipStart;
      TextView tvSkipStart = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipStart == null) {
        break missingId;
      }

      id = R.id.scrollView;
      LinearLayout scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.magicIndicator1;
      MagicIndicator magicIndicator1 = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator1 == null) {
        break missingId;
      }

      id = R.id.tvCommentCount;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tvSendDanmaku;
      TextView tvSendDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (tvSendDanmaku == null) {
        break missingId;
      }

      id = R.id.ivDanmakuControl;
      ImageView ivDanmakuControl = ViewBindings.findChildViewById(rootView, id);
      if (ivDanmakuControl == null) {
        break missingId;
      }

      id = R.id.tvMembers;
      TextView tvMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvMembers == null) {
        break missingId;
      }

      id = R.id.recyclerViewMembers;
      RecyclerView recyclerViewMembers = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMembers == null) {
        break missingId;
      }

      id = R.id.viewPager1;
      ViewPager viewPager1 = ViewBindings.findChildViewById(rootView, id);
      if (viewPager1 == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.vp2;
      ViewPager2 vp2 = ViewBindings.findChildViewById(rootView, id);
      if (vp2 == null) {
        break missingId;
      }

      id = R.id.emptyCl;
      ConstraintLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.clDown;
      ConstraintLayout clDown = ViewBindings.findChildViewById(rootView, id);
      if (clDown == null) {
        break missingId;
      }

      id = R.id.viewDownBg;
      View viewDownBg = ViewBindings.findChildViewById(rootView, id);
      if (viewDownBg == null) {
        break missingId;
      }

      id = R.id.llDownloadSourceName;
      LinearLayout llDownloadSourceName = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadSourceName == null) {
        break missingId;
      }

      id = R.id.tvDownloadSourceName;
      TextView tvDownloadSourceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSourceName == null) {
        break missingId;
      }

      id = R.id.imgDownClose;
      ImageView imgDownClose = ViewBindings.findChildViewById(rootView, id);
      if (imgDownClose == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.clInfo;
      ConstraintLayout clInfo = ViewBindings.findChildViewById(rootView, id);
      if (clInfo == null) {
        break missingId;
      }

      id = R.id.viewInfoBg;
      View viewInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (viewInfoBg == null) {
        break missingId;
      }

      id = R.id.tvInfoName;
      TextView tvInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoName == null) {
        break missingId;
      }

      id = R.id.imgInfoClose;
      ImageView imgInfoClose = ViewBindings.findChildViewById(rootView, id);
      if (imgInfoClose == null) {
        break missingId;
      }

      id = R.id.llTag;
      LinearLayout llTag = ViewBindings.findChildViewById(rootView, id);
      if (llTag == null) {
        break missingId;
      }

      id = R.id.tvInfoHot;
      TextView tvInfoHot = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoHot == null) {
        break missingId;
      }

      id = R.id.tvInfoDes;
      TextView tvInfoDes = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoDes == null) {
        break missingId;
      }

      id = R.id.tvInfoContent;
      TextView tvInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoContent == null) {
        break missingId;
      }

      id = R.id.rlPlayerLoadingFull;
      RelativeLayout rlPlayerLoadingFull = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayerLoadingFull == null) {
        break missingId;
      }

      id = R.id.topView;
      LinearLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.playLoadingBackFull;
      ImageView playLoadingBackFull = ViewBindings.findChildViewById(rootView, id);
      if (playLoadingBackFull == null) {
        break missingId;
      }

      id = R.id.playLoadingFullTitle;
      TextView playLoadingFullTitle = ViewBindings.findChildViewById(rootView, id);
      if (playLoadingFullTitle == null) {
        break missingId;
      }

      id = R.id.ivLoadingTopFull;
      ImageView ivLoadingTopFull = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingTopFull == null) {
        break missingId;
      }

      id = R.id.ivPlayerLoadingFull;
      ImageView ivPlayerLoadingFull = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayerLoadingFull == null) {
        break missingId;
      }

      id = R.id.tvLoadingContentFull;
      TextView tvLoadingContentFull = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingContentFull == null) {
        break missingId;
      }

      id = R.id.tvPlayLoadingTipsFull;
      TextView tvPlayLoadingTipsFull = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayLoadingTipsFull == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout twice and passed as both rootView and playerroot.
      // Reaching this line means all 74 lookups found a view, so every field is non-null.
      return new ActivityPlayerBinding((RelativeLayout) rootView, (RelativeLayout) rootView, viewTop, detailPlayer, rlPlayerLoading, playLoadingBack, ivLoadingTop, ivPlayerLoading, tvLoadingContent, tvPlayLoadingTips, rlPlayerError, playErrorBack, tvErrorDesc, llErrorButton, tvRefresh, tvSwichResource, rlPlayerDLNA, playDLNABack, tvTVName, tvTVStatus, tvExitTV, tvSwitchTV, rlPlayerFinishPreview, playPreviewBack, tvIntegralLogin, itemView, tvVideoTitle, tvChangeRes, tvPostIntegral, ivSelect, tvAutoTips, tvIntegral, llHelp, tvHelp, ivHelpRight, llProgressTips, tvProgressTips, ivTipsStart, tvProgressTips2, clSkip, tvSkipStart, scrollView, magicIndicator1, tvCommentCount, tvSendDanmaku, ivDanmakuControl, tvMembers, recyclerViewMembers, viewPager1, tabLayout, vp2, emptyCl, loadingView, clDown, viewDownBg, llDownloadSourceName, tvDownloadSourceName, imgDownClose, magicIndicator, viewPager, clInfo, viewInfoBg, tvInfoName, imgInfoClose, llTag, tvInfoHot, tvInfoDes, tvInfoContent, rlPlayerLoadingFull, topView, playLoadingBackFull, playLoadingFullTitle, ivLoadingTopFull, ivPlayerLoadingFull, tvLoadingContentFull, tvPlayLoadingTipsFull);
    }
    // Gives a full name such as package:id/clSkip when clSkip is the first absent view; with
    // viewTop and clSkip both absent, the message names viewTop because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as NullPointerException, so callers catching
    // Resources.NotFoundException will not catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
