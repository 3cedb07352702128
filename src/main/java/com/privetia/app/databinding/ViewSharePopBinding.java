/*
 * Binds view_share_pop: three TextViews found by id, plus the RelativeLayout root exposed both as
 * the root and as rlMain. inflate builds the tree and calls bind. bind checks llApp, llPc and llTg
 * in that order, throws naming the first one absent, and otherwise hands the root in twice.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.view_share_pop: its root (RelativeLayout) and the views with an id. */
public final class ViewSharePopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView llApp;

  @NonNull
  public final TextView llPc;

  @NonNull
  public final TextView llTg;

  @NonNull
  public final RelativeLayout rlMain;

  private ViewSharePopBinding(@NonNull RelativeLayout rootView, @NonNull TextView llApp,
      @NonNull TextView llPc, @NonNull TextView llTg, @NonNull RelativeLayout rlMain) {
    this.rootView = rootView;
    this.llApp = llApp;
    this.llPc = llPc;
    this.llTg = llTg;
    this.rlMain = rlMain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSharePopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSharePopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params only; adding to it happens below when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_share_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSharePopBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // With llPc and llTg both missing, the break leaves id at llPc's id, so only llPc is reported.
    missingId: {
      id = R.id.llApp;
      TextView llApp = ViewBindings.findChildViewById(rootView, id);
      if (llApp == null) {
        break missingId;
      }

      id = R.id.llPc;
      TextView llPc = ViewBindings.findChildViewById(rootView, id);
      if (llPc == null) {
        break missingId;
      }

      id = R.id.llTg;
      TextView llTg = ViewBindings.findChildViewById(rootView, id);
      if (llTg == null) {
        break missingId;
      }

      // rlMain is the root view itself, not a child lookup, so it cannot be missing and is the
      // same object getRoot returns.
      RelativeLayout rlMain = (RelativeLayout) rootView;

      return new ViewSharePopBinding((RelativeLayout) rootView, llApp, llPc, llTg, rlMain);
    }
    // Example: Missing required view with ID: com.privetia.app:id/llTg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
