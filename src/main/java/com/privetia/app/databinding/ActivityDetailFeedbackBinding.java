/*
 * Gives typed access to the activity_detail_feedback layout: its RelativeLayout root and five
 * views with ids. Both inflate overloads end in bind, which looks each id up under the root in a
 * fixed order and calls the private constructor only once all are found, so every field of a
 * returned binding is set. A missing id makes bind throw a NullPointerException that names it.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds activity_detail_feedback: the problem types and description of a report.
 */
public final class ActivityDetailFeedbackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llArea;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recycleViewQuestion;

  @NonNull
  public final EditText contentEt;

  @NonNull
  public final TextView ivSubmit;

  /**
   * Private, so bind is the only caller, and bind passes only views it has already checked for
   * null.
   */
  private ActivityDetailFeedbackBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llArea, @NonNull ImageView ivClose, @NonNull RecyclerView recycleViewQuestion, @NonNull EditText contentEt, @NonNull TextView ivSubmit) {
    this.rootView = rootView;
    this.llArea = llArea;
    this.ivClose = ivClose;
    this.recycleViewQuestion = recycleViewQuestion;
    this.contentEt = contentEt;
    this.ivSubmit = ivSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root here; attaching is done below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_detail_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailFeedbackBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    // Example: with ll_area present and ivClose absent, the break leaves id as R.id.ivClose, and
    // the message ends with the full resource name of ivClose.
    missingId: {
      id = R.id.ll_area;
      // A view with this id but of another class fails here with ClassCastException, not with the
      // missing-view error.
      LinearLayout llArea = ViewBindings.findChildViewById(rootView, id);
      if (llArea == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycleViewQuestion;
      RecyclerView recycleViewQuestion = ViewBindings.findChildViewById(rootView, id);
      if (recycleViewQuestion == null) {
        break missingId;
      }

      id = R.id.contentEt;
      EditText contentEt = ViewBindings.findChildViewById(rootView, id);
      if (contentEt == null) {
        break missingId;
      }

      id = R.id.ivSubmit;
      TextView ivSubmit = ViewBindings.findChildViewById(rootView, id);
      if (ivSubmit == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException at this
      // cast.
      return new ActivityDetailFeedbackBinding((RelativeLayout) rootView, llArea, ivClose, recycleViewQuestion, contentEt, ivSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
