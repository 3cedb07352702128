/*
 * Gives typed access to the refresh layout, the list, the progress bar and the two message panels
 * with their text views in an inflated fragment_roomlist tree. inflate creates the detached root
 * and optionally adds it to a parent, then bind resolves seven ids one after another and
 * constructs the binding only when every lookup returned a view. Field names are camel case while
 * the ids are snake case; for example, R.id.no_login_layout feeds noLoginLayout.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.fragment_roomlist: its root (FrameLayout) and the views with an id. */
public final class FragmentRoomlistBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final LinearLayout noLoginLayout;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final LinearLayout llConnectFailure;

  @NonNull
  public final TextView tvReconnect;

  /**
   * All seven arguments come from successful lookups in bind; no other caller can reach this
   * constructor.
   */
  private FragmentRoomlistBinding(@NonNull FrameLayout rootView, @NonNull SwipeRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView, @NonNull ProgressBar loadingView, @NonNull LinearLayout noLoginLayout, @NonNull TextView tvLogin, @NonNull LinearLayout llConnectFailure, @NonNull TextView tvReconnect) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.noLoginLayout = noLoginLayout;
    this.tvLogin = tvLogin;
    this.llConnectFailure = llConnectFailure;
    this.tvReconnect = tvReconnect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomlistBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: layout params declared on the root in XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; the addView call below applies it, adding
    // the root as the parent's last child.
    View root = inflater.inflate(R.layout.fragment_roomlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomlistBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // findChildViewById searches the subtrees under rootView, not rootView itself, so the root's
      // own id never matches.
      id = R.id.refresh_layout;
      // The generic result is cast to the declared local type on assignment; a view with this id
      // but another class throws ClassCastException rather than taking the missing-id path.
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_login_layout;
      LinearLayout noLoginLayout = ViewBindings.findChildViewById(rootView, id);
      if (noLoginLayout == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.ll_connect_failure;
      LinearLayout llConnectFailure = ViewBindings.findChildViewById(rootView, id);
      if (llConnectFailure == null) {
        break missingId;
      }

      id = R.id.tv_reconnect;
      TextView tvReconnect = ViewBindings.findChildViewById(rootView, id);
      if (tvReconnect == null) {
        break missingId;
      }

      return new FragmentRoomlistBinding((FrameLayout) rootView, refreshLayout, recyclerView, loadingView, noLoginLayout, tvLogin, llConnectFailure, tvReconnect);
    }
    // Reached only through a break; id then names the view that was null, and the lookups after it
    // were never tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
