/*
 * Wraps the views of the recyle_empty_view layout: inflate builds the view tree from the layout
 * resource and passes it to bind. bind finds the error image and hint text beneath the
 * LinearLayout root and keeps them in final fields. If either one is absent, bind throws.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class RecyleEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorImg;

  @NonNull
  public final TextView errorhint;

  private RecyleEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorImg,
      @NonNull TextView errorhint) {
    this.rootView = rootView;
    this.errorImg = errorImg;
    this.errorhint = errorhint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyleEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyleEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the view. When attachToParent is true, the view is added
    // by hand afterwards, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.recyle_empty_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyleEmptyViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.errorImg;
      ImageView errorImg = ViewBindings.findChildViewById(rootView, id);
      if (errorImg == null) {
        break missingId;
      }

      id = R.id.errorhint;
      TextView errorhint = ViewBindings.findChildViewById(rootView, id);
      if (errorhint == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of any other type than LinearLayout throws
      // ClassCastException here.
      return new RecyleEmptyViewBinding((LinearLayout) rootView, errorImg, errorhint);
    }
    // id still holds the child that was not found, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
