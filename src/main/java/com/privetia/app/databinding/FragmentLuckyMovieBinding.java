/*
 * Wraps an inflated fragment_lucky_movie tree so callers reach its card stack, action row, two
 * buttons and nested empty-view binding through final fields instead of repeated lookups. Both
 * inflate overloads lead to bind, which looks up each view by id in a fixed order and calls the
 * private constructor only after all five are found. A missing view ends in a NullPointerException
 * naming the id, and a view of the wrong class fails when it is assigned to its typed local.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

import com.beyondsw.lib.widget.StackCardsView;

/**
 * Binds fragment_lucky_movie: the explore card stack, its buttons and the error view.
 */
public final class FragmentLuckyMovieBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StackCardsView cards;

  @NonNull
  public final LinearLayout actionPart;

  @NonNull
  public final ImageView btnNegative;

  @NonNull
  public final ImageView btnCollect;

  @NonNull
  public final RecyleEmptyViewBinding emptyview;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private FragmentLuckyMovieBinding(@NonNull RelativeLayout rootView, @NonNull StackCardsView cards, @NonNull LinearLayout actionPart, @NonNull ImageView btnNegative, @NonNull ImageView btnCollect, @NonNull RecyleEmptyViewBinding emptyview) {
    this.rootView = rootView;
    this.cards = cards;
    this.actionPart = actionPart;
    this.btnNegative = btnNegative;
    this.btnCollect = btnCollect;
    this.emptyview = emptyview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLuckyMovieBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLuckyMovieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand below, so the parent only supplies layout
    // params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_lucky_movie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLuckyMovieBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.cards;
      StackCardsView cards = ViewBindings.findChildViewById(rootView, id);
      if (cards == null) {
        break missingId;
      }

      id = R.id.actionPart;
      LinearLayout actionPart = ViewBindings.findChildViewById(rootView, id);
      if (actionPart == null) {
        break missingId;
      }

      id = R.id.btnNegative;
      ImageView btnNegative = ViewBindings.findChildViewById(rootView, id);
      if (btnNegative == null) {
        break missingId;
      }

      id = R.id.btnCollect;
      ImageView btnCollect = ViewBindings.findChildViewById(rootView, id);
      if (btnCollect == null) {
        break missingId;
      }

      id = R.id.emptyview;
      View emptyview = ViewBindings.findChildViewById(rootView, id);
      if (emptyview == null) {
        break missingId;
      }
      // The include root is handed to RecyleEmptyViewBinding.bind, and that call runs only after
      // the other four views were found.
      RecyleEmptyViewBinding binding_emptyview = RecyleEmptyViewBinding.bind(emptyview);

      // The cast assumes the layout root is a RelativeLayout; any other root class throws
      // ClassCastException here, after every lookup has already succeeded.
      return new FragmentLuckyMovieBinding((RelativeLayout) rootView, cards, actionPart, btnNegative, btnCollect, binding_emptyview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
