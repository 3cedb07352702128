/*
 * Holds the views of one router_switch_item layout: a RelativeLayout root containing a progress
 * bar, three text views and two image views. inflate builds the tree and bind collects each child
 * by id. bind stops at the first absent child and throws with its resource name. The router field
 * and the root are the same RelativeLayout object.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.privetia.app.R;

public final class RouterSwitchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar loading;

  /**
   * Same object as rootView; it is taken from the root by a cast rather than by a child lookup.
   */
  @NonNull
  public final RelativeLayout router;

  @NonNull
  public final TextView routerCustomName;

  @NonNull
  public final TextView routerName;

  /**
   * Declared as MaterialTextView, so the view at the routerPin id must be of that class, or the
   * assignment from findChildViewById throws ClassCastException.
   */
  @NonNull
  public final MaterialTextView routerPin;

  @NonNull
  public final ImageView routerSelectImg;

  @NonNull
  public final ImageView routerStatus;

  private RouterSwitchItemBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar loading,
      @NonNull RelativeLayout router, @NonNull TextView routerCustomName,
      @NonNull TextView routerName, @NonNull MaterialTextView routerPin,
      @NonNull ImageView routerSelectImg, @NonNull ImageView routerStatus) {
    this.rootView = rootView;
    this.loading = loading;
    this.router = router;
    this.routerCustomName = routerCustomName;
    this.routerName = routerName;
    this.routerPin = routerPin;
    this.routerSelectImg = routerSelectImg;
    this.routerStatus = routerStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouterSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouterSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view. When a parent is given, it still
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.router_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouterSwitchItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Lookups run in field order, and id is overwritten at each step so the failure branch knows
      // which view was missing.
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // The root is cast, not looked up: findChildViewById searches only below the root, so it
      // would not find the root's own id.
      RelativeLayout router = (RelativeLayout) rootView;

      id = R.id.routerCustomName;
      TextView routerCustomName = ViewBindings.findChildViewById(rootView, id);
      if (routerCustomName == null) {
        break missingId;
      }

      id = R.id.routerName;
      TextView routerName = ViewBindings.findChildViewById(rootView, id);
      if (routerName == null) {
        break missingId;
      }

      id = R.id.routerPin;
      MaterialTextView routerPin = ViewBindings.findChildViewById(rootView, id);
      if (routerPin == null) {
        break missingId;
      }

      id = R.id.routerSelectImg;
      ImageView routerSelectImg = ViewBindings.findChildViewById(rootView, id);
      if (routerSelectImg == null) {
        break missingId;
      }

      id = R.id.routerStatus;
      ImageView routerStatus = ViewBindings.findChildViewById(rootView, id);
      if (routerStatus == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as router.
      return new RouterSwitchItemBinding((RelativeLayout) rootView, loading, router,
          routerCustomName, routerName, routerPin, routerSelectImg, routerStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
