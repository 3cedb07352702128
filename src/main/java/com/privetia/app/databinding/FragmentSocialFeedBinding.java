/*
 * Wraps an inflated fragment_social_feed tree so callers get its one RecyclerView without a
 * lookup. inflate builds the root, attaches it only on request, and hands it to bind, which
 * resolves R.id.social_feed_recyclerview and throws a NullPointerException naming that id when it
 * is absent.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.fragment_social_feed: its root (ConstraintLayout) and the views with an id. */
public final class FragmentSocialFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView socialFeedRecyclerview;

  /**
   * Only bind calls this.
   */
  private FragmentSocialFeedBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView socialFeedRecyclerview) {
    this.rootView = rootView;
    this.socialFeedRecyclerview = socialFeedRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind always receives the inflated root, whether or not it was attached.
    View root = inflater.inflate(R.layout.fragment_social_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialFeedBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.social_feed_recyclerview;
      RecyclerView socialFeedRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (socialFeedRecyclerview == null) {
        break missingId;
      }

      // The labeled block has a single check, so the only id that can reach the throw below is
      // social_feed_recyclerview.
      return new FragmentSocialFeedBinding((ConstraintLayout) rootView, socialFeedRecyclerview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
