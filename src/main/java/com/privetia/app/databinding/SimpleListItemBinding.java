/*
 * Binds the simple_list_item layout, whose root is itself a single TextView, so the binding holds
 * that one view under two names.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privetia.app.R;

public final class SimpleListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same TextView as rootView; getRoot and this field give back one object.
   */
  @NonNull
  public final TextView simpletext;

  private SimpleListItemBinding(@NonNull TextView rootView, @NonNull TextView simpletext) {
    this.rootView = rootView;
    this.simpletext = simpletext;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleListItemBinding bind(@NonNull View rootView) {
    // Explicit null check with the message rootView, since there is no child lookup here to fail
    // first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than TextView makes this cast throw ClassCastException.
    TextView simpletext = (TextView) rootView;

    return new SimpleListItemBinding((TextView) rootView, simpletext);
  }
}
