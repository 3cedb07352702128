/*
 * Exposes the MagicIndicator, ViewPager, ImageView and TextView found by id in an inflated
 * layout_new_shortvideo under its FrameLayout root. inflate creates the tree and calls bind. bind
 * resolves the four ids in order and either builds the binding or throws naming the first id it
 * could not find. No connection between the indicator and the pager is made here.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.privetia.app.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binding of R.layout.layout_new_shortvideo: its root (FrameLayout) and the views with an id. */
public final class LayoutNewShortvideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ImageView topRightButton;

  @NonNull
  public final TextView totalNum;

  private LayoutNewShortvideoBinding(@NonNull FrameLayout rootView, @NonNull MagicIndicator magicIndicator, @NonNull ViewPager viewPager, @NonNull ImageView topRightButton, @NonNull TextView totalNum) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.viewPager = viewPager;
    this.topRightButton = topRightButton;
    this.totalNum = totalNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewShortvideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNewShortvideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached; attaching happens next only
    // when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_new_shortvideo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewShortvideoBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // Checks run magicIndicator, viewPager, topRightButton, totalNum; a tree missing viewPager and
    // totalNum reports viewPager.
    missingId: {
      id = R.id.magicIndicator;
      // The third-party MagicIndicator is found like the framework views; a view of another type
      // under this id throws ClassCastException at this assignment.
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.topRightButton;
      ImageView topRightButton = ViewBindings.findChildViewById(rootView, id);
      if (topRightButton == null) {
        break missingId;
      }

      id = R.id.totalNum;
      TextView totalNum = ViewBindings.findChildViewById(rootView, id);
      if (totalNum == null) {
        break missingId;
      }

      // The cast holds for a root inflated from this layout; bind called on any other
      // FrameLayout-less tree throws ClassCastException.
      return new LayoutNewShortvideoBinding((FrameLayout) rootView, magicIndicator, viewPager, topRightButton, totalNum);
    }
    // Example message: Missing required view with ID: com.privetia.app:id/totalNum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
