/*
 * Gives typed access to the three views with an id in activity_account_name: an EditText and two
 * TextViews. The inflate overloads inflate that layout and hand its root to bind. bind looks up
 * btnConfirm, etAccountName and tvSkip in that order and constructs the binding only when all
 * three are found; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds activity_account_name: the account name chosen after sign-up, confirm and skip.
 */
public final class ActivityAccountNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind's lookup assigns to this type, so a view of another class under btnConfirm fails there
   * with a ClassCastException.
   */
  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final EditText etAccountName;

  @NonNull
  public final TextView tvSkip;

  private ActivityAccountNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnConfirm,
      @NonNull EditText etAccountName,
      @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etAccountName = etAccountName;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is the view bind expects.
    View root = inflater.inflate(R.layout.activity_account_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountNameBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    // Checks run top to bottom, so when several views are absent the message names the earliest:
    // with both etAccountName and tvSkip gone, it reports etAccountName.
    missingId: {
      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etAccountName;
      EditText etAccountName = ViewBindings.findChildViewById(rootView, id);
      if (etAccountName == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      return new ActivityAccountNameBinding((LinearLayout) rootView, btnConfirm, etAccountName,
          tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
