/*
 * Wraps the fragment_post_status_layout view tree in a binding that holds only its
 * ConstraintLayout root and exposes no child views. inflate creates the tree, and bind checks and
 * casts the root.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privetia.app.R;

public final class FragmentPostStatusLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentPostStatusLayoutBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPostStatusLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPostStatusLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so parent only provides layout params; the addView below needs parent non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_post_status_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPostStatusLayoutBinding bind(@NonNull View rootView) {
    // There are no child lookups that would fail first, so a null root is rejected here by name; a
    // non-null root that is not a ConstraintLayout fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentPostStatusLayoutBinding((ConstraintLayout) rootView);
  }
}
