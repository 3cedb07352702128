/*
 * Turns the inflated player screen, whose root must be a RelativeLayout, into one object holding a
 * typed reference to each view the screen code uses. Both inflate overloads finish in bind, and
 * bind is the only caller of the private constructor, so a binding exists only after every id
 * lookup has succeeded. bind looks up the ids one by one in a fixed order under the root and stops
 * at the first miss, throwing an exception that names that id. Every field is final and points
 * into the same view tree as getRoot(), and playerroot is the root itself.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.privetia.app.R;
import com.tencent.liteav.demo.superplayer.ui.view.FastForwardFullScreenView;
import com.tencent.liteav.demo.superplayer.ui.view.PointSeekBar;
import com.tencent.liteav.demo.superplayer.ui.view.VodMoreViewFullScreen;
import com.tencent.liteav.demo.superplayer.ui.view.VolumeBrightnessProgressLayout;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binding of R.layout.activity_player_local3: its root (RelativeLayout) and the views with an id. */
public final class ActivityPlayerLocal3Binding implements ViewBinding {
  /**
   * Set from the view given to bind after a cast to RelativeLayout, and returned by getRoot; the
   * same object is also stored in playerroot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field here, it is assigned once in the constructor and is never null in a
   * built binding, because bind throws before constructing if any lookup returns null.
   */
  @NonNull
  public final ImageView adsImgRec;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final LinearLayout batteryLy;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final ImageView castBtn;

  @NonNull
  public final RelativeLayout clDown;

  @NonNull
  public final RelativeLayout clResources;

  @NonNull
  public final LinearLayout clSkip;

  @NonNull
  public final TextView curProgress;

  @NonNull
  public final TextView episodeName;

  /**
   * Typed as the media3 PlayerView, so the layout must declare that class, or a subclass, under
   * this id; a view of another class here makes bind fail with a ClassCastException rather than
   * the missing-view exception.
   */
  @NonNull
  public final PlayerView exoPlayer;

  @NonNull
  public final LinearLayout fastForwardLy;

  @NonNull
  public final TextView forwardSpeedTxt;

  @NonNull
  public final ImageView fullScreen;

  @NonNull
  public final LinearLayout fullscreenControllerView;

  @NonNull
  public final ImageView imgDownClose;

  @NonNull
  public final TextView imgSpeed;

  @NonNull
  public final ImageView ivBatteryLevel;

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
  public final LinearLayout llProgressTips;

  @NonNull
  public final LinearLayout llSeveral;

  /**
   * Typed FastForwardFullScreenView, not LinearLayout, so the layout element with this id must be
   * that class for bind to succeed.
   */
  @NonNull
  public final FastForwardFullScreenView llSwitchSpeed;

  /**
   * A MagicIndicator from the net.lucode.hackware library; bind only checks that it is present and
   * of this class, and sets up nothing on it.
   */
  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ImageView playDLNABack;

  @NonNull
  public final ImageView playPause;

  @NonNull
  public final RelativeLayout playerContainer;

  @NonNull
  public final ImageView playerLock;

  /**
   * Never looked up by id: bind passes the root view itself here, so this field and getRoot() are
   * the same RelativeLayout and a change made through one shows through the other.
   */
  @NonNull
  public final RelativeLayout playerroot;

  @NonNull
  public final ImageView ptopBtn;

  @NonNull
  public final RecyclerView recyclerViewMovieSeveral;

  @NonNull
  public final ImageView resizeBtn;

  @NonNull
  public final RelativeLayout rlBatteryBg;

  @NonNull
  public final RelativeLayout rlPlayerDLNA;

  @NonNull
  public final TextView scrollTxt;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout settingVerticalLy;

  @NonNull
  public final ImageView settingsBtn;

  @NonNull
  public final VolumeBrightnessProgressLayout superplayerGestureProgress;

  @NonNull
  public final ImageView superplayerIvPause;

  @NonNull
  public final ImageView superplayerIvWindowForward;

  @NonNull
  public final ProgressBar superplayerPbLive;

  /**
   * A PointSeekBar; as with other custom classes here, the binding gives only the reference, and
   * listeners and ranges must be set by the code holding the binding.
   */
  @NonNull
  public final PointSeekBar superplayerSeekbarProgress;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final TextView totalProgress;

  @NonNull
  public final TextView tvDownloadSourceName;

  @NonNull
  public final TextView tvExitTV;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProgressTips;

  @NonNull
  public final TextView tvSelect;

  @NonNull
  public final TextView tvSkipStart;

  @NonNull
  public final TextView tvSwitchScreen;

  @NonNull
  public final TextView tvSwitchTV;

  @NonNull
  public final TextView tvTVName;

  @NonNull
  public final TextView tvTVStatus;

  @NonNull
  public final TextView tvTimeNow;

  @NonNull
  public final ImageView verticalPlayerLock;

  /**
   * Declared as plain View, so any view class with this id satisfies bind; only its presence is
   * checked.
   */
  @NonNull
  public final View viewDownBg;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Also a plain View, so only the id has to exist in the layout, whatever its class.
   */
  @NonNull
  public final View viewSpaceTop;

  @NonNull
  public final VodMoreViewFullScreen vodMoreViewFullscreen;

  @NonNull
  public final LinearLayout windowControllerView;

  /**
   * Private so only bind can build a binding, which guarantees every argument comes from one
   * completed lookup pass. Many parameters share a type, such as the long runs of ImageView and
   * TextView, so arguments passed in the wrong order would still compile but would wire the wrong
   * views to the fields.
   */
  private ActivityPlayerLocal3Binding(@NonNull RelativeLayout rootView, @NonNull ImageView adsImgRec, @NonNull ImageView backBtn, @NonNull LinearLayout batteryLy, @NonNull LinearLayout bottomView, @NonNull ImageView castBtn, @NonNull RelativeLayout clDown, @NonNull RelativeLayout clResources, @NonNull LinearLayout clSkip, @NonNull TextView curProgress, @NonNull TextView episodeName, @NonNull PlayerView exoPlayer, @NonNull LinearLayout fastForwardLy, @NonNull TextView forwardSpeedTxt, @NonNull ImageView fullScreen, @NonNull LinearLayout fullscreenControllerView, @NonNull ImageView imgDownClose, @NonNull TextView imgSpeed, @NonNull ImageView ivBatteryLevel, @NonNull ImageView ivClose, @NonNull ImageView ivCollections, @NonNull ImageView ivFullScreen, @NonNull ImageView ivNext, @NonNull LinearLayout llDownloadSourceName, @NonNull LinearLayout llProgressTips, @NonNull LinearLayout llSeveral, @NonNull FastForwardFullScreenView llSwitchSpeed, @NonNull MagicIndicator magicIndicator, @NonNull ImageView playDLNABack, @NonNull ImageView playPause, @NonNull RelativeLayout playerContainer, @NonNull ImageView playerLock, @NonNull RelativeLayout playerroot, @NonNull ImageView ptopBtn, @NonNull RecyclerView recyclerViewMovieSeveral, @NonNull ImageView resizeBtn, @NonNull RelativeLayout rlBatteryBg, @NonNull RelativeLayout rlPlayerDLNA, @NonNull TextView scrollTxt, @NonNull ScrollView scrollView, @NonNull LinearLayout settingVerticalLy, @NonNull ImageView settingsBtn, @NonNull VolumeBrightnessProgressLayout superplayerGestureProgress, @NonNull ImageView superplayerIvPause, @NonNull ImageView superplayerIvWindowForward, @NonNull ProgressBar superplayerPbLive, @NonNull PointSeekBar superplayerSeekbarProgress, @NonNull RelativeLayout topView, @NonNull TextView totalProgress, @NonNull TextView tvDownloadSourceName, @NonNull TextView tvExitTV, @NonNull TextView tvName, @NonNull TextView tvProgressTips, @NonNull TextView tvSelect, @NonNull TextView tvSkipStart, @NonNull TextView tvSwitchScreen, @NonNull TextView tvSwitchTV, @NonNull TextView tvTVName, @NonNull TextView tvTVStatus, @NonNull TextView tvTimeNow, @NonNull ImageView verticalPlayerLock, @NonNull View viewDownBg, @NonNull ViewPager viewPager, @NonNull View viewSpaceTop, @NonNull VodMoreViewFullScreen vodMoreViewFullscreen, @NonNull LinearLayout windowControllerView) {
    this.rootView = rootView;
    this.adsImgRec = adsImgRec;
    this.backBtn = backBtn;
    this.batteryLy = batteryLy;
    this.bottomView = bottomView;
    this.castBtn = castBtn;
    this.clDown = clDown;
    this.clResources = clResources;
    this.clSkip = clSkip;
    this.curProgress = curProgress;
    this.episodeName = episodeName;
    this.exoPlayer = exoPlayer;
    this.fastForwardLy = fastForwardLy;
    this.forwardSpeedTxt = forwardSpeedTxt;
    this.fullScreen = fullScreen;
    this.fullscreenControllerView = fullscreenControllerView;
    this.imgDownClose = imgDownClose;
    this.imgSpeed = imgSpeed;
    this.ivBatteryLevel = ivBatteryLevel;
    this.ivClose = ivClose;
    this.ivCollections = ivCollections;
    this.ivFullScreen = ivFullScreen;
    this.ivNext = ivNext;
    this.llDownloadSourceName = llDownloadSourceName;
    this.llProgressTips = llProgressTips;
    this.llSeveral = llSeveral;
    this.llSwitchSpeed = llSwitchSpeed;
    this.magicIndicator = magicIndicator;
    this.playDLNABack = playDLNABack;
    this.playPause = playPause;
    this.playerContainer = playerContainer;
    this.playerLock = playerLock;
    this.playerroot = playerroot;
    this.ptopBtn = ptopBtn;
    this.recyclerViewMovieSeveral = recyclerViewMovieSeveral;
    this.resizeBtn = resizeBtn;
    this.rlBatteryBg = rlBatteryBg;
    this.rlPlayerDLNA = rlPlayerDLNA;
    this.scrollTxt = scrollTxt;
    this.scrollView = scrollView;
    this.settingVerticalLy = settingVerticalLy;
    this.settingsBtn = settingsBtn;
    this.superplayerGestureProgress = superplayerGestureProgress;
    this.superplayerIvPause = superplayerIvPause;
    this.superplayerIvWindowForward = superplayerIvWindowForward;
    this.superplayerPbLive = superplayerPbLive;
    this.superplayerSeekbarProgress = superplayerSeekbarProgress;
    this.topView = topView;
    this.totalProgress = totalProgress;
    this.tvDownloadSourceName = tvDownloadSourceName;
    this.tvExitTV = tvExitTV;
    this.tvName = tvName;
    this.tvProgressTips = tvProgressTips;
    this.tvSelect = tvSelect;
    this.tvSkipStart = tvSkipStart;
    this.tvSwitchScreen = tvSwitchScreen;
    this.tvSwitchTV = tvSwitchTV;
    this.tvTVName = tvTVName;
    this.tvTVStatus = tvTVStatus;
    this.tvTimeNow = tvTimeNow;
    this.verticalPlayerLock = verticalPlayerLock;
    this.viewDownBg = viewDownBg;
    this.viewPager = viewPager;
    this.viewSpaceTop = viewSpaceTop;
    this.vodMoreViewFullscreen = vodMoreViewFullscreen;
    this.windowControllerView = windowControllerView;
  }

  /**
   * Returns the instance that bind received, narrowed to RelativeLayout, which is also the object
   * held in playerroot.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the root gets no LayoutParams from a
   * parent and stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityPlayerLocal3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since the view is added to it directly;
   * when false, parent is still passed to the inflater.
   */
  @NonNull
  public static ActivityPlayerLocal3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a non-null parent only supplies the
    // LayoutParams for the root, and the root View (not the parent) is returned and can be handed
    // to bind.
    View root = inflater.inflate(R.layout.activity_player_local3, parent, false);
    // With attachToParent true and a null parent, parent.addView throws a NullPointerException
    // after inflation has already run.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is added to parent before bind runs, so if bind throws for a missing view, the
    // inflated tree stays in parent even though no binding is returned.
    return bind(root);
  }

  /**
   * Takes a root that must be a RelativeLayout and must contain a view for every looked-up id
   * below it. Each lookup goes through ViewBindings.findChildViewById, which returns null when the
   * id is absent instead of throwing; the first null ends the lookups and leads to the exception
   * at the end, while a full pass builds the binding.
   */
  @NonNull
  public static ActivityPlayerLocal3Binding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // The block's only normal exit is the return at its end, so the statements after the block run
    // only when a lookup breaks out with "id" holding the failed id.
    missingId: {
      // The lookups follow the ids in alphabetical order, which decides which id gets reported
      // when several are absent: if both castBtn and tvName are missing, the run stops at castBtn,
      // the fifth check, and tvName is never tried.
      id = R.id.adsImgRec;
      // findChildViewById is generic, so the assignment casts the found view to ImageView; a view
      // with this id of another class throws ClassCastException here instead of reaching the
      // missing-view path.
      ImageView adsImgRec = ViewBindings.findChildViewById(rootView, id);
      if (adsImgRec == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.batteryLy;
      LinearLayout batteryLy = ViewBindings.findChildViewById(rootView, id);
      if (batteryLy == null) {
        break missingId;
      }

      id = R.id.bottomView;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.castBtn;
      ImageView castBtn = ViewBindings.findChildViewById(rootView, id);
      if (castBtn == null) {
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

      id = R.id.clSkip;
      LinearLayout clSkip = ViewBindings.findChildViewById(rootView, id);
      if (clSkip == null) {
        break missingId;
      }

      id = R.id.curProgress;
      TextView curProgress = ViewBindings.findChildViewById(rootView, id);
      if (curProgress == null) {
        break missingId;
      }

      id = R.id.episodeName;
      TextView episodeName = ViewBindings.findChildViewById(rootView, id);
      if (episodeName == null) {
        break missingId;
      }

      id = R.id.exoPlayer;
      // The cast to PlayerView happens on this assignment, so the layout's exoPlayer element must
      // be that media3 class or a subclass.
      PlayerView exoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayer == null) {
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

      id = R.id.fullScreen;
      ImageView fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.fullscreenControllerView;
      LinearLayout fullscreenControllerView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenControllerView == null) {
        break missingId;
      }

      id = R.id.imgDownClose;
      ImageView imgDownClose = ViewBindings.findChildViewById(rootView, id);
      if (imgDownClose == null) {
        break missingId;
      }

      id = R.id.imgSpeed;
      TextView imgSpeed = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeed == null) {
        break missingId;
      }

      id = R.id.ivBatteryLevel;
      ImageView ivBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryLevel == null) {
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

      id = R.id.llProgressTips;
      LinearLayout llProgressTips = ViewBindings.findChildViewById(rootView, id);
      if (llProgressTips == null) {
        break missingId;
      }

      id = R.id.llSeveral;
      LinearLayout llSeveral = ViewBindings.findChildViewById(rootView, id);
      if (llSeveral == null) {
        break missingId;
      }

      id = R.id.llSwitchSpeed;
      // The found view must be a FastForwardFullScreenView, matching the field's type, or this
      // assignment throws ClassCastException.
      FastForwardFullScreenView llSwitchSpeed = ViewBindings.findChildViewById(rootView, id);
      if (llSwitchSpeed == null) {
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

      id = R.id.playPause;
      ImageView playPause = ViewBindings.findChildViewById(rootView, id);
      if (playPause == null) {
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

      id = R.id.ptopBtn;
      ImageView ptopBtn = ViewBindings.findChildViewById(rootView, id);
      if (ptopBtn == null) {
        break missingId;
      }

      id = R.id.recyclerViewMovieSeveral;
      RecyclerView recyclerViewMovieSeveral = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMovieSeveral == null) {
        break missingId;
      }

      id = R.id.resizeBtn;
      ImageView resizeBtn = ViewBindings.findChildViewById(rootView, id);
      if (resizeBtn == null) {
        break missingId;
      }

      id = R.id.rlBatteryBg;
      RelativeLayout rlBatteryBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBatteryBg == null) {
        break missingId;
      }

      id = R.id.rlPlayerDLNA;
      RelativeLayout rlPlayerDLNA = ViewBindings.findChildViewById(rootView, id);
      if (rlPlayerDLNA == null) {
        break missingId;
      }

      id = R.id.scrollTxt;
      TextView scrollTxt = ViewBindings.findChildViewById(rootView, id);
      if (scrollTxt == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.settingVerticalLy;
      LinearLayout settingVerticalLy = ViewBindings.findChildViewById(rootView, id);
      if (settingVerticalLy == null) {
        break missingId;
      }

      id = R.id.settingsBtn;
      ImageView settingsBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingsBtn == null) {
        break missingId;
      }

      id = R.id.superplayerGestureProgress;
      // Requires the custom VolumeBrightnessProgressLayout class under this id; a plain layout
      // with the same id would fail the cast on this line.
      VolumeBrightnessProgressLayout superplayerGestureProgress = ViewBindings.findChildViewById(rootView, id);
      if (superplayerGestureProgress == null) {
        break missingId;
      }

      id = R.id.superplayerIvPause;
      ImageView superplayerIvPause = ViewBindings.findChildViewById(rootView, id);
      if (superplayerIvPause == null) {
        break missingId;
      }

      id = R.id.superplayerIvWindowForward;
      ImageView superplayerIvWindowForward = ViewBindings.findChildViewById(rootView, id);
      if (superplayerIvWindowForward == null) {
        break missingId;
      }

      id = R.id.superplayerPbLive;
      ProgressBar superplayerPbLive = ViewBindings.findChildViewById(rootView, id);
      if (superplayerPbLive == null) {
        break missingId;
      }

      id = R.id.superplayerSeekbarProgress;
      // The found view must be a PointSeekBar, a custom class, for this assignment to succeed.
      PointSeekBar superplayerSeekbarProgress = ViewBindings.findChildViewById(rootView, id);
      if (superplayerSeekbarProgress == null) {
        break missingId;
      }

      id = R.id.topView;
      RelativeLayout topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = R.id.totalProgress;
      TextView totalProgress = ViewBindings.findChildViewById(rootView, id);
      if (totalProgress == null) {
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

      id = R.id.tvProgressTips;
      TextView tvProgressTips = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTips == null) {
        break missingId;
      }

      id = R.id.tvSelect;
      TextView tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tvSkipStart;
      TextView tvSkipStart = ViewBindings.findChildViewById(rootView, id);
      if (tvSkipStart == null) {
        break missingId;
      }

      id = R.id.tvSwitchScreen;
      TextView tvSwitchScreen = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchScreen == null) {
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

      id = R.id.tvTimeNow;
      TextView tvTimeNow = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeNow == null) {
        break missingId;
      }

      id = R.id.verticalPlayerLock;
      ImageView verticalPlayerLock = ViewBindings.findChildViewById(rootView, id);
      if (verticalPlayerLock == null) {
        break missingId;
      }

      id = R.id.viewDownBg;
      // The target type is plain View, so no cast can fail here; only a missing id stops bind.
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
      // As with viewDownBg, any class passes and only the absence of the id matters.
      View viewSpaceTop = ViewBindings.findChildViewById(rootView, id);
      if (viewSpaceTop == null) {
        break missingId;
      }

      id = R.id.vodMoreViewFullscreen;
      VodMoreViewFullScreen vodMoreViewFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (vodMoreViewFullscreen == null) {
        break missingId;
      }

      id = R.id.windowControllerView;
      // The last lookup in the order; getting past its null check means every id was found and the
      // binding can be built.
      LinearLayout windowControllerView = ViewBindings.findChildViewById(rootView, id);
      if (windowControllerView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout twice, once for the root field and once for playerroot.
      // These casts run only after all lookups succeed, so if the root has the wrong class and a
      // view is also missing, the missing view is reported first; with all views present, the
      // wrong root class gives a ClassCastException.
      return new ActivityPlayerLocal3Binding((RelativeLayout) rootView, adsImgRec, backBtn, batteryLy, bottomView, castBtn, clDown, clResources, clSkip, curProgress, episodeName, exoPlayer, fastForwardLy, forwardSpeedTxt, fullScreen, fullscreenControllerView, imgDownClose, imgSpeed, ivBatteryLevel, ivClose, ivCollections, ivFullScreen, ivNext, llDownloadSourceName, llProgressTips, llSeveral, llSwitchSpeed, magicIndicator, playDLNABack, playPause, playerContainer, playerLock, (RelativeLayout) rootView, ptopBtn, recyclerViewMovieSeveral, resizeBtn, rlBatteryBg, rlPlayerDLNA, scrollTxt, scrollView, settingVerticalLy, settingsBtn, superplayerGestureProgress, superplayerIvPause, superplayerIvWindowForward, superplayerPbLive, superplayerSeekbarProgress, topView, totalProgress, tvDownloadSourceName, tvExitTV, tvName, tvProgressTips, tvSelect, tvSkipStart, tvSwitchScreen, tvSwitchTV, tvTVName, tvTVStatus, tvTimeNow, verticalPlayerLock, viewDownBg, viewPager, viewSpaceTop, vodMoreViewFullscreen, windowControllerView);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing castBtn yields
    // a name ending in id/castBtn, not the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed text and the resource name, naming only the first id that failed
    // in the lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
