/*
 * Wraps the activity_forgot_password layout: a LinearLayout root plus twenty views looked up by
 * id, mostly EditTexts, with ImageViews, TextViews and two inner LinearLayouts. inflate builds the
 * views and passes the root to bind, which looks up each id in a fixed order and calls the
 * constructor only when all are found. The root appears twice in the result: as the private
 * rootView behind getRoot and as the public field cl.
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
 * Binds activity_forgot_password: the account step (clAccount) and the code step (clVerification:
 * new password twice and the six code boxes over the hidden etCode). cl is the root itself.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnNext;

  /**
   * Same object as rootView, but public, so callers can reach the root as a LinearLayout without
   * calling getRoot.
   */
  @NonNull
  public final LinearLayout cl;

  @NonNull
  public final LinearLayout clAccount;

  @NonNull
  public final LinearLayout clVerification;

  /**
   * et1 to et6 are six separate ids, each required and checked on its own.
   */
  @NonNull
  public final EditText et1;

  @NonNull
  public final EditText et2;

  @NonNull
  public final EditText et3;

  @NonNull
  public final EditText et4;

  @NonNull
  public final EditText et5;

  @NonNull
  public final EditText et6;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPhoneEmail;

  @NonNull
  public final EditText etReEnterPassword;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final ImageView ivEyeReEnter;

  @NonNull
  public final TextView tvIncorrectOtpCode;

  @NonNull
  public final TextView tvOtpVerificationInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the root twice, once as rootView and once as cl; bind passes the same object for both.
   */
  private ActivityForgotPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnNext,
      @NonNull LinearLayout cl,
      @NonNull LinearLayout clAccount,
      @NonNull LinearLayout clVerification,
      @NonNull EditText et1,
      @NonNull EditText et2,
      @NonNull EditText et3,
      @NonNull EditText et4,
      @NonNull EditText et5,
      @NonNull EditText et6,
      @NonNull EditText etCode,
      @NonNull EditText etPassword,
      @NonNull EditText etPhoneEmail,
      @NonNull EditText etReEnterPassword,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivCancel,
      @NonNull ImageView ivEye,
      @NonNull ImageView ivEyeReEnter,
      @NonNull TextView tvIncorrectOtpCode,
      @NonNull TextView tvOtpVerificationInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cl = cl;
    this.clAccount = clAccount;
    this.clVerification = clVerification;
    this.et1 = et1;
    this.et2 = et2;
    this.et3 = et3;
    this.et4 = et4;
    this.et5 = et5;
    this.et6 = et6;
    this.etCode = etCode;
    this.etPassword = etPassword;
    this.etPhoneEmail = etPhoneEmail;
    this.etReEnterPassword = etReEnterPassword;
    this.ivBack = ivBack;
    this.ivCancel = ivCancel;
    this.ivEye = ivEye;
    this.ivEyeReEnter = ivEyeReEnter;
    this.tvIncorrectOtpCode = tvIncorrectOtpCode;
    this.tvOtpVerificationInfo = tvOtpVerificationInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params; attaching is done below with addView, because
    // inflating with true would return parent instead of the root that bind needs.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    // Lookups follow field order, so the id named in the error is the earliest absent one. For
    // example, R.id.etReEnterPassword, tried thirteenth, is named when every id before it exists.
    missingId: {
      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // cl is not looked up: findChildViewById searches only below the root, so the root comes
      // from this cast. If btnNext exists but the root is not a LinearLayout, bind fails here with
      // ClassCastException before any other id is checked.
      LinearLayout cl = (LinearLayout) rootView;

      id = R.id.clAccount;
      LinearLayout clAccount = ViewBindings.findChildViewById(rootView, id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.clVerification;
      LinearLayout clVerification = ViewBindings.findChildViewById(rootView, id);
      if (clVerification == null) {
        break missingId;
      }

      // A layout with only five code boxes fails at et6, with id holding R.id.et6 when the break
      // runs.
      id = R.id.et1;
      EditText et1 = ViewBindings.findChildViewById(rootView, id);
      if (et1 == null) {
        break missingId;
      }

      id = R.id.et2;
      EditText et2 = ViewBindings.findChildViewById(rootView, id);
      if (et2 == null) {
        break missingId;
      }

      id = R.id.et3;
      EditText et3 = ViewBindings.findChildViewById(rootView, id);
      if (et3 == null) {
        break missingId;
      }

      id = R.id.et4;
      EditText et4 = ViewBindings.findChildViewById(rootView, id);
      if (et4 == null) {
        break missingId;
      }

      id = R.id.et5;
      EditText et5 = ViewBindings.findChildViewById(rootView, id);
      if (et5 == null) {
        break missingId;
      }

      id = R.id.et6;
      EditText et6 = ViewBindings.findChildViewById(rootView, id);
      if (et6 == null) {
        break missingId;
      }

      // etCode is required as well, independent of et1 to et6.
      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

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

      id = R.id.etReEnterPassword;
      EditText etReEnterPassword = ViewBindings.findChildViewById(rootView, id);
      if (etReEnterPassword == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivEye;
      ImageView ivEye = ViewBindings.findChildViewById(rootView, id);
      if (ivEye == null) {
        break missingId;
      }

      id = R.id.ivEyeReEnter;
      ImageView ivEyeReEnter = ViewBindings.findChildViewById(rootView, id);
      if (ivEyeReEnter == null) {
        break missingId;
      }

      id = R.id.tvIncorrectOtpCode;
      TextView tvIncorrectOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (tvIncorrectOtpCode == null) {
        break missingId;
      }

      id = R.id.tvOtpVerificationInfo;
      TextView tvOtpVerificationInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpVerificationInfo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments must match the constructor's order by hand. Swapping same-typed neighbours, such
      // as et1 and et2 or ivEye and ivEyeReEnter, still compiles but binds the wrong views.
      return new ActivityForgotPasswordBinding((LinearLayout) rootView, btnNext, cl, clAccount,
          clVerification, et1, et2, et3, et4, et5, et6, etCode, etPassword, etPhoneEmail,
          etReEnterPassword, ivBack, ivCancel, ivEye, ivEyeReEnter, tvIncorrectOtpCode,
          tvOtpVerificationInfo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed text with the full resource name from getResourceName, so a
    // missing etCode is reported by its package, type and entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
