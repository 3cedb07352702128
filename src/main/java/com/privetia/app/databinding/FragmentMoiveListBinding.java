/*
 * Holds direct references to the views of an inflated fragment_moive_list tree, with the included
 * empty view wrapped in its own RecyleEmptyViewBinding. Either inflate overload produces the root
 * and hands it to bind, which resolves nine ids in order, nests the include binding as soon as its
 * root is found, and only then builds the instance. The first missing id becomes a
 * NullPointerException message, so a caller never receives a binding with a null field.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Binds fragment_moive_list: the collapsing filter bar (toolbar2), the floating filter panel
 * shown when it is collapsed, the movie grid, the empty view (an include of recyle_empty_view)
 * and the fab.
 */
public final class FragmentMoiveListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView adsImg;

  @NonNull
  public final RecyleEmptyViewBinding emptyview;

  @NonNull
  public final LinearLayout expendedLayout;

  @NonNull
  public final ImageView fab;

  @NonNull
  public final FrameLayout floatingLayout;

  @NonNull
  public final TextView floatingText;

  @NonNull
  public final TextView selectiontips;

  @NonNull
  public final AppBarLayout toolbar2;

  @NonNull
  public final RecyclerView videosListview;

  /**
   * Only bind calls this, after each of the nine views was found, so every public field is
   * non-null for the binding's lifetime.
   */
  private FragmentMoiveListBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView adsImg,
      @NonNull RecyleEmptyViewBinding emptyview, @NonNull LinearLayout expendedLayout,
      @NonNull ImageView fab, @NonNull FrameLayout floatingLayout, @NonNull TextView floatingText,
      @NonNull TextView selectiontips, @NonNull AppBarLayout toolbar2,
      @NonNull RecyclerView videosListview) {
    this.rootView = rootView;
    this.adsImg = adsImg;
    this.emptyview = emptyview;
    this.expendedLayout = expendedLayout;
    this.fab = fab;
    this.floatingLayout = floatingLayout;
    this.floatingText = floatingText;
    this.selectiontips = selectiontips;
    this.toolbar2 = toolbar2;
    this.videosListview = videosListview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoiveListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is returned unattached and built without a
    // parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params suited to the parent without
    // adding the view; addView below does the attaching, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_moive_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoiveListBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.adsImg;
      ImageView adsImg = ViewBindings.findChildViewById(rootView, id);
      if (adsImg == null) {
        break missingId;
      }

      id = R.id.emptyview;
      // Kept as a plain View because it is only handed to RecyleEmptyViewBinding.bind, not stored
      // directly.
      View emptyview_ = ViewBindings.findChildViewById(rootView, id);
      if (emptyview_ == null) {
        break missingId;
      }
      // The nested binding is built here, before expendedLayout is looked up, so anything thrown
      // inside it surfaces ahead of any later missing id.
      RecyleEmptyViewBinding emptyview = RecyleEmptyViewBinding.bind(emptyview_);

      id = R.id.expendedLayout;
      LinearLayout expendedLayout = ViewBindings.findChildViewById(rootView, id);
      if (expendedLayout == null) {
        break missingId;
      }

      id = R.id.fab;
      ImageView fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.floatingLayout;
      FrameLayout floatingLayout = ViewBindings.findChildViewById(rootView, id);
      if (floatingLayout == null) {
        break missingId;
      }

      id = R.id.floatingText;
      TextView floatingText = ViewBindings.findChildViewById(rootView, id);
      if (floatingText == null) {
        break missingId;
      }

      id = R.id.selectiontips;
      TextView selectiontips = ViewBindings.findChildViewById(rootView, id);
      if (selectiontips == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      AppBarLayout toolbar2 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar2 == null) {
        break missingId;
      }

      id = R.id.videosListview;
      RecyclerView videosListview = ViewBindings.findChildViewById(rootView, id);
      if (videosListview == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout matches getRoot's type; a different root class throws
      // ClassCastException even though all lookups succeeded.
      return new FragmentMoiveListBinding((CoordinatorLayout) rootView, adsImg, emptyview,
          expendedLayout, fab, floatingLayout, floatingText, selectiontips, toolbar2,
          videosListview);
    }
    // id still holds the last value assigned before the break, e.g. R.id.fab if fab was the first
    // missing view, and getResourceName turns it into the package:id/fab form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
