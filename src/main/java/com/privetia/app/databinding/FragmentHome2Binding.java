/*
 * Binds the RelativeLayout root of fragment_home2 to five child views, among them a
 * PagerSlidingTabStrip from the app's widget package and a ViewPager2. Either inflate overload
 * inflates the layout and ends in bind. bind finds the ids from the root in field order and throws
 * a NullPointerException naming the first one absent. All fields are final and set once by the
 * private constructor, so they stay non-null.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.privetia.app.R;

import com.privetia.app.widget.PagerSlidingTabStrip;

/**
 * Binds fragment_home2: the top bar (search box, chase-drama entry) under the status bar, the
 * channel tabs and their pager.
 */
public final class FragmentHome2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mmmmtop;

  @NonNull
  public final TextView searchEt;

  /**
   * The view under tabs must be the app's PagerSlidingTabStrip or a subclass; any other view with
   * that id fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final PagerSlidingTabStrip tabs;

  /**
   * A ViewPager2 from androidx.viewpager2. It and tabs are looked up independently, and nothing in
   * this binding links the two.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView zhuinima;

  private FragmentHome2Binding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout mmmmtop,
      @NonNull TextView searchEt, @NonNull PagerSlidingTabStrip tabs, @NonNull ViewPager2 viewPager,
      @NonNull ImageView zhuinima) {
    this.rootView = rootView;
    this.mmmmtop = mmmmtop;
    this.searchEt = searchEt;
    this.tabs = tabs;
    this.viewPager = viewPager;
    this.zhuinima = zhuinima;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are built for it; the root itself
    // comes back, and attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_home2, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHome2Binding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      // Each lookup searches from rootView, so if mmmmtop and zhuinima are both missing, only
      // mmmmtop is reported since it is checked first.
      id = R.id.mmmmtop;
      RelativeLayout mmmmtop = ViewBindings.findChildViewById(rootView, id);
      if (mmmmtop == null) {
        break missingId;
      }

      id = R.id.searchEt;
      TextView searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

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

      id = R.id.zhuinima;
      ImageView zhuinima = ViewBindings.findChildViewById(rootView, id);
      if (zhuinima == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other class throws
      // ClassCastException.
      return new FragmentHome2Binding((RelativeLayout) rootView, mmmmtop, searchEt, tabs, viewPager,
          zhuinima);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
