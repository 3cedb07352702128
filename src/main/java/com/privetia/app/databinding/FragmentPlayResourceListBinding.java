/*
 * Gives typed access to the views of the fragment_play_resource_list layout: a LinearLayout root
 * with a MagicIndicator and a ViewPager below it. Either inflate overload builds the view tree and
 * hands it to bind. bind can also be given a tree inflated elsewhere; it finds each child by id,
 * fails on the first missing one, and otherwise stores final references to the views.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.privetia.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentPlayResourceListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind casts the root itself into this field, so llRoot and getRoot()
   * return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  private FragmentPlayResourceListBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llRoot, @NonNull MagicIndicator magicIndicator,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayResourceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayResourceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false, so parent only supplies layout params; the explicit
    // addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_play_resource_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayResourceListBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be reported by name.
    int id;
    // Lookups run in order and a break on the first null skips the rest, so if both children are
    // absent the message names only magicIndicator's id.
    missingId: {
      // Runs before id is first assigned, so a root that is not a LinearLayout throws
      // ClassCastException rather than the missing-view exception.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentPlayResourceListBinding((LinearLayout) rootView, llRoot, magicIndicator,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
