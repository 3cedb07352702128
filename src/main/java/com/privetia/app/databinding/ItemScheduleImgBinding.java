/*
 * Wraps an inflated item_schedule_img row and its single advert ImageView. The inflate overloads
 * funnel into bind, which either finds the image by id and builds the binding or throws naming the
 * missing id.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds item_schedule_img: the advert row of the schedule grid.
 */
public final class ItemScheduleImgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAdBelowSubject;

  private ItemScheduleImgBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAdBelowSubject) {
    this.rootView = rootView;
    this.ivAdBelowSubject = ivAdBelowSubject;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScheduleImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScheduleImgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding to it happens below when attachToParent
    // is true, and a null parent then fails.
    View root = inflater.inflate(R.layout.item_schedule_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScheduleImgBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.iv_ad_below_subject;
      ImageView ivAdBelowSubject = ViewBindings.findChildViewById(rootView, id);
      if (ivAdBelowSubject == null) {
        break missingId;
      }

      // bind expects the root of this layout; a root that is not a FrameLayout throws
      // ClassCastException.
      return new ItemScheduleImgBinding((FrameLayout) rootView, ivAdBelowSubject);
    }
    // Reached only through the break, with id still holding the lookup that failed, which here can
    // only be iv_ad_below_subject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
