/*
 * Binds the fg_video_recommend_new layout to a ShortVideoView and an included empty view. bind
 * finds playerView first and emptyview second, wraps the found empty view in
 * RecyleEmptyViewBinding, and builds the binding only when both are present. Either inflate
 * overload ends in the same bind.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import com.privetia.app.dkplayer.widget.videoview.ShortVideoView;

/** Binding of R.layout.fg_video_recommend_new: its root (FrameLayout) and the views with an id. */
public final class FgVideoRecommendNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ShortVideoView playerView;

  @NonNull
  public final RecyleEmptyViewBinding emptyview;

  private FgVideoRecommendNewBinding(@NonNull FrameLayout rootView, @NonNull ShortVideoView playerView, @NonNull RecyleEmptyViewBinding emptyview) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.emptyview = emptyview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgVideoRecommendNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgVideoRecommendNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root that bind casts to
    // FrameLayout; parent only contributes layout parameters.
    View root = inflater.inflate(R.layout.fg_video_recommend_new, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgVideoRecommendNewBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.playerView;
      ShortVideoView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.emptyview;
      View emptyview = ViewBindings.findChildViewById(rootView, id);
      if (emptyview == null) {
        break missingId;
      }
      // The nested binding receives only the found view, so its own views must lie under
      // emptyview, not elsewhere in rootView.
      RecyleEmptyViewBinding binding_emptyview = RecyleEmptyViewBinding.bind(emptyview);

      return new FgVideoRecommendNewBinding((FrameLayout) rootView, playerView, binding_emptyview);
    }
    // If playerView is missing, emptyview is never looked up and the message names playerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
