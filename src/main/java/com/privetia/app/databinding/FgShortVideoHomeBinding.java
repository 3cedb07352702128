/*
 * Exposes the RelativeLayout rlTop, the ViewPager and the MagicIndicator from the
 * fg_short_video_home layout. inflate creates the tree, and bind resolves the three ids in a fixed
 * order, returning a binding only when all are found. The binding just holds the views; no
 * adapter, listener or link between the indicator and the pager is set up here.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.privetia.app.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binding of R.layout.fg_short_video_home: its root (FrameLayout) and the views with an id. */
public final class FgShortVideoHomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final MagicIndicator magicIndicator;

  private FgShortVideoHomeBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout rlTop, @NonNull ViewPager viewPager, @NonNull MagicIndicator magicIndicator) {
    this.rootView = rootView;
    this.rlTop = rlTop;
    this.viewPager = viewPager;
    this.magicIndicator = magicIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FgShortVideoHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgShortVideoHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the return value is the layout's own root, which bind casts to
    // FrameLayout; parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.fg_short_video_home, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FgShortVideoHomeBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.rlTop;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Checked last, so if both viewPager and magicIndicator are missing, the error names
      // viewPager.
      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // Parameter order is rlTop, viewPager, magicIndicator, matching the lookups; the cast throws
      // ClassCastException if the layout root is not a FrameLayout.
      return new FgShortVideoHomeBinding((FrameLayout) rootView, rlTop, viewPager, magicIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
