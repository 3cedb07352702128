/*
 * Gives typed access to the eight child views of the fragment_ranking_item layout below its
 * RelativeLayout root: a RecyclerView, a SmartRefreshLayout, a LinearLayout and a
 * ConstraintLayout, plus progress, image and text views. The inflate overloads build the tree and
 * pass it to bind, which resolves every child by id before calling the private constructor. A
 * binding therefore exists only when all eight views were found, and its public final fields never
 * change after construction.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentRankingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout emptyCl;

  @NonNull
  public final ProgressBar loadingImage;

  @NonNull
  public final TextView loadingTxt;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ImageView noDataImg;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentRankingItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout emptyCl, @NonNull ProgressBar loadingImage,
      @NonNull TextView loadingTxt, @NonNull LinearLayout loadingView, @NonNull ImageView noDataImg,
      @NonNull TextView noDataText, @NonNull RecyclerView recycleView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyCl = emptyCl;
    this.loadingImage = loadingImage;
    this.loadingTxt = loadingTxt;
    this.loadingView = loadingView;
    this.noDataImg = noDataImg;
    this.noDataText = noDataText;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false so parent contributes only layout params;
    // attaching is done manually below and fails with a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ranking_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingItemBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be reported by name.
    int id;
    // Each step stores the id before searching, so the code after the block always knows which
    // lookup failed. Lookups stop at the first null. For example, if both noDataImg and
    // recycleView are absent, the exception names only noDataImg's id, and the later views are
    // never searched.
    missingId: {
      id = R.id.emptyCl;
      ConstraintLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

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

      id = R.id.noDataImg;
      ImageView noDataImg = ViewBindings.findChildViewById(rootView, id);
      if (noDataImg == null) {
        break missingId;
      }

      id = R.id.noDataText;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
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

      // Reached only after all eight lookups succeed. A root that is not a RelativeLayout throws
      // ClassCastException here, after the searches, instead of the missing-view exception.
      return new FragmentRankingItemBinding((RelativeLayout) rootView, emptyCl, loadingImage,
          loadingTxt, loadingView, noDataImg, noDataText, recycleView, refreshLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable; an id with no resource name would instead raise Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
