/*
 * Maps the activity_user_modifybind layout to four looked-up children plus the LinearLayout root,
 * which is exposed twice. The inflate overloads create the tree and call bind. bind checks
 * btnNext, then takes the root as cl, then checks etPhoneEmail, ivBack and tvTitle. The first
 * missing id aborts with its name, and only a complete set reaches the private constructor.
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

/**
 * Binds activity_user_modifybind: the new phone number or email to bind. cl is the root itself.
 */
public final class ActivityUserModifybindBinding implements ViewBinding {
  /**
   * The layout root; getRoot and cl both return this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final LinearLayout cl;

  @NonNull
  public final EditText etPhoneEmail;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind supplies every argument after its null check, with the root passed again as cl.
   */
  private ActivityUserModifybindBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnNext,
      @NonNull LinearLayout cl,
      @NonNull EditText etPhoneEmail,
      @NonNull ImageView ivBack,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cl = cl;
    this.etPhoneEmail = etPhoneEmail;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserModifybindBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserModifybindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root; with true it would be
    // parent, and the casts in bind would apply to the wrong view.
    View root = inflater.inflate(R.layout.activity_user_modifybind, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserModifybindBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // No lookup or null check here. findChildViewById only searches below the given view, so
      // anything on the root itself must come from rootView directly. This cast runs before the
      // remaining lookups, so a non-LinearLayout root throws ClassCastException even if
      // etPhoneEmail is also missing.
      LinearLayout cl = (LinearLayout) rootView;

      id = R.id.etPhoneEmail;
      EditText etPhoneEmail = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneEmail == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast cannot fail, because the same cast for cl already succeeded.
      return new ActivityUserModifybindBinding((LinearLayout) rootView, btnNext, cl, etPhoneEmail,
          ivBack, tvTitle);
    }
    // For example, if ivBack is absent, tvTitle is never checked and the message names ivBack.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
