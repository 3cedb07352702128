/*
 * Binds the inflated layout of a second player screen, whose root must be a RelativeLayout, to
 * typed fields for each id the screen code uses. Both inflate overloads end in bind, and bind is
 * the only caller of the private constructor, so a binding exists only once every lookup has found
 * its view. Its exoPlayer is an Exo3VideoView from the app's own dkplayer package. As in the other
 * bindings, playerroot is the root view itself, not a separate lookup.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.privetia.app.R;
import com.privetia.app.dkplayer.widget.videoview.Exo3VideoView;
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen;
import com.tencent.liteav.demo.superplayer.ui.view.VolumeBrightnessProgressLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binding of R.layout.activity_player_local4: its root (RelativeLayout) and the views with an id. */
public final class ActivityPlayerLocal4Binding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast to RelativeLayout, and returned by getRoot; the
   * same object is also stored in playerroot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public field is assigned once in the constructor and is non-null in any built binding,
   * because bind throws before construction when a lookup fails.
   */
  @NonNull
  public final ImageView adsImgRec;

  @NonNull
  public final RelativeLayout clDown;

  @NonNull
  public final RelativeLayout clResources;

  /**
   * Typed Exo3VideoView, so the layout element with this id must be that class or a subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final Exo3VideoView exoPlayer;

  @NonNull
  public final ImageView fastForwardImg;

  @NonNull
  public final LinearLayout fastForwardLy;

  @NonNull
  public final TextView forwardSpeedTxt;

  @NonNull
  public final ImageView imgDownClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCollections;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final LinearLayout llDownloadSourceName;

  @NonNull
  public final LinearLayout llSeveral;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ImageView playDLNABack;

  @NonNull
  public final RelativeLayout playerContainer;

  @NonNull
  public final ImageView playerLock;

  /**
   * Holds the root itself, passed in by bind without an id lookup, so it is always the same object
   * as getRoot().
   */
  @NonNull
  public final RelativeLayout playerroot;

  @NonNull
  public final RecyclerView recyclerViewMovieSeveral;

  @NonNull
  public final RelativeLayout rlPlayerDLNA;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final VolumeBrightnessProgressLayout superplayerGestureProgress;

  @NonNull
  public final TextView tvDownloadSourceName;

  @NonNull
  public final TextView tvExitTV;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSkipStart;

  @NonNull
  public final TextView tvSwitchTV;

  @NonNull
  public final TextView tvTVName;

  @NonNull
  public final TextView tvTVStatus;

  @NonNull
  public final ImageView verticalPlayerLock;

  /**
   * A plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View viewDownBg;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Also a plain View; bind only checks that the id exists.
   */
  @NonNull
  public final View viewSpaceTop;

  @NonNull
  public final VodMoreViewFullScreen vodMoreViewFullscreen;

  /**
   * Private so only bind creates instances. Many parameters share a type, so arguments in the
   * wrong order would compile but attach the wrong views to fields.
   */
  private ActivityPlayerLocal4Binding(@NonNull RelativeLayout rootView, @NonNull ImageView adsImgRec, @NonNull RelativeLayout clDown, @NonNull RelativeLayout clResources, @NonNull Exo3VideoView exoPlayer, @NonNull ImageView fastForwardImg, @NonNull LinearLayout fastForwardLy, @NonNull TextView forwardSpeedTxt, @NonNull ImageView imgDownClose, @NonNull ImageView ivClose, @NonNull ImageView ivCollections, @NonNull ImageView ivFullScreen, @NonNull ImageView ivNext, @NonNull LinearLayout llDownloadSourceName, @NonNull LinearLayout llSeveral, @NonNull MagicIndicator magicIndicator, @NonNull ImageView playDLNABack, @NonNull RelativeLayout playerContainer, @NonNull ImageView playerLock, @NonNull RelativeLayout playerroot, @NonNull RecyclerView recyclerViewMovieSeveral, @NonNull RelativeLayout rlPlayerDLNA, @NonNull ScrollView scrollView, @NonNull VolumeBrightnessProgressLayout superplayerGestureProgress, @NonNull TextView tvDownloadSourceName, @NonNull TextView tvExitTV, @NonNull TextView tvName, @NonNull TextView tvSkipStart, @NonNull TextView tvSwitchTV, @NonNull TextView tvTVName, @NonNull TextView tvTVStatus, @NonNull ImageView verticalPlayerLock, @NonNull View viewDownBg, @NonNull ViewPager viewPager, @NonNull View viewSpaceTop, @NonNull VodMoreViewFullScreen vodMoreViewFullscreen) {
    this.rootView = rootView;
    this.adsImgRec = adsImgRec;
    this.clDown = clDown;
    this.clResources = clResources;
    this.exoPlayer = exoPlayer;
    this.fastForwardImg = fastForwardImg;
    this.fastForwardLy = fastForwardLy;
    this.forwardSpeedTxt = forwardSpeedTxt;
    this.imgDownClose = imgDownClose;
    this.ivClose = ivClose;
    this.ivCollections = ivCollections;
    this.ivFullScreen = ivFullScreen;
    this.ivNext = ivNext;
    this.llDownloadSourceName = llDownloadSourceName;
    this.llSeveral = llSeveral;
    this.magicIndicator = magicIndicator;
    this.playDLNABack = playDLNABack;
    this.playerContainer = playerContainer;
    this.playerLock = playerLock;
    this.playerroot = playerroot;
    this.recyclerViewMovieSeveral = recyclerViewMovieSeveral;
    this.rlPlayerDLNA = rlPlayerDLNA;
    this.scrollView = scrollView;
    this.superplayerGestureProgress = superplayerGestureProgress;
    this.tvDownloadSourceName = tvDownloadSourceName;
    this.tvExitTV = tvExitTV;
    this.tvName = tvName;
    this.tvSkipStart = tvSkipStart;
    this.tvSwitchTV = tvSwitchTV;
    this.tvTVName = tvTVName;
    this.tvTVStatus = tvTVStatus;
    this.verticalPlayerLock = verticalPlayerLock;
    this.viewDownBg = viewDownBg;
    this.viewPager = viewPager;
    this.viewSpaceTop = viewSpaceTop;
    this.vodMoreViewFullscreen = vodMoreViewFullscreen;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the RelativeLayout bind received, the same instance as playerroot.
    return rootView;
  }

  @NonNull
  public static ActivityPlayerLocal4Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the root detached and without parent-derived
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerLocal4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the root View itself is returned for bind, and a non-null
    // parent only supplies its LayoutParams.
    View root = inflater.inflate(R.layout.activity_player_local4, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is already in parent before bind runs, so a missing-view exception from bind leaves
    // the inflated tree attached without returning a binding.
    return bind(root);
  }

  /**
   * Requires a RelativeLayout root with a view for each looked-up id beneath it. Each
   * ViewBindings.findChildViewById call returns null for an absent id; the first null leaves the
   * block and the id is turned into an exception after it, while a full pass returns the binding.
   */
  @NonNull
  public static ActivityPlayerLocal4Binding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // Only the return at the end leaves the block normally, so the code below it runs just after a
    // break.
    missingId: {
      // Ids are checked in alphabetical order; if clDown and tvName are both missing, the run
      // stops at clDown, the second check, and only clDown is reported.
      id = R.id.adsImgRec;
      ImageView adsImgRec = ViewBindings.findChildViewById(rootView, id);
      if (adsImgRec == null) {
        break missingId;
      }

      id = R.id.clDown;
      RelativeLayout clDown = ViewBindings.findChildViewById(rootView, id);
      if (clDown == null) {
        break missingId;
      }

      id = R.id.clResources;
      RelativeLayout clResources = ViewBindings.findChildViewById(rootView, id);
      if (clResources == null) {
        break missingId;
      }

      id = R.id.exoPlayer;
      // The generic lookup casts on assignment, so a view with id exoPlayer that is not an
      // Exo3VideoView throws ClassCastException here.
      Exo3VideoView exoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayer == null) {
        break missingId;
      }

      id = R.id.fastForwardImg;
      ImageView fastForwardImg = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardImg == null) {
        break missingId;
      }

      id = R.id.fastForwardLy;
      LinearLayout fastForwardLy = ViewBindings.findChildViewById(rootView, id);
      if (fastForwardLy == null) {
        break missingId;
      }

      id = R.id.forwardSpeedTxt;
      TextView forwardSpeedTxt = ViewBindings.findChildViewById(rootView, id);
      if (forwardSpeedTxt == null) {
        break missingId;
      }

      id = R.id.imgDownClose;
      ImageView imgDownClose = ViewBindings.findChildViewById(rootView, id);
      if (imgDownClose == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivCollections;
      ImageView ivCollections = ViewBindings.findChildViewById(rootView, id);
      if (ivCollections == null) {
        break missingId;
      }

      id = R.id.ivFullScreen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.llDownloadSourceName;
      LinearLayout llDownloadSourceName = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadSourceName == null) {
        break missingId;
      }

      id = R.id.llSeveral;
      LinearLayout llSeveral = ViewBindings.findChildViewById(rootView, id);
      if (llSeveral == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.playDLNABack;
      ImageView playDLNABack = ViewBindings.findChildViewById(rootView, id);
      if (playDLNABack == null) {
        break missingId;
      }

      id = R.id.playerContainer;
      RelativeLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.playerLock;
      ImageView playerLock = ViewBindings.findChildViewById(rootView, id);
      if (playerLock == null) {
        break missingId;
      }

      id = R.id.recyclerViewMovieSeveral;
      RecyclerView recyclerViewMovieSeveral = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMovieSeveral == null) {
        break missingId;
      }

      id = R.id.rlPlayerDLNA;
      RelativeLayout rlPlayerDLNA = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayerDLNA == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.superplayerGestureProgress;
      // Requires the custom VolumeBrightnessProgressLayout class under this id, or the cast on
      // this assignment fails.
      VolumeBrightnessProgressLayout superplayerGestureProgress = ViewBindings.findChildViewById(rootView, id);
      if (superplayerGestureProgress == null) {
        break missingId;
      }

      id = R.id.tvDownloadSourceName;
      TextView tvDownloadSourceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadSourceName == null) {
        break missingId;
      }

      id = R.id.tvExitTV;
      TextView tvExitTV = ViewBindings.findChildViewById(rootView, id);
      if (tvExitTV == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSkipStart;
      TextView tvSkipStart = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipStart == null) {
        break missingId;
      }

      id = R.id.tvSwitchTV;
      TextView tvSwitchTV = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTV == null) {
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

      id = R.id.verticalPlayerLock;
      ImageView verticalPlayerLock = ViewBindings.findChildViewById(rootView, id);
      if (verticalPlayerLock == null) {
        break missingId;
      }

      id = R.id.viewDownBg;
      View viewDownBg = ViewBindings.findChildViewById(rootView, id);
      if (viewDownBg == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewSpaceTop;
      View viewSpaceTop = ViewBindings.findChildViewById(rootView, id);
      if (viewSpaceTop == null) {
        break missingId;
      }

      id = R.id.vodMoreViewFullscreen;
      // The last lookup; passing its null check means every id was found.
      VodMoreViewFullScreen vodMoreViewFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (vodMoreViewFullscreen == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout for both the root field and playerroot; this happens
      // only after all lookups pass, so a missing view is reported ahead of a root of the wrong
      // class.
      return new ActivityPlayerLocal4Binding((RelativeLayout) rootView, adsImgRec, clDown, clResources, exoPlayer, fastForwardImg, fastForwardLy, forwardSpeedTxt, imgDownClose, ivClose, ivCollections, ivFullScreen, ivNext, llDownloadSourceName, llSeveral, magicIndicator, playDLNABack, playerContainer, playerLock, (RelativeLayout) rootView, recyclerViewMovieSeveral, rlPlayerDLNA, scrollView, superplayerGestureProgress, tvDownloadSourceName, tvExitTV, tvName, tvSkipStart, tvSwitchTV, tvTVName, tvTVStatus, verticalPlayerLock, viewDownBg, viewPager, viewSpaceTop, vodMoreViewFullscreen);
    }
    // The full resource name, in package:type/entry form, ends in id/clDown for a missing clDown
    // and makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first id that failed in the lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
