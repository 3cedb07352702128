/*
 * Binds the route_switch_dialog layout: a RelativeLayout root with three text views, btnA, btnB
 * and txtContent. inflate creates the tree and hands it to bind. bind resolves each child by id
 * and returns a holder whose fields are never null. If any lookup fails, bind throws a
 * NullPointerException with that view's resource name.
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

public final class RouteSwitchDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnA;

  @NonNull
  public final TextView btnB;

  @NonNull
  public final TextView txtContent;

  /**
   * Private, so instances come only from bind, which passes views already checked to be non-null.
   */
  private RouteSwitchDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnA,
      @NonNull TextView btnB, @NonNull TextView txtContent) {
    this.rootView = rootView;
    this.btnA = btnA;
    this.btnB = btnB;
    this.txtContent = txtContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteSwitchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteSwitchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; attachment happens afterwards through addView, so
    // a true flag with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.route_switch_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteSwitchDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // Lookup order is btnA, btnB, txtContent. With btnB and txtContent both absent, the thrown
      // message names btnB.
      id = R.id.btnA;
      TextView btnA = ViewBindings.findChildViewById(rootView, id);
      if (btnA == null) {
        break missingId;
      }

      id = R.id.btnB;
      TextView btnB = ViewBindings.findChildViewById(rootView, id);
      if (btnB == null) {
        break missingId;
      }

      id = R.id.txtContent;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      return new RouteSwitchDialogBinding((RelativeLayout) rootView, btnA, btnB, txtContent);
    }
    // Reached only through a break, so id names a view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
