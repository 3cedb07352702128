/*
 * Binds the views of the activity_social_bind layout, whose root is a ConstraintLayout, to typed
 * final fields. inflate creates the layout and passes its root to bind. bind looks up eleven
 * required children in field order and throws NullPointerException naming the first one that is
 * absent. Unlike the other fields, cl is not looked up: it is the root itself, so cl and getRoot()
 * return the same object.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class ActivitySocialBindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnSubmit;

  /**
   * Holds the same ConstraintLayout as rootLayout; bind sets both from the one root view.
   */
  @NonNull
  public final ConstraintLayout cl;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhoneEmail;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvSignup;

  @NonNull
  public final TextView tvTitle;

  /**
   * viewPassword and viewPhoneMail are plain Views, so any view type at those ids passes the
   * lookup.
   */
  @NonNull
  public final View viewPassword;

  @NonNull
  public final View viewPhoneMail;

  private ActivitySocialBindBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Button btnSubmit, @NonNull ConstraintLayout cl, @NonNull EditText etPassword,
      @NonNull EditText etPhoneEmail, @NonNull ImageView ivBack, @NonNull ImageView ivCancel,
      @NonNull ImageView ivEye, @NonNull TextView tvForgotPassword, @NonNull TextView tvSignup,
      @NonNull TextView tvTitle, @NonNull View viewPassword, @NonNull View viewPhoneMail) {
    this.rootLayout = rootLayout;
    this.btnSubmit = btnSubmit;
    this.cl = cl;
    this.etPassword = etPassword;
    this.etPhoneEmail = etPhoneEmail;
    this.ivBack = ivBack;
    this.ivCancel = ivCancel;
    this.ivEye = ivEye;
    this.tvForgotPassword = tvForgotPassword;
    this.tvSignup = tvSignup;
    this.tvTitle = tvTitle;
    this.viewPassword = viewPassword;
    this.viewPhoneMail = viewPhoneMail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivitySocialBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns this layout's root. Attaching, if
    // requested, happens by hand below and needs a non-null parent, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_social_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast in a fixed order. A missing btn_submit throws NullPointerException before the root
   * is ever cast. A root that is not a ConstraintLayout throws ClassCastException at the cast that
   * follows, before the remaining lookups run.
   */
  @NonNull
  public static ActivitySocialBindBinding bind(@NonNull View rootView) {
    // On the first missing view the block is left with its id still in "id".
    int id;
    missingId: {
      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // cl is taken from rootView directly rather than looked up by id, so no id is checked for it
      // and it can never cause the missing-view error.
      ConstraintLayout cl = (ConstraintLayout) rootView;

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_phone_email;
      EditText etPhoneEmail = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneEmail == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_eye;
      ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_signup;
      TextView tvSignup = ViewBindings.findChildViewById(rootView, id);
      if (tvSignup == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_password;
      View viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      id = R.id.view_phone_mail;
      View viewPhoneMail = ViewBindings.findChildViewById(rootView, id);
      if (viewPhoneMail == null) {
        break missingId;
      }

      // rootView is cast again for rootLayout; the cast into cl earlier in the block has already
      // succeeded, so this one cannot fail.
      return new ActivitySocialBindBinding((ConstraintLayout) rootView, btnSubmit, cl, etPassword,
          etPhoneEmail, ivBack, ivCancel, ivEye, tvForgotPassword, tvSignup, tvTitle, viewPassword,
          viewPhoneMail);
    }
    // Reached only through a break, so id names the lookup that returned null. For example, it
    // holds R.id.iv_eye when every earlier lookup succeeded but iv_eye returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
