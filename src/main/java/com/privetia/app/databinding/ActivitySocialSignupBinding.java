/*
 * Wraps an inflated activity_social_signup tree and exposes seven child views found by id, plus
 * the root again as cl. inflate builds the tree through LayoutInflater and calls bind. bind looks
 * up the seven children in sequence, takes cl straight from the root, and constructs the binding
 * only when every lookup returns a view. The first missing id is reported in a
 * NullPointerException.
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
 * Binds activity_social_signup: account, password and its repeat for a new account joined to a
 * social sign-in. cl is the root itself.
 */
public final class ActivitySocialSignupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNext;

  /**
   * This is the same object that getRoot returns, so changes made through either reference affect
   * one view.
   */
  @NonNull
  public final LinearLayout cl;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhoneEmail;

  @NonNull
  public final EditText etReenterPassword;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final ImageView ivEyeReEnter;

  /**
   * Receives the root twice, as rootView and as cl; bind passes the same cast LinearLayout for
   * both.
   */
  private ActivitySocialSignupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnNext,
      @NonNull LinearLayout cl,
      @NonNull EditText etPassword,
      @NonNull EditText etPhoneEmail,
      @NonNull EditText etReenterPassword,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivEye,
      @NonNull ImageView ivEyeReEnter) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cl = cl;
    this.etPassword = etPassword;
    this.etPhoneEmail = etPhoneEmail;
    this.etReenterPassword = etReenterPassword;
    this.ivBack = ivBack;
    this.ivEye = ivEye;
    this.ivEyeReEnter = ivEyeReEnter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new LinearLayout itself, which bind relies
    // on for its casts. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_social_signup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialSignupBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // cl needs no lookup and cannot cause the missing-view exception. Because this cast runs
      // after btnNext, a root that is not a LinearLayout throws ClassCastException only when
      // btnNext was found.
      LinearLayout cl = (LinearLayout) rootView;

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.etPhoneEmail;
      EditText etPhoneEmail = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneEmail == null) {
        break missingId;
      }

      id = R.id.etReenterPassword;
      EditText etReenterPassword = ViewBindings.findChildViewById(rootView, id);
      if (etReenterPassword == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivEye;
      ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      // ivEyeReEnter is the seventh and last id lookup; after it every field has a view.
      id = R.id.ivEyeReEnter;
      ImageView ivEyeReEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEyeReEnter == null) {
        break missingId;
      }

      return new ActivitySocialSignupBinding((LinearLayout) rootView, btnNext, cl, etPassword,
          etPhoneEmail, etReenterPassword, ivBack, ivEye, ivEyeReEnter);
    }
    // Worked case: if only ivEye is absent, btnNext through ivBack succeed and id holds
    // R.id.ivEye. The message is the fixed prefix followed by a name ending in id/ivEye.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
