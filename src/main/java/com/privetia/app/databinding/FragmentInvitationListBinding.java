/*
 * Binds the FrameLayout root of fragment_invitation_list to four views beneath it: a TextView, a
 * FrameLayout, a RecyclerView and a SwipeRefreshLayout. Both inflate overloads end in bind. bind
 * looks up the four ids from the root and constructs the binding only when all of them are
 * present; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.fragment_invitation_list: its root (FrameLayout) and the views with an id. */
public final class FragmentInvitationListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as TextView, so the view carrying clEmpty must be a TextView or a subclass; bind
   * enforces this with a ClassCastException.
   */
  @NonNull
  public final TextView clEmpty;

  /**
   * Both the root and llLoadingView are FrameLayouts. rootView is the layout's top element, while
   * llLoadingView is searched for among its descendants, never matched against the root itself.
   */
  @NonNull
  public final FrameLayout llLoadingView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentInvitationListBinding(@NonNull FrameLayout rootView, @NonNull TextView clEmpty,
      @NonNull FrameLayout llLoadingView, @NonNull RecyclerView rvList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.clEmpty = clEmpty;
    this.llLoadingView = llLoadingView;
    this.rvList = rvList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvitationListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvitationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false builds layout parameters for that parent and
    // returns the root FrameLayout itself, which bind needs.
    View root = inflater.inflate(R.layout.fragment_invitation_list, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvitationListBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.clEmpty;
      TextView clEmpty = ViewBindings.findChildViewById(rootView, id);
      if (clEmpty == null) {
        break missingId;
      }

      id = R.id.llLoadingView;
      FrameLayout llLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingView == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      // swipeRefreshLayout is checked last, so it is named only when the other three were found.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, or it throws ClassCastException.
      return new FragmentInvitationListBinding((FrameLayout) rootView, clEmpty, llLoadingView,
          rvList, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
