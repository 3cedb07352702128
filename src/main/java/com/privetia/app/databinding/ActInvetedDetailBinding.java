/*
 * Gives typed access to the views of the act_inveted_detail layout, so callers do not repeat id
 * lookups. Callers either inflate the layout through one of the inflate overloads, which hand the
 * new root to bind, or pass an already inflated root straight to bind. bind looks up thirteen ids
 * in a fixed order and builds an instance only when every one resolves; otherwise it throws,
 * naming the first id it could not find. Every field is final and set once in the private
 * constructor, so a binding always points at one view tree.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** Binding of R.layout.act_inveted_detail: its root (LinearLayout) and the views with an id. */
public final class ActInvetedDetailBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView here, while the field of the same name in ActMessageBinding is a
   * LinearLayout; each binding takes its field types from its own layout.
   */
  @NonNull
  public final TextView emptyCl;

  @NonNull
  public final ImageView gift;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final RecyclerView recycleView;

  /**
   * The layout holds both this SmartRefreshLayout and the SwipeRefreshLayout below as separate
   * views, and bind fails unless both are present.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView todayScore;

  @NonNull
  public final TextView tvMyScore;

  @NonNull
  public final TextView weekScore;

  @NonNull
  public final TextView yestdayScore;

  /**
   * Private, so instances come only from bind after every view has been found, and no binding can
   * hold a null view.
   */
  private ActInvetedDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyCl,
      @NonNull ImageView gift, @NonNull ImageView ivAd, @NonNull FrameLayout loadingView,
      @NonNull RecyclerView recycleView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView rightText, @NonNull RelativeLayout rlBack,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView todayScore,
      @NonNull TextView tvMyScore, @NonNull TextView weekScore, @NonNull TextView yestdayScore) {
    this.rootView = rootView;
    this.emptyCl = emptyCl;
    this.gift = gift;
    this.ivAd = ivAd;
    this.loadingView = loadingView;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
    this.rightText = rightText;
    this.rlBack = rlBack;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.todayScore = todayScore;
    this.tvMyScore = tvMyScore;
    this.weekScore = weekScore;
    this.yestdayScore = yestdayScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActInvetedDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout params from a container and leaves it
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActInvetedDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it; the add happens below only on request, and then parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.act_inveted_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any add, so a missing view throws even though the root is already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActInvetedDetailBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // Each successful lookup falls through to the return inside the block, so the code after the
    // block runs only when a view is missing.
    missingId: {
      id = R.id.emptyCl;
      TextView emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

      id = R.id.gift;
      ImageView gift = ViewBindings.findChildViewById(rootView, id);
      if (gift == null) {
        break missingId;
      }

      id = R.id.ivAd;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.rlBack;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.todayScore;
      TextView todayScore = ViewBindings.findChildViewById(rootView, id);
      if (todayScore == null) {
        break missingId;
      }

      id = R.id.tvMyScore;
      TextView tvMyScore = ViewBindings.findChildViewById(rootView, id);
      if (tvMyScore == null) {
        break missingId;
      }

      id = R.id.weekScore;
      TextView weekScore = ViewBindings.findChildViewById(rootView, id);
      if (weekScore == null) {
        break missingId;
      }

      id = R.id.yestdayScore;
      TextView yestdayScore = ViewBindings.findChildViewById(rootView, id);
      if (yestdayScore == null) {
        break missingId;
      }

      // The cast assumes the root given to bind is a LinearLayout; any other root type throws
      // ClassCastException here, after all thirteen lookups have succeeded.
      return new ActInvetedDetailBinding((LinearLayout) rootView, emptyCl, gift, ivAd, loadingView,
          recycleView, refreshLayout, rightText, rlBack, swipeRefreshLayout, todayScore, tvMyScore,
          weekScore, yestdayScore);
    }
    // getResourceName returns the full package:type/entry form, so if gift were missing, id would
    // hold R.id.gift and the message would end with the package name followed by :id/gift.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
