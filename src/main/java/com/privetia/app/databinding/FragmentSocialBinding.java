/*
 * Binds an inflated fragment_social tree to its tab strip, ViewPager2 and postStatus text view.
 * The inflate overloads create the root and pass it to bind, which checks the three ids in order
 * and builds the binding only if all are present; otherwise it throws with the name of the first
 * absent id.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.privetia.app.R;
import com.privetia.app.widget.PagerSlidingTabStrip;

/** Binding of R.layout.fragment_social: its root (ConstraintLayout) and the views with an id. */
public final class FragmentSocialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PagerSlidingTabStrip tabs;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView postStatus;

  private FragmentSocialBinding(@NonNull ConstraintLayout rootView, @NonNull PagerSlidingTabStrip tabs, @NonNull ViewPager2 viewPager, @NonNull TextView postStatus) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
    this.postStatus = postStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSocialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards gives bind the inflated root in both cases; the
    // inflater would return the parent instead if asked to attach.
    View root = inflater.inflate(R.layout.fragment_social, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSocialBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.tabs;
      PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.postStatus;
      TextView postStatus = ViewBindings.findChildViewById(rootView, id);
      if (postStatus == null) {
        break missingId;
      }

      // Only reached when tabs, viewPager and postStatus were all found; the cast requires a
      // ConstraintLayout root.
      return new FragmentSocialBinding((ConstraintLayout) rootView, tabs, viewPager, postStatus);
    }
    // Example: with viewPager absent, the block is left at that check, id holds R.id.viewPager,
    // and postStatus is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
