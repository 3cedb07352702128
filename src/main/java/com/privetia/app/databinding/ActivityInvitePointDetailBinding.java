/*
 * Binds a LinearLayout-rooted layout holding two FrameLayout containers, flCard and flList; none
 * of their own children are bound here. Both inflate overloads hand the inflated root to bind.
 * bind looks up the two ids in that order and throws a NullPointerException naming the first one
 * it cannot find.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.activity_invite_point_detail: its root (LinearLayout) and the views with an id. */
public final class ActivityInvitePointDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flCard;

  @NonNull
  public final FrameLayout flList;

  /**
   * Private, so bind is the only way to build an instance, and every field is known to be non-null
   * when it runs.
   */
  private ActivityInvitePointDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flCard, @NonNull FrameLayout flList) {
    this.rootView = rootView;
    this.flCard = flCard;
    this.flList = flList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvitePointDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvitePointDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_invite_point_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvitePointDetailBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.flCard;
      // findChildViewById searches the root's descendants, not the root itself. An id placed on
      // the root LinearLayout would therefore not be found.
      FrameLayout flCard = ViewBindings.findChildViewById(rootView, id);
      if (flCard == null) {
        break missingId;
      }

      id = R.id.flList;
      FrameLayout flList = ViewBindings.findChildViewById(rootView, id);
      if (flList == null) {
        break missingId;
      }

      return new ActivityInvitePointDetailBinding((LinearLayout) rootView, flCard, flList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
