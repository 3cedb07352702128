/*
 * Holds the views of the activity_account_flow layout in typed final fields, so callers skip
 * repeated lookups. Both inflate overloads inflate the layout and pass its root to bind, which
 * finds each child with an id in a fixed order and only then calls the private constructor. bind
 * can also be used on a root inflated elsewhere. If any child is absent, bind throws instead of
 * returning, so every binding it returns has all five views.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.activity_account_flow: its root (LinearLayout) and the views with an id. */
public final class ActivityAccountFlowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final RecyclerView rvFlow;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvTotal;

  /**
   * Private, so that bind, which checks every view first, is the one way to build an instance.
   */
  private ActivityAccountFlowBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout loadingView, @NonNull RecyclerView rvFlow,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvEmpty,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.rvFlow = rvFlow;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmpty = tvEmpty;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that match it. attachToRoot stays
    // false, so inflate returns the layout's own root rather than the parent, and bind receives
    // that root.
    View root = inflater.inflate(R.layout.activity_account_flow, parent, false);
    // With attachToParent true, parent must not be null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountFlowBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // The order of the checks decides what is reported: with tvEmpty and tvTotal both absent, the
    // exception names tvEmpty.
    missingId: {
      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rvFlow;
      RecyclerView rvFlow = ViewBindings.findChildViewById(rootView, id);
      if (rvFlow == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; any other root type fails here with a
      // ClassCastException.
      return new ActivityAccountFlowBinding((LinearLayout) rootView, loadingView, rvFlow,
          swipeRefreshLayout, tvEmpty, tvTotal);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // package name followed by :id/tvEmpty rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
