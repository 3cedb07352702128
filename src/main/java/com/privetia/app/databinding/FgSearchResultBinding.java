/*
 * Holds typed references to seven views of the fg_search_result layout under a FrameLayout root.
 * inflate builds the view tree and passes it to bind. bind resolves adminTv, emptyCl, loadingView,
 * refreshLayout, searchRecyclerView, tvSearchNoDataTip and tvSearchResultCount in that order, then
 * either returns a binding with all of them set or throws naming the first id it could not find.
 * The binding only stores the views and changes none of their state.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds fg_search_result: the result count, the refreshable result list, the empty state with its
 * report link, and the loading view.
 */
public final class FgSearchResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView adminTv;

  @NonNull
  public final LinearLayout emptyCl;

  /**
   * emptyCl and loadingView are both LinearLayouts; this binding sets neither one's visibility, so
   * the code using it decides which is shown.
   */
  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView searchRecyclerView;

  @NonNull
  public final TextView tvSearchNoDataTip;

  @NonNull
  public final TextView tvSearchResultCount;

  private FgSearchResultBinding(@NonNull FrameLayout rootView, @NonNull TextView adminTv,
      @NonNull LinearLayout emptyCl, @NonNull LinearLayout loadingView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView searchRecyclerView,
      @NonNull TextView tvSearchNoDataTip, @NonNull TextView tvSearchResultCount) {
    this.rootView = rootView;
    this.adminTv = adminTv;
    this.emptyCl = emptyCl;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
    this.searchRecyclerView = searchRecyclerView;
    this.tvSearchNoDataTip = tvSearchNoDataTip;
    this.tvSearchResultCount = tvSearchResultCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the inflated FrameLayout rather than parent;
    // parent, when given, still supplies layout parameters.
    View root = inflater.inflate(R.layout.fg_search_result, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgSearchResultBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.adminTv;
      TextView adminTv = ViewBindings.findChildViewById(rootView, id);
      if (adminTv == null) {
        break missingId;
      }

      id = R.id.emptyCl;
      LinearLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // refreshLayout and searchRecyclerView are each looked up from rootView, so each only has to
      // exist somewhere beneath the root, whatever their nesting.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.searchRecyclerView;
      RecyclerView searchRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvSearchNoDataTip;
      TextView tvSearchNoDataTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchNoDataTip == null) {
        break missingId;
      }

      id = R.id.tvSearchResultCount;
      TextView tvSearchResultCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchResultCount == null) {
        break missingId;
      }

      // The root is cast only here, after all seven lookups, so a root of another type with every
      // id present gives ClassCastException rather than the missing-view error.
      return new FgSearchResultBinding((FrameLayout) rootView, adminTv, emptyCl, loadingView,
          refreshLayout, searchRecyclerView, tvSearchNoDataTip, tvSearchResultCount);
    }
    // Example: if only tvSearchNoDataTip is absent, the first five lookups pass, id is
    // R.id.tvSearchNoDataTip, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
