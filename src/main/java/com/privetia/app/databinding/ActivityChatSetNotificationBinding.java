/*
 * Binds activity_chat_set_notification, a LinearLayout root holding an EditText and a TextView,
 * into final fields for its callers. The inflate overloads inflate that layout and hand the root
 * to bind. bind finds et_notification and then tv_save, and only then calls the private
 * constructor. The first lookup that returns null ends bind with a NullPointerException naming
 * that id.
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

/** Binding of R.layout.activity_chat_set_notification: its root (LinearLayout) and the views with an id. */
public final class ActivityChatSetNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etNotification;

  @NonNull
  public final TextView tvSave;

  private ActivityChatSetNotificationBinding(@NonNull LinearLayout rootView, @NonNull EditText etNotification, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.etNotification = etNotification;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatSetNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent: the root gets no layout params derived from a parent
    // and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSetNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_chat_set_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSetNotificationBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // Both lookups share the variable id; the last value written before a break is the one
    // reported.
    missingId: {
      id = R.id.et_notification;
      EditText etNotification = ViewBindings.findChildViewById(rootView, id);
      if (etNotification == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      return new ActivityChatSetNotificationBinding((LinearLayout) rootView, etNotification, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, ending in id/et_notification
    // when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
