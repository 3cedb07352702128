/*
 * Holds typed references to the four count TextViews of one inflated invite_detail_card_fragment,
 * so callers can set their text without looking the views up again. Both inflate overloads inflate
 * the layout and pass the root to bind. bind finds each child by id, throws at the first one
 * absent, and otherwise builds the instance. The constructor is private, so bind is the only place
 * an instance is created.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.invite_detail_card_fragment: its root (LinearLayout) and the views with an id. */
public final class InviteDetailCardFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvInviteUserCount;

  @NonNull
  public final TextView tvTodayInviteCount;

  @NonNull
  public final TextView tvWeeklyInviteCount;

  @NonNull
  public final TextView tvYesterdayInviteCount;

  private InviteDetailCardFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvInviteUserCount, @NonNull TextView tvTodayInviteCount,
      @NonNull TextView tvWeeklyInviteCount, @NonNull TextView tvYesterdayInviteCount) {
    this.rootView = rootView;
    this.tvInviteUserCount = tvInviteUserCount;
    this.tvTodayInviteCount = tvTodayInviteCount;
    this.tvWeeklyInviteCount = tvWeeklyInviteCount;
    this.tvYesterdayInviteCount = tvYesterdayInviteCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteDetailCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteDetailCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false lets the inflater build layout params from the
    // parent without adding the view; adding happens separately below, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.invite_detail_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteDetailCardFragmentBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // Lookups run in field order, so when several views are absent the exception names only the
    // first: a layout lacking both tvTodayInviteCount and tvWeeklyInviteCount reports
    // tvTodayInviteCount.
    missingId: {
      id = R.id.tvInviteUserCount;
      TextView tvInviteUserCount = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteUserCount == null) {
        break missingId;
      }

      id = R.id.tvTodayInviteCount;
      TextView tvTodayInviteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTodayInviteCount == null) {
        break missingId;
      }

      id = R.id.tvWeeklyInviteCount;
      TextView tvWeeklyInviteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvWeeklyInviteCount == null) {
        break missingId;
      }

      id = R.id.tvYesterdayInviteCount;
      TextView tvYesterdayInviteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvYesterdayInviteCount == null) {
        break missingId;
      }

      // The cast assumes the view came from this layout; a root of any other type throws
      // ClassCastException here.
      return new InviteDetailCardFragmentBinding((LinearLayout) rootView, tvInviteUserCount,
          tvTodayInviteCount, tvWeeklyInviteCount, tvYesterdayInviteCount);
    }
    // getResourceName returns the full package:type/entry name, giving a message such as Missing
    // required view with ID: com.privetia.app:id/tvInviteUserCount.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
