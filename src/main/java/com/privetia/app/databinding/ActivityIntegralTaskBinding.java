/*
 * Wraps the activity_integral_task layout, whose FrameLayout root holds a SwipeRefreshLayout, a
 * RecyclerView and eleven other views with ids, most of them TextViews. inflate builds the views
 * and passes the root to bind. bind checks all thirteen ids in a fixed order and builds the
 * binding only when each is found, or throws naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.activity_integral_task: its root (FrameLayout) and the views with an id. */
public final class ActivityIntegralTaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * TextView here, though ActivityHistoryBinding binds the same R.id.emptyCl as a LinearLayout.
   */
  @NonNull
  public final TextView emptyCl;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivSymbol;

  @NonNull
  public final LinearLayout llTask;

  /**
   * FrameLayout like the root, but a separate view found below it.
   */
  @NonNull
  public final FrameLayout loadingView;

  /**
   * Bound from R.id.mRecyclerView, a different id from the R.id.recyclerView of
   * ActivityHistoryBinding and ActivityDownListGroupBinding.
   */
  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final LinearLayout rlWeekCompare;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView todayScore;

  @NonNull
  public final TextView tvMyScore;

  @NonNull
  public final TextView tvWeekCompare;

  @NonNull
  public final TextView weekScore;

  @NonNull
  public final TextView yestdayScore;

  /**
   * Fourteen parameters, with the root first. Five TextViews run together from todayScore to
   * yestdayScore, so a swap among them would still compile.
   */
  private ActivityIntegralTaskBinding(@NonNull FrameLayout rootView, @NonNull TextView emptyCl,
      @NonNull ImageView ivAd, @NonNull ImageView ivSymbol, @NonNull LinearLayout llTask,
      @NonNull FrameLayout loadingView, @NonNull RecyclerView mRecyclerView,
      @NonNull LinearLayout rlWeekCompare, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView todayScore, @NonNull TextView tvMyScore, @NonNull TextView tvWeekCompare,
      @NonNull TextView weekScore, @NonNull TextView yestdayScore) {
    this.rootView = rootView;
    this.emptyCl = emptyCl;
    this.ivAd = ivAd;
    this.ivSymbol = ivSymbol;
    this.llTask = llTask;
    this.loadingView = loadingView;
    this.mRecyclerView = mRecyclerView;
    this.rlWeekCompare = rlWeekCompare;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.todayScore = todayScore;
    this.tvMyScore = tvMyScore;
    this.tvWeekCompare = tvWeekCompare;
    this.weekScore = weekScore;
    this.yestdayScore = yestdayScore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntegralTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntegralTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so bind gets the
    // inflated root itself.
    View root = inflater.inflate(R.layout.activity_integral_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntegralTaskBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // Example: with swipeRefreshLayout absent and every earlier id present, id holds
    // R.id.swipeRefreshLayout, the eighth lookup, when the break runs.
    missingId: {
      id = R.id.emptyCl;
      TextView emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

      id = R.id.ivAd;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.ivSymbol;
      ImageView ivSymbol = ViewBindings.findChildViewById(rootView, id);
      if (ivSymbol == null) {
        break missingId;
      }

      id = R.id.llTask;
      LinearLayout llTask = ViewBindings.findChildViewById(rootView, id);
      if (llTask == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.rlWeekCompare;
      LinearLayout rlWeekCompare = ViewBindings.findChildViewById(rootView, id);
      if (rlWeekCompare == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // SwipeRefreshLayout comes from AndroidX; the layout must use that class at this id or the
      // cast fails.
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

      id = R.id.tvWeekCompare;
      TextView tvWeekCompare = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekCompare == null) {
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

      // The root must be a FrameLayout for this cast; the ids found above may sit at any depth
      // under it.
      return new ActivityIntegralTaskBinding((FrameLayout) rootView, emptyCl, ivAd, ivSymbol,
          llTask, loadingView, mRecyclerView, rlWeekCompare, swipeRefreshLayout, todayScore,
          tvMyScore, tvWeekCompare, weekScore, yestdayScore);
    }
    // Reached only through a break, so id is always the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
