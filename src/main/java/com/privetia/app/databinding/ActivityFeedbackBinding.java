/*
 * Gives typed access to the two text fields and their two labels in the activity_feedback layout.
 * inflate creates the tree and passes its root to bind, which looks up each view by ID. bind
 * returns a holder only when all four exist; otherwise it throws NullPointerException with the
 * name of the first missing ID.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText contentEt;

  @NonNull
  public final TextView contentLabelTv;

  @NonNull
  public final EditText titleEt;

  @NonNull
  public final TextView titleLabelTv;

  private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull EditText contentEt,
      @NonNull TextView contentLabelTv, @NonNull EditText titleEt,
      @NonNull TextView titleLabelTv) {
    this.rootView = rootView;
    this.contentEt = contentEt;
    this.contentLabelTv = contentLabelTv;
    this.titleEt = titleEt;
    this.titleLabelTv = titleLabelTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind gets the layout's root rather than the
    // parent. Attaching needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which ID is reported: a break leaves id at the first view that
    // returned null, and later views are skipped.
    missingId: {
      id = R.id.contentEt;
      EditText contentEt = ViewBindings.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.contentLabelTv;
      TextView contentLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (contentLabelTv == null) {
        break missingId;
      }

      id = R.id.titleEt;
      EditText titleEt = ViewBindings.findChildViewById(rootView, id);
      if (titleEt == null) {
        break missingId;
      }

      id = R.id.titleLabelTv;
      TextView titleLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (titleLabelTv == null) {
        break missingId;
      }

      // contentEt and titleEt share the EditText type, as do the two labels. Their argument
      // positions must match the constructor, or the fields would be crossed with no compile
      // error.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, contentEt, contentLabelTv,
          titleEt, titleLabelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
