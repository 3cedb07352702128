/*
 * Gives typed, already-found references to the views of the activity_movie layout, whose root is a
 * CoordinatorLayout. Both inflate overloads end in bind. bind searches the root for seven ids in a
 * fixed order and builds the binding only if every one is found; the first absent id stops it with
 * a NullPointerException that names it. The private constructor sets each field once, so a binding
 * keeps pointing at the same view objects for its whole life.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds activity_movie: the top image and the bottom sheet of MovieActivity.
 */
public final class ActivityMovieBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the incoming view to CoordinatorLayout only after all lookups
   * succeed, so a root of another class fails with ClassCastException rather than a missing-id
   * error.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView imageTopView;

  @NonNull
  public final NestedScrollView scrollParentView;

  @NonNull
  public final LinearLayout segmentDesc;

  @NonNull
  public final TextView btnSwitchline;

  @NonNull
  public final TextView btnPlaymovie;

  @NonNull
  public final TextView movieDesc;

  @NonNull
  public final RecyclerView rvHomeItemView;

  private ActivityMovieBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView imageTopView, @NonNull NestedScrollView scrollParentView, @NonNull LinearLayout segmentDesc, @NonNull TextView btnSwitchline, @NonNull TextView btnPlaymovie, @NonNull TextView movieDesc, @NonNull RecyclerView rvHomeItemView) {
    this.rootView = rootView;
    this.imageTopView = imageTopView;
    this.scrollParentView = scrollParentView;
    this.segmentDesc = segmentDesc;
    this.btnSwitchline = btnSwitchline;
    this.btnPlaymovie = btnPlaymovie;
    this.movieDesc = movieDesc;
    this.rvHomeItemView = rvHomeItemView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container until
    // something adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself, which bind needs; the
    // parent, when given, only supplies layout params here.
    View root = inflater.inflate(R.layout.activity_movie, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovieBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.imageTopView;
      // The walk stops at the first absent view, so if both segmentDesc and movieDesc are missing,
      // the message names segmentDesc.
      ImageView imageTopView = ViewBindings.findChildViewById(rootView, id);
      if (imageTopView == null) {
        break missingId;
      }

      id = R.id.scrollParentView;
      NestedScrollView scrollParentView = ViewBindings.findChildViewById(rootView, id);
      if (scrollParentView == null) {
        break missingId;
      }

      id = R.id.segmentDesc;
      LinearLayout segmentDesc = ViewBindings.findChildViewById(rootView, id);
      if (segmentDesc == null) {
        break missingId;
      }

      id = R.id.btnSwitchline;
      TextView btnSwitchline = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitchline == null) {
        break missingId;
      }

      id = R.id.btnPlaymovie;
      TextView btnPlaymovie = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaymovie == null) {
        break missingId;
      }

      id = R.id.movieDesc;
      TextView movieDesc = ViewBindings.findChildViewById(rootView, id);
      if (movieDesc == null) {
        break missingId;
      }

      id = R.id.rvHomeItemView;
      RecyclerView rvHomeItemView = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeItemView == null) {
        break missingId;
      }

      // Every local passed here was checked non-null above, which is what makes the binding's
      // @NonNull fields hold.
      return new ActivityMovieBinding((CoordinatorLayout) rootView, imageTopView, scrollParentView, segmentDesc, btnSwitchline, btnPlaymovie, movieDesc, rvHomeItemView);
    }
    // getResourceName turns the int id into a full name of the form package:id/movieDesc for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
