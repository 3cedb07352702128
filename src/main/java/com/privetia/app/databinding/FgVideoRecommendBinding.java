/*
 * Binds the fg_video_recommend layout to an AliyunListPlayerView, a SeekBar and an included
 * empty-view layout. bind looks up playerView, progressBarPlayer and emptyview in that order. The
 * emptyview lookup only checks that some view with that id exists, then hands it to
 * RecyleEmptyViewBinding.bind, so that field holds a nested binding rather than a View.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import com.privetia.app.videolist.view.AliyunListPlayerView;

/** Binding of R.layout.fg_video_recommend: its root (FrameLayout) and the views with an id. */
public final class FgVideoRecommendBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AliyunListPlayerView playerView;

  @NonNull
  public final SeekBar progressBarPlayer;

  /**
   * Unlike the other fields this is a binding, not a view; the views of the included layout are
   * reached through it.
   */
  @NonNull
  public final RecyleEmptyViewBinding emptyview;

  private FgVideoRecommendBinding(@NonNull FrameLayout rootView, @NonNull AliyunListPlayerView playerView, @NonNull SeekBar progressBarPlayer, @NonNull RecyleEmptyViewBinding emptyview) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.progressBarPlayer = progressBarPlayer;
    this.emptyview = emptyview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgVideoRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgVideoRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the FrameLayout root itself, and parent, if given,
    // only supplies layout parameters.
    View root = inflater.inflate(R.layout.fg_video_recommend, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgVideoRecommendBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.playerView;
      AliyunListPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.progressBarPlayer;
      SeekBar progressBarPlayer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarPlayer == null) {
        break missingId;
      }

      id = R.id.emptyview;
      // Read as a plain View, since only the nested binding needs to know the included layout's
      // concrete types.
      View emptyview = ViewBindings.findChildViewById(rootView, id);
      if (emptyview == null) {
        break missingId;
      }
      // Runs only after the id was found; anything the nested bind throws propagates out of this
      // method unchanged.
      RecyleEmptyViewBinding binding_emptyview = RecyleEmptyViewBinding.bind(emptyview);

      return new FgVideoRecommendBinding((FrameLayout) rootView, playerView, progressBarPlayer, binding_emptyview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
