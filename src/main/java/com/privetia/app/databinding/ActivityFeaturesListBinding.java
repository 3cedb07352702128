/*
 * Gives typed access to the four views of the activity_features_list layout under a
 * ConstraintLayout root. inflate builds the tree and passes its root to bind, which finds each
 * view by ID in turn. bind constructs the holder only once all four are found; a missing view
 * instead ends in a NullPointerException naming its ID.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class ActivityFeaturesListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingImage;

  @NonNull
  public final TextView loadingTxt;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final RecyclerView mRecyclerView;

  private ActivityFeaturesListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingImage, @NonNull TextView loadingTxt,
      @NonNull LinearLayout loadingView, @NonNull RecyclerView mRecyclerView) {
    this.rootView = rootView;
    this.loadingImage = loadingImage;
    this.loadingTxt = loadingTxt;
    this.loadingView = loadingView;
    this.mRecyclerView = mRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeaturesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeaturesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout's own root, not the parent, reaches bind. Passing
    // attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_features_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeaturesListBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks to the throw below with id still set to that view's ID. For
    // example, if loadingView is missing, mRecyclerView is never searched and the message names
    // loadingView.
    missingId: {
      id = R.id.loading_image;
      ProgressBar loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loading_txt;
      TextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingTxt == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, after all lookups have passed. A layout whose top
      // element is another class throws ClassCastException here.
      return new ActivityFeaturesListBinding((ConstraintLayout) rootView, loadingImage, loadingTxt,
          loadingView, mRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
