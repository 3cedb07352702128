/*
 * Binds activity_chat_set_max_member, a LinearLayout root with an EditText and a TextView, into
 * two final fields. inflate produces the root, and bind finds et_max_member and then tv_save
 * beneath it. bind builds the binding only when both exist, and otherwise throws a
 * NullPointerException naming the first absent id.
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

/** Binding of R.layout.activity_chat_set_max_member: its root (LinearLayout) and the views with an id. */
public final class ActivityChatSetMaxMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText, so bind's lookup of et_max_member fails with a ClassCastException if that
   * id sits on a plain TextView.
   */
  @NonNull
  public final EditText etMaxMember;

  @NonNull
  public final TextView tvSave;

  private ActivityChatSetMaxMemberBinding(@NonNull LinearLayout rootView, @NonNull EditText etMaxMember, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.etMaxMember = etMaxMember;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatSetMaxMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSetMaxMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root, not the parent, because attachToRoot is false; the parent only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.activity_chat_set_max_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSetMaxMemberBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.et_max_member;
      EditText etMaxMember = ViewBindings.findChildViewById(rootView, id);
      if (etMaxMember == null) {
        break missingId;
      }

      // Reached only when et_max_member was found, so a failure here reports tv_save.
      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      return new ActivityChatSetMaxMemberBinding((LinearLayout) rootView, etMaxMember, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
