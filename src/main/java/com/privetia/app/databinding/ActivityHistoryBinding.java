/*
 * Wraps the activity_history layout: a RelativeLayout root with twelve views looked up by id,
 * among them an AppBarLayout, a RecyclerView, a FrameLayout and several LinearLayouts, ImageViews
 * and TextViews. inflate creates the views and hands the root to bind, which checks all twelve ids
 * in order and only then builds the binding. Because none of the ids is optional, the layout must
 * contain every one in any configuration it is inflated with, or bind throws naming the first one
 * missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.privetia.app.R;

/** Binding of R.layout.activity_history: its root (RelativeLayout) and the views with an id. */
public final class ActivityHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adsImg;

  @NonNull
  public final AppBarLayout appBarLy;

  @NonNull
  public final TextView btDelete;

  /**
   * LinearLayout here, while ActivityIntegralTaskBinding types R.id.emptyCl as a TextView, so the
   * two fields cannot be handled as the same class.
   */
  @NonNull
  public final LinearLayout emptyCl;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final ImageView noDataImg;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final LinearLayout noLoginLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * RelativeLayout here, but a LinearLayout in ActivityDownListGroupBinding for the same id.
   */
  @NonNull
  public final RelativeLayout rlDeleteArea;

  @NonNull
  public final TextView tvDeleteAll;

  @NonNull
  public final TextView tvLogin;

  /**
   * All thirteen parameters are required non-null views, and bind supplies them in this same
   * order.
   */
  private ActivityHistoryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView adsImg,
      @NonNull AppBarLayout appBarLy, @NonNull TextView btDelete, @NonNull LinearLayout emptyCl,
      @NonNull FrameLayout loadingView, @NonNull ImageView noDataImg, @NonNull TextView noDataText,
      @NonNull LinearLayout noLoginLayout, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlDeleteArea, @NonNull TextView tvDeleteAll,
      @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.adsImg = adsImg;
    this.appBarLy = appBarLy;
    this.btDelete = btDelete;
    this.emptyCl = emptyCl;
    this.loadingView = loadingView;
    this.noDataImg = noDataImg;
    this.noDataText = noDataText;
    this.noLoginLayout = noLoginLayout;
    this.recyclerView = recyclerView;
    this.rlDeleteArea = rlDeleteArea;
    this.tvDeleteAll = tvDeleteAll;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from its layout_ attributes and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand means bind always receives the new root, not parent.
    View root = inflater.inflate(R.layout.activity_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // Example: in a layout missing both noDataImg and tvLogin, id stops at R.id.noDataImg, the
    // sixth lookup, and tvLogin is never tried.
    missingId: {
      id = R.id.adsImg;
      ImageView adsImg = ViewBindings.findChildViewById(rootView, id);
      if (adsImg == null) {
        break missingId;
      }

      id = R.id.appBarLy;
      // AppBarLayout comes from the Material Components library; a plain view at this id would
      // fail the cast.
      AppBarLayout appBarLy = ViewBindings.findChildViewById(rootView, id);
      if (appBarLy == null) {
        break missingId;
      }

      id = R.id.btDelete;
      TextView btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.emptyCl;
      LinearLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

      id = R.id.loadingView;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.noLoginLayout;
      LinearLayout noLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLoginLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlDeleteArea;
      RelativeLayout rlDeleteArea = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteArea == null) {
        break missingId;
      }

      id = R.id.tvDeleteAll;
      TextView tvDeleteAll = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAll == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // Needs the root to be a RelativeLayout; rlDeleteArea, also a RelativeLayout, is a separate
      // view found under it.
      return new ActivityHistoryBinding((RelativeLayout) rootView, adsImg, appBarLy, btDelete,
          emptyCl, loadingView, noDataImg, noDataText, noLoginLayout, recyclerView, rlDeleteArea,
          tvDeleteAll, tvLogin);
    }
    // getResourceName turns the failing id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
