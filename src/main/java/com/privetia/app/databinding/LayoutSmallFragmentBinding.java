/*
 * Binds the two children of layout_small_fragment, the app's own HIndicator and a RecyclerView, to
 * fields of one object. Inflating goes through bind, which looks up hIndicator first and subVideos
 * second. bind returns the binding only when both exist and otherwise throws with the resource
 * name of the first one absent.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

import com.privetia.app.widget.HIndicator;

/**
 * Binds layout_small_fragment: a horizontal video row and the scroll indicator under it.
 */
public final class LayoutSmallFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A custom widget from this app, looked up and type-checked in the same way as the framework
   * views.
   */
  @NonNull
  public final HIndicator hIndicator;

  @NonNull
  public final RecyclerView subVideos;

  private LayoutSmallFragmentBinding(@NonNull LinearLayout rootView, @NonNull HIndicator hIndicator,
      @NonNull RecyclerView subVideos) {
    this.rootView = rootView;
    this.hIndicator = hIndicator;
    this.subVideos = subVideos;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSmallFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSmallFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout params to the inflated root; it is only added to the parent
    // below when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_small_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSmallFragmentBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    // With both views absent, id still holds hIndicator's id at the break, so the exception names
    // hIndicator.
    missingId: {
      id = R.id.hIndicator;
      HIndicator hIndicator = ViewBindings.findChildViewById(rootView, id);
      if (hIndicator == null) {
        break missingId;
      }

      id = R.id.subVideos;
      RecyclerView subVideos = ViewBindings.findChildViewById(rootView, id);
      if (subVideos == null) {
        break missingId;
      }

      // The root must be a LinearLayout, as this layout's root is; a root of another type throws
      // ClassCastException.
      return new LayoutSmallFragmentBinding((LinearLayout) rootView, hIndicator, subVideos);
    }
    // Yields e.g. Missing required view with ID: com.privetia.app:id/subVideos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
