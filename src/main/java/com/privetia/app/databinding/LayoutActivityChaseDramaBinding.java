/*
 * Collects the thirteen id'd views of layout_activity_chase_drama under its NestedScrollView root,
 * so callers reach the three RecyclerViews, the three section LinearLayouts, the TextView links,
 * the advert images and the FrameLayout container through fields. Inflation goes through the two
 * inflate overloads into bind. bind looks each view up by id in a fixed order, stops at the first
 * one missing and throws with its resource name. Only when all thirteen are present does it call
 * the private constructor. Every field is final and set once, so a binding stays tied to the one
 * view tree it was built from.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds layout_activity_chase_drama: the topics strip, the weekly schedule container,
 * favourites and picks for the user, each with its "more" link, and three advert images.
 */
public final class LayoutActivityChaseDramaBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout dramaContainer;

  @NonNull
  public final TextView imgChaseDramaMore;

  @NonNull
  public final TextView imgCollectMore;

  @NonNull
  public final ImageView ivAdBelowCollect;

  @NonNull
  public final ImageView ivAdBelowDrama;

  @NonNull
  public final ImageView ivAdBelowSubject;

  @NonNull
  public final TextView ivMovieFeaturesMore;

  @NonNull
  public final LinearLayout layoutCollect;

  @NonNull
  public final LinearLayout layoutMayLike;

  @NonNull
  public final LinearLayout layoutSubject;

  @NonNull
  public final RecyclerView recyclerFeatures;

  @NonNull
  public final RecyclerView rlvCollect;

  @NonNull
  public final RecyclerView rlvMayLike;

  private LayoutActivityChaseDramaBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout dramaContainer, @NonNull TextView imgChaseDramaMore,
      @NonNull TextView imgCollectMore, @NonNull ImageView ivAdBelowCollect,
      @NonNull ImageView ivAdBelowDrama, @NonNull ImageView ivAdBelowSubject,
      @NonNull TextView ivMovieFeaturesMore, @NonNull LinearLayout layoutCollect,
      @NonNull LinearLayout layoutMayLike, @NonNull LinearLayout layoutSubject,
      @NonNull RecyclerView recyclerFeatures, @NonNull RecyclerView rlvCollect,
      @NonNull RecyclerView rlvMayLike) {
    this.rootView = rootView;
    this.dramaContainer = dramaContainer;
    this.imgChaseDramaMore = imgChaseDramaMore;
    this.imgCollectMore = imgCollectMore;
    this.ivAdBelowCollect = ivAdBelowCollect;
    this.ivAdBelowDrama = ivAdBelowDrama;
    this.ivAdBelowSubject = ivAdBelowSubject;
    this.ivMovieFeaturesMore = ivMovieFeaturesMore;
    this.layoutCollect = layoutCollect;
    this.layoutMayLike = layoutMayLike;
    this.layoutSubject = layoutSubject;
    this.recyclerFeatures = recyclerFeatures;
    this.rlvCollect = rlvCollect;
    this.rlvMayLike = rlvMayLike;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActivityChaseDramaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActivityChaseDramaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done separately below, so passing
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_activity_chase_drama, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActivityChaseDramaBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    // Lookups follow the order of the constructor parameters, so if both rlvCollect and rlvMayLike
    // are missing, the exception names rlvCollect, the one checked first.
    missingId: {
      id = R.id.dramaContainer;
      // findChildViewById is generic and takes its type from the variable, so a view with this id
      // but of another type throws ClassCastException here instead of following the missing-view
      // path.
      FrameLayout dramaContainer = ViewBindings.findChildViewById(rootView, id);
      if (dramaContainer == null) {
        break missingId;
      }

      id = R.id.imgChaseDramaMore;
      TextView imgChaseDramaMore = ViewBindings.findChildViewById(rootView, id);
      if (imgChaseDramaMore == null) {
        break missingId;
      }

      id = R.id.imgCollectMore;
      TextView imgCollectMore = ViewBindings.findChildViewById(rootView, id);
      if (imgCollectMore == null) {
        break missingId;
      }

      id = R.id.ivAdBelowCollect;
      ImageView ivAdBelowCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivAdBelowCollect == null) {
        break missingId;
      }

      id = R.id.ivAdBelowDrama;
      ImageView ivAdBelowDrama = ViewBindings.findChildViewById(rootView, id);
      if (ivAdBelowDrama == null) {
        break missingId;
      }

      id = R.id.ivAdBelowSubject;
      ImageView ivAdBelowSubject = ViewBindings.findChildViewById(rootView, id);
      if (ivAdBelowSubject == null) {
        break missingId;
      }

      id = R.id.ivMovieFeaturesMore;
      TextView ivMovieFeaturesMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMovieFeaturesMore == null) {
        break missingId;
      }

      id = R.id.layoutCollect;
      LinearLayout layoutCollect = ViewBindings.findChildViewById(rootView, id);
      if (layoutCollect == null) {
        break missingId;
      }

      id = R.id.layoutMayLike;
      LinearLayout layoutMayLike = ViewBindings.findChildViewById(rootView, id);
      if (layoutMayLike == null) {
        break missingId;
      }

      id = R.id.layoutSubject;
      LinearLayout layoutSubject = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubject == null) {
        break missingId;
      }

      id = R.id.recyclerFeatures;
      RecyclerView recyclerFeatures = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFeatures == null) {
        break missingId;
      }

      id = R.id.rlvCollect;
      RecyclerView rlvCollect = ViewBindings.findChildViewById(rootView, id);
      if (rlvCollect == null) {
        break missingId;
      }

      id = R.id.rlvMayLike;
      RecyclerView rlvMayLike = ViewBindings.findChildViewById(rootView, id);
      if (rlvMayLike == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast requires the root to be a
      // NestedScrollView, as this layout's root is.
      return new LayoutActivityChaseDramaBinding((NestedScrollView) rootView, dramaContainer,
          imgChaseDramaMore, imgCollectMore, ivAdBelowCollect, ivAdBelowDrama, ivAdBelowSubject,
          ivMovieFeaturesMore, layoutCollect, layoutMayLike, layoutSubject, recyclerFeatures,
          rlvCollect, rlvMayLike);
    }
    // Only the break reaches here, with id set to the failed lookup; the message then reads e.g.
    // Missing required view with ID: com.privetia.app:id/layoutSubject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
