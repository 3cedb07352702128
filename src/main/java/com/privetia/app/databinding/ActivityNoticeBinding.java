/*
 * Gives typed references to the views of the activity_notice layout under its LinearLayout root.
 * inflate builds the layout and passes the root to bind. bind looks up eight ids in declaration
 * order and either returns a binding holding all of them or throws a NullPointerException naming
 * the first one absent.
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

/** Binding of R.layout.activity_notice: its root (LinearLayout) and the views with an id. */
public final class ActivityNoticeBinding implements ViewBinding {
  /**
   * Same object getRoot returns. bind casts the given view to LinearLayout after all lookups pass,
   * so a root of another class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backImg;

  /**
   * Typed LinearLayout; if the view under mainCl is another class, the assignment in bind throws
   * ClassCastException before the null check is reached.
   */
  @NonNull
  public final LinearLayout mainCl;

  @NonNull
  public final ImageView msgAdsImg;

  /**
   * rvNav and rvTop are separate RecyclerViews. Neither shows items until the caller gives it a
   * layout manager and an adapter, since the binding sets neither.
   */
  @NonNull
  public final RecyclerView rvNav;

  @NonNull
  public final RecyclerView rvTop;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvExtend;

  private ActivityNoticeBinding(@NonNull LinearLayout rootView, @NonNull ImageView backImg,
      @NonNull LinearLayout mainCl, @NonNull ImageView msgAdsImg, @NonNull RecyclerView rvNav,
      @NonNull RecyclerView rvTop, @NonNull TextView titleTv, @NonNull TextView tvContent,
      @NonNull TextView tvExtend) {
    this.rootView = rootView;
    this.backImg = backImg;
    this.mainCl = mainCl;
    this.msgAdsImg = msgAdsImg;
    this.rvNav = rvNav;
    this.rvTop = rvTop;
    this.titleTv = titleTv;
    this.tvContent = tvContent;
    this.tvExtend = tvExtend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root has no layout params from a container until one adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the layout root itself, the view bind expects; a non-null parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.activity_notice, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.backImg;
      // Lookup order decides the error: with backImg and tvExtend both missing, the message names
      // backImg.
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.mainCl;
      LinearLayout mainCl = ViewBindings.findChildViewById(rootView, id);
      if (mainCl == null) {
        break missingId;
      }

      id = R.id.msgAdsImg;
      ImageView msgAdsImg = ViewBindings.findChildViewById(rootView, id);
      if (msgAdsImg == null) {
        break missingId;
      }

      id = R.id.rvNav;
      RecyclerView rvNav = ViewBindings.findChildViewById(rootView, id);
      if (rvNav == null) {
        break missingId;
      }

      id = R.id.rvTop;
      RecyclerView rvTop = ViewBindings.findChildViewById(rootView, id);
      if (rvTop == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvExtend;
      TextView tvExtend = ViewBindings.findChildViewById(rootView, id);
      if (tvExtend == null) {
        break missingId;
      }

      // Only reached when all eight lookups found a view, so no field of the binding is null.
      return new ActivityNoticeBinding((LinearLayout) rootView, backImg, mainCl, msgAdsImg, rvNav,
          rvTop, titleTv, tvContent, tvExtend);
    }
    // Yields a name such as package:id/tvExtend when tvExtend is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
