/*
 * Gives typed access to the views of the act_message layout. The inflate overloads create the view
 * tree and pass its root to bind, and bind can also be called directly on a root that is already
 * inflated. bind resolves seven ids in order and builds the binding only when every one exists;
 * otherwise it throws with the resource name of the first id it could not find.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * Binds act_message: an advert, the refreshable message list, and its loading and empty views.
 */
public final class ActMessageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout in this layout rather than the TextView used by ActInvetedDetailBinding, so
   * code written against one binding's emptyCl cannot be reused unchanged for the other.
   */
  @NonNull
  public final LinearLayout emptyCl;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ImageView msgAdsImg;

  @NonNull
  public final ImageView noDataImg;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Private, so every instance comes from bind with all seven views already found.
   */
  private ActMessageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout emptyCl,
      @NonNull LinearLayout loadingView, @NonNull ImageView msgAdsImg, @NonNull ImageView noDataImg,
      @NonNull TextView noDataText, @NonNull RecyclerView recycleView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyCl = emptyCl;
    this.loadingView = loadingView;
    this.msgAdsImg = msgAdsImg;
    this.noDataImg = noDataImg;
    this.noDataText = noDataText;
    this.recycleView = recycleView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets layout params suited to it; the actual add waits for
    // attachToParent and needs a non-null parent.
    View root = inflater.inflate(R.layout.act_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActMessageBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    // Lookups run from emptyCl through refreshLayout, and the first one that fails is the only one
    // reported.
    missingId: {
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

      id = R.id.msgAdsImg;
      ImageView msgAdsImg = ViewBindings.findChildViewById(rootView, id);
      if (msgAdsImg == null) {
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

      // The root must be a LinearLayout for this cast to succeed; a different root type throws
      // ClassCastException even when all seven children were found.
      return new ActMessageBinding((LinearLayout) rootView, emptyCl, loadingView, msgAdsImg,
          noDataImg, noDataText, recycleView, refreshLayout);
    }
    // If noDataImg were absent, id would still hold R.id.noDataImg at this point and the message
    // would name the package followed by :id/noDataImg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
