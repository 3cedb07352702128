/*
 * Binds activity_chat_set_group_icon_name, a LinearLayout root holding an ImageView, an EditText
 * and a TextView, into final fields. The inflate overloads inflate the layout and pass its root to
 * bind. bind looks up iv_group_icon, et_group_name and tv_save in that order and constructs the
 * binding only once all three are present. The first one absent ends bind with a
 * NullPointerException naming it.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.activity_chat_set_group_icon_name: its root (LinearLayout) and the views with an id. */
public final class ActivityChatSetGroupIconNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGroupIcon;

  @NonNull
  public final EditText etGroupName;

  @NonNull
  public final TextView tvSave;

  private ActivityChatSetGroupIconNameBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGroupIcon, @NonNull EditText etGroupName, @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.ivGroupIcon = ivGroupIcon;
    this.etGroupName = etGroupName;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatSetGroupIconNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSetGroupIconNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the LinearLayout root; attaching is done by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.activity_chat_set_group_icon_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSetGroupIconNameBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    // A labeled block rather than nested ifs keeps each check flat, and a break skips straight to
    // the throw after the block.
    missingId: {
      id = R.id.iv_group_icon;
      ImageView ivGroupIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupIcon == null) {
        break missingId;
      }

      id = R.id.et_group_name;
      EditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      return new ActivityChatSetGroupIconNameBinding((LinearLayout) rootView, ivGroupIcon, etGroupName, tvSave);
    }
    // If only tv_save is absent, id holds R.id.tv_save and the message ends with id/tv_save.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
