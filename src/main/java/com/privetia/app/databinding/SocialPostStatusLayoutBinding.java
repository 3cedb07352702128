/*
 * Binds the social_post_status_layout, a ConstraintLayout root holding a PagerSlidingTabStrip and
 * a ViewPager2. inflate creates the tree and bind looks up both children by id. bind then returns
 * a holder, or throws a NullPointerException naming the first child missing.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.privetia.app.R;
import com.privetia.app.widget.PagerSlidingTabStrip;

public final class SocialPostStatusLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as the app's PagerSlidingTabStrip type, so the view at the tabs id must be that class
   * or a subclass.
   */
  @NonNull
  public final PagerSlidingTabStrip tabs;

  @NonNull
  public final ViewPager2 viewPager;

  private SocialPostStatusLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull PagerSlidingTabStrip tabs, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialPostStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialPostStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done after inflation through addView, so bind runs on the same root either
    // way; a true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.social_post_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialPostStatusLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.tabs;
      PagerSlidingTabStrip tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // Reached only after tabs was found, so if both are missing the message names tabs.
      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The holder only keeps references; nothing here links the tabs to the pager.
      return new SocialPostStatusLayoutBinding((ConstraintLayout) rootView, tabs, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
