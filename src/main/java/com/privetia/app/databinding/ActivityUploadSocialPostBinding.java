/*
 * Builds a typed holder for the activity_upload_social_post views. inflate creates the tree and
 * passes it to bind. bind resolves ivCancel, clAdd and etText in that order and throws for the
 * first one missing. The private constructor then stores the found views in final fields.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.activity_upload_social_post: its root (ConstraintLayout) and the views with an id. */
public final class ActivityUploadSocialPostBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  /**
   * Found by id below the root, so it is a nested ConstraintLayout distinct from rootView even
   * though both share the type.
   */
  @NonNull
  public final ConstraintLayout clAdd;

  @NonNull
  public final EditText etText;

  /**
   * Private; bind is the only caller and passes the three children in field order.
   */
  private ActivityUploadSocialPostBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCancel, @NonNull ConstraintLayout clAdd, @NonNull EditText etText) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.clAdd = clAdd;
    this.etText = etText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadSocialPostBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no inherited layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadSocialPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself, which is what bind
    // expects; with true it would return parent.
    View root = inflater.inflate(R.layout.activity_upload_social_post, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadSocialPostBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.clAdd;
      ConstraintLayout clAdd = ViewBindings.findChildViewById(rootView, id);
      if (clAdd == null) {
        break missingId;
      }

      id = R.id.etText;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      // All three lookups passed. The cast throws ClassCastException if the given view is not a
      // ConstraintLayout.
      return new ActivityUploadSocialPostBinding((ConstraintLayout) rootView, ivCancel, clAdd, etText);
    }
    // For example, a missing etText leaves id at R.id.etText, and the message ends with its name
    // in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
