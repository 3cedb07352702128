/*
 * Wraps an inflated activity_router_switch tree and exposes its one required child, the
 * RecyclerView with id router_list. Both inflate overloads inflate the layout and pass it to bind.
 * bind looks up that child and throws a NullPointerException naming the id when it is absent.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds activity_router_switch: the list of server lines.
 */
public final class ActivityRouterSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.router_list; the field name is that id with the underscore dropped and the
   * next letter capitalised.
   */
  @NonNull
  public final RecyclerView routerList;

  private ActivityRouterSwitchBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView routerList) {
    this.rootView = rootView;
    this.routerList = routerList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouterSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouterSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the root's LayoutParams here; attaching is left to the addView
    // below, which needs parent non-null.
    View root = inflater.inflate(R.layout.activity_router_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouterSwitchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.router_list;
      RecyclerView routerList = ViewBindings.findChildViewById(rootView, id);
      if (routerList == null) {
        break missingId;
      }

      return new ActivityRouterSwitchBinding((LinearLayout) rootView, routerList);
    }
    // Reached only through the break above, so id is R.id.router_list and the message ends in
    // id/router_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
