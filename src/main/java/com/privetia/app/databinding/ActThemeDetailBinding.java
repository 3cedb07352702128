/*
 * Binds the views of the act_theme_detail layout to typed fields, with a CoordinatorLayout as the
 * root. inflate builds the tree and hands it to bind, which looks up each required id in order and
 * stops at the first one that is missing. It returns a binding only when every lookup succeeds,
 * and otherwise throws with the name of the first missing id.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.privetia.app.R;

import net.center.blurview.ShapeBlurView;

public final class ActThemeDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ShapeBlurView blurview;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgMovie;

  @NonNull
  public final ImageView ivRoate;

  @NonNull
  public final TextView numberTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlBg;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this constructor, after all fourteen lookups have returned non-null, so every
   * field is non-null.
   */
  private ActThemeDetailBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull ShapeBlurView blurview, @NonNull TextView descTv, @NonNull ImageView imgBack,
      @NonNull ImageView imgBg, @NonNull ImageView imgMovie, @NonNull ImageView ivRoate,
      @NonNull TextView numberTv, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlBg,
      @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.blurview = blurview;
    this.descTv = descTv;
    this.imgBack = imgBack;
    this.imgBg = imgBg;
    this.imgMovie = imgMovie;
    this.ivRoate = ivRoate;
    this.numberTv = numberTv;
    this.recyclerView = recyclerView;
    this.rlBg = rlBg;
    this.title = title;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActThemeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActThemeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is left to the explicit
    // addView below so that the inflated root, not the parent, is passed to bind.
    View root = inflater.inflate(R.layout.act_theme_detail, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActThemeDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still naming that view, and only a full
    // pass reaches the return.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.blurview;
      ShapeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      id = R.id.descTv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = ViewBindings.findChildViewById(rootView, id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_bg;
      ImageView imgBg = ViewBindings.findChildViewById(rootView, id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.img_movie;
      ImageView imgMovie = ViewBindings.findChildViewById(rootView, id);
      if (imgMovie == null) {
        break missingId;
      }

      id = R.id.ivRoate;
      ImageView ivRoate = ViewBindings.findChildViewById(rootView, id);
      if (ivRoate == null) {
        break missingId;
      }

      id = R.id.numberTv;
      TextView numberTv = ViewBindings.findChildViewById(rootView, id);
      if (numberTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlBg;
      RelativeLayout rlBg = ViewBindings.findChildViewById(rootView, id);
      if (rlBg == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root to CoordinatorLayout. Any other root type throws a ClassCastException here,
      // after all lookups have passed, rather than the missing-view error.
      return new ActThemeDetailBinding((CoordinatorLayout) rootView, appBar, blurview, descTv,
          imgBack, imgBg, imgMovie, ivRoate, numberTv, recyclerView, rlBg, title, toolbar,
          toolbarLayout, tvTitle);
    }
    // Turns the id of the first failed lookup into its full resource name. For example, a missing
    // recyclerView leaves id set to R.id.recyclerView, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
