/*
 * Binds the LinearLayout root of fragment_date_week to a RecyclerView, a TextView and a RadioGroup
 * found beneath it. inflate builds the tree and delegates to bind. bind requires all three ids and
 * throws a NullPointerException naming the first one missing.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds fragment_date_week: the weekday picker, that day's dramas and the empty note.
 */
public final class FragmentDateWeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSchedule;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final RadioGroup weekGroup;

  private FragmentDateWeekBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvSchedule,
      @NonNull TextView tvEmpty, @NonNull RadioGroup weekGroup) {
    this.rootView = rootView;
    this.rvSchedule = rvSchedule;
    this.tvEmpty = tvEmpty;
    this.weekGroup = weekGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDateWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDateWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from that parent
    // while returning the root, which is what bind takes as its argument.
    View root = inflater.inflate(R.layout.fragment_date_week, parent, false);
    // When true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDateWeekBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.rvSchedule;
      RecyclerView rvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (rvSchedule == null) {
        break missingId;
      }

      // R.id.tvEmpty is the same constant the comments layout uses, but the search is confined to
      // this rootView's descendants, so the two layouts do not interfere.
      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.weekGroup;
      // weekGroup is checked last, so it is named only when rvSchedule and tvEmpty were both
      // found.
      RadioGroup weekGroup = ViewBindings.findChildViewById(rootView, id);
      if (weekGroup == null) {
        break missingId;
      }

      // The LinearLayout cast fails with ClassCastException if the layout's root is of another
      // class.
      return new FragmentDateWeekBinding((LinearLayout) rootView, rvSchedule, tvEmpty, weekGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
