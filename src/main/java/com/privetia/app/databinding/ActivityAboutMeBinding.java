/*
 * Gives typed access to the views of the activity_about_me layout. The inflate overloads build the
 * tree and pass its root to bind, or bind can be called directly on an existing root. bind finds
 * five ids in order and constructs the binding only when all five resolve; otherwise it throws
 * with the first missing id's resource name.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.activity_about_me: its root (RelativeLayout) and the views with an id. */
public final class ActivityAboutMeBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout, matching the cast bind applies to the root it is
   * given.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * contactUs, a LinearLayout, and tvContactUs, a TextView, are separate ids, and bind requires
   * both.
   */
  @NonNull
  public final LinearLayout contactUs;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView versionLabelTv;

  /**
   * Private, so instances come only from bind once all five views are found.
   */
  private ActivityAboutMeBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout contactUs,
      @NonNull ImageView ivClose, @NonNull RecyclerView recyclerView, @NonNull TextView tvContactUs,
      @NonNull TextView versionLabelTv) {
    this.rootView = rootView;
    this.contactUs = contactUs;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvContactUs = tvContactUs;
    this.versionLabelTv = versionLabelTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; adding the root to it waits for attachToParent and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutMeBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // The five lookups run from contactUs to versionLabelTv, and the first failure ends the block.
    missingId: {
      id = R.id.contactUs;
      LinearLayout contactUs = ViewBindings.findChildViewById(rootView, id);
      if (contactUs == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvContactUs;
      TextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.versionLabelTv;
      TextView versionLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (versionLabelTv == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here even when every child
      // was found.
      return new ActivityAboutMeBinding((RelativeLayout) rootView, contactUs, ivClose, recyclerView,
          tvContactUs, versionLabelTv);
    }
    // If versionLabelTv were the only view missing, the four earlier lookups would pass, id would
    // hold R.id.versionLabelTv, and the message would end with :id/versionLabelTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
