/*
 * Maps the bottom_sheet_fragment_login_signup layout to 39 public view fields plus the
 * LinearLayout root. Both inflate overloads create the tree and pass its root to bind. bind
 * resolves 38 ids one after another and takes cl straight from the root. It builds the instance
 * through the private constructor only when every lookup returned a view. The first absent id ends
 * the search and is reported by name in a NullPointerException; later ids are not checked. Which
 * panel is visible is not set here, as the binding only holds references.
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
 * Binds bottom_sheet_fragment_login_signup: the start panel (log in, sign up, social), and the
 * phone/email panel holding the login inputs, the sign-up choice, the sign-up inputs and the code
 * boxes (etCode is the hidden field the six boxes mirror). cl is the root itself.
 */
public final class BottomSheetFragmentLoginSignupBinding implements ViewBinding {
  /**
   * The layout root, typed LinearLayout; cl refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed TextView rather than Button, so callers get TextView methods plus the View click API.
   */
  @NonNull
  public final TextView btnLoginSignup;

  @NonNull
  public final LinearLayout cl;

  /**
   * clLoginInput, clLoginSignup, clPhoneMail, clSignupInput, clSignupPhoneEmail and clVerification
   * are LinearLayouts found below the root, so each is a separate container, not the root.
   */
  @NonNull
  public final LinearLayout clLoginInput;

  @NonNull
  public final LinearLayout clLoginSignup;

  /**
   * Despite the cl prefix, clLoginSignupButton, clSignupButton, clSignupWithEmail and
   * clSignupWithPhone are TextViews, not layouts. Only the LinearLayout-typed cl fields are
   * containers.
   */
  @NonNull
  public final TextView clLoginSignupButton;

  @NonNull
  public final LinearLayout clPhoneMail;

  @NonNull
  public final TextView clSignupButton;

  @NonNull
  public final LinearLayout clSignupInput;

  @NonNull
  public final LinearLayout clSignupPhoneEmail;

  @NonNull
  public final TextView clSignupWithEmail;

  @NonNull
  public final TextView clSignupWithPhone;

  @NonNull
  public final LinearLayout clVerification;

  /**
   * et1 to et6 are six separate EditTexts, looked up and passed to the constructor in that order.
   * Each must exist for bind to succeed, whichever flow is shown.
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

  /**
   * Required like every other field, so a layout without this id makes bind throw even if
   * invitation codes are never used.
   */
  @NonNull
  public final EditText etInvitationCode;

  /**
   * The login and signup forms each have their own password, phone/email and eye views
   * (…ForLoginInput and …ForSignupInput). They are distinct objects, so text typed into one is not
   * visible through the other.
   */
  @NonNull
  public final EditText etPasswordForLoginInput;

  @NonNull
  public final EditText etPasswordForSignupInput;

  @NonNull
  public final EditText etPhoneEmailForLoginInput;

  @NonNull
  public final EditText etPhoneEmailForSignupInput;

  @NonNull
  public final ImageView ivBackPhoneEmail;

  @NonNull
  public final ImageView ivCancelPhoneEmail;

  /**
   * ivEyeForLoginInput and ivEyeForSignupInput are ImageViews, one beside each password field;
   * nothing here links an eye to its EditText.
   */
  @NonNull
  public final ImageView ivEyeForLoginInput;

  @NonNull
  public final ImageView ivEyeForSignupInput;

  /**
   * ivGoogle, ivQq, ivWechat and ivWeibo are TextViews despite the iv prefix, so ImageView methods
   * such as setImageResource are not available on them.
   */
  @NonNull
  public final TextView ivGoogle;

  @NonNull
  public final TextView ivQq;

  @NonNull
  public final TextView ivWechat;

  @NonNull
  public final TextView ivWeibo;

  @NonNull
  public final TextView tvForgotPassword;

  /**
   * tvIncorrectOtpCode, tvOtpVerificationInfo, tvPasswordInfo and tvPasswordLength are plain
   * TextViews. Their text and visibility are whatever the layout sets until a caller changes them.
   */
  @NonNull
  public final TextView tvIncorrectOtpCode;

  @NonNull
  public final TextView tvLoginOrSignup;

  @NonNull
  public final TextView tvOtpVerificationInfo;

  @NonNull
  public final TextView tvPasswordInfo;

  @NonNull
  public final TextView tvPasswordLength;

  /**
   * Typed as plain View, so only View methods such as setVisibility or setBackground apply. Any
   * widget class under this id satisfies bind.
   */
  @NonNull
  public final View viewPasswordForSignupInput;

  /**
   * Parameter order matches the field order, and bind passes views in exactly this order. Many
   * neighbours share a type, so a swapped pair would still compile and bind the wrong view.
   */
  private BottomSheetFragmentLoginSignupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnLoginSignup,
      @NonNull LinearLayout cl,
      @NonNull LinearLayout clLoginInput,
      @NonNull LinearLayout clLoginSignup,
      @NonNull TextView clLoginSignupButton,
      @NonNull LinearLayout clPhoneMail,
      @NonNull TextView clSignupButton,
      @NonNull LinearLayout clSignupInput,
      @NonNull LinearLayout clSignupPhoneEmail,
      @NonNull TextView clSignupWithEmail,
      @NonNull TextView clSignupWithPhone,
      @NonNull LinearLayout clVerification,
      @NonNull EditText et1,
      @NonNull EditText et2,
      @NonNull EditText et3,
      @NonNull EditText et4,
      @NonNull EditText et5,
      @NonNull EditText et6,
      @NonNull EditText etCode,
      @NonNull EditText etInvitationCode,
      @NonNull EditText etPasswordForLoginInput,
      @NonNull EditText etPasswordForSignupInput,
      @NonNull EditText etPhoneEmailForLoginInput,
      @NonNull EditText etPhoneEmailForSignupInput,
      @NonNull ImageView ivBackPhoneEmail,
      @NonNull ImageView ivCancelPhoneEmail,
      @NonNull ImageView ivEyeForLoginInput,
      @NonNull ImageView ivEyeForSignupInput,
      @NonNull TextView ivGoogle,
      @NonNull TextView ivQq,
      @NonNull TextView ivWechat,
      @NonNull TextView ivWeibo,
      @NonNull TextView tvForgotPassword,
      @NonNull TextView tvIncorrectOtpCode,
      @NonNull TextView tvLoginOrSignup,
      @NonNull TextView tvOtpVerificationInfo,
      @NonNull TextView tvPasswordInfo,
      @NonNull TextView tvPasswordLength,
      @NonNull View viewPasswordForSignupInput) {
    this.rootView = rootView;
    this.btnLoginSignup = btnLoginSignup;
    this.cl = cl;
    this.clLoginInput = clLoginInput;
    this.clLoginSignup = clLoginSignup;
    this.clLoginSignupButton = clLoginSignupButton;
    this.clPhoneMail = clPhoneMail;
    this.clSignupButton = clSignupButton;
    this.clSignupInput = clSignupInput;
    this.clSignupPhoneEmail = clSignupPhoneEmail;
    this.clSignupWithEmail = clSignupWithEmail;
    this.clSignupWithPhone = clSignupWithPhone;
    this.clVerification = clVerification;
    this.et1 = et1;
    this.et2 = et2;
    this.et3 = et3;
    this.et4 = et4;
    this.et5 = et5;
    this.et6 = et6;
    this.etCode = etCode;
    this.etInvitationCode = etInvitationCode;
    this.etPasswordForLoginInput = etPasswordForLoginInput;
    this.etPasswordForSignupInput = etPasswordForSignupInput;
    this.etPhoneEmailForLoginInput = etPhoneEmailForLoginInput;
    this.etPhoneEmailForSignupInput = etPhoneEmailForSignupInput;
    this.ivBackPhoneEmail = ivBackPhoneEmail;
    this.ivCancelPhoneEmail = ivCancelPhoneEmail;
    this.ivEyeForLoginInput = ivEyeForLoginInput;
    this.ivEyeForSignupInput = ivEyeForSignupInput;
    this.ivGoogle = ivGoogle;
    this.ivQq = ivQq;
    this.ivWechat = ivWechat;
    this.ivWeibo = ivWeibo;
    this.tvForgotPassword = tvForgotPassword;
    this.tvIncorrectOtpCode = tvIncorrectOtpCode;
    this.tvLoginOrSignup = tvLoginOrSignup;
    this.tvOtpVerificationInfo = tvOtpVerificationInfo;
    this.tvPasswordInfo = tvPasswordInfo;
    this.tvPasswordLength = tvPasswordLength;
    this.viewPasswordForSignupInput = viewPasswordForSignupInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root cast in bind; cl returns the same object.
    return rootView;
  }

  @NonNull
  public static BottomSheetFragmentLoginSignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetFragmentLoginSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return parent instead of the
    // layout root, and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.bottom_sheet_fragment_login_signup, parent, false);
    // parent may be null only when attachToParent is false; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's root LinearLayout, not a container holding it. Otherwise the
   * casts throw, or the lookups break out at the first id.
   */
  @NonNull
  public static BottomSheetFragmentLoginSignupBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.btnLoginSignup;
      TextView btnLoginSignup = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginSignup == null) {
        break missingId;
      }

      // No lookup: findChildViewById only searches below the root, so the root's own view is taken
      // directly. This cast runs after btnLoginSignup is found but before the other 37 lookups, so
      // a wrong root type surfaces here.
      LinearLayout cl = (LinearLayout) rootView;

      id = R.id.clLoginInput;
      LinearLayout clLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (clLoginInput == null) {
        break missingId;
      }

      id = R.id.clLoginSignup;
      LinearLayout clLoginSignup = ViewBindings.findChildViewById(rootView, id);
      if (clLoginSignup == null) {
        break missingId;
      }

      id = R.id.clLoginSignupButton;
      TextView clLoginSignupButton = ViewBindings.findChildViewById(rootView, id);
      if (clLoginSignupButton == null) {
        break missingId;
      }

      id = R.id.clPhoneMail;
      LinearLayout clPhoneMail = ViewBindings.findChildViewById(rootView, id);
      if (clPhoneMail == null) {
        break missingId;
      }

      id = R.id.clSignupButton;
      TextView clSignupButton = ViewBindings.findChildViewById(rootView, id);
      if (clSignupButton == null) {
        break missingId;
      }

      id = R.id.clSignupInput;
      LinearLayout clSignupInput = ViewBindings.findChildViewById(rootView, id);
      if (clSignupInput == null) {
        break missingId;
      }

      id = R.id.clSignupPhoneEmail;
      LinearLayout clSignupPhoneEmail = ViewBindings.findChildViewById(rootView, id);
      if (clSignupPhoneEmail == null) {
        break missingId;
      }

      id = R.id.clSignupWithEmail;
      TextView clSignupWithEmail = ViewBindings.findChildViewById(rootView, id);
      if (clSignupWithEmail == null) {
        break missingId;
      }

      id = R.id.clSignupWithPhone;
      TextView clSignupWithPhone = ViewBindings.findChildViewById(rootView, id);
      if (clSignupWithPhone == null) {
        break missingId;
      }

      id = R.id.clVerification;
      LinearLayout clVerification = ViewBindings.findChildViewById(rootView, id);
      if (clVerification == null) {
        break missingId;
      }

      // The boxes are checked as et1 through et6. If et4 is missing, et5, et6 and every later id
      // go unchecked, so only the first gap appears in the message.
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

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.etInvitationCode;
      EditText etInvitationCode = ViewBindings.findChildViewById(rootView, id);
      if (etInvitationCode == null) {
        break missingId;
      }

      id = R.id.etPasswordForLoginInput;
      EditText etPasswordForLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordForLoginInput == null) {
        break missingId;
      }

      id = R.id.etPasswordForSignupInput;
      EditText etPasswordForSignupInput = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordForSignupInput == null) {
        break missingId;
      }

      id = R.id.etPhoneEmailForLoginInput;
      EditText etPhoneEmailForLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneEmailForLoginInput == null) {
        break missingId;
      }

      id = R.id.etPhoneEmailForSignupInput;
      EditText etPhoneEmailForSignupInput = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneEmailForSignupInput == null) {
        break missingId;
      }

      id = R.id.ivBackPhoneEmail;
      ImageView ivBackPhoneEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivBackPhoneEmail == null) {
        break missingId;
      }

      id = R.id.ivCancelPhoneEmail;
      ImageView ivCancelPhoneEmail = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelPhoneEmail == null) {
        break missingId;
      }

      id = R.id.ivEyeForLoginInput;
      ImageView ivEyeForLoginInput = ViewBindings.findChildViewById(rootView, id);
      if (ivEyeForLoginInput == null) {
        break missingId;
      }

      id = R.id.ivEyeForSignupInput;
      ImageView ivEyeForSignupInput = ViewBindings.findChildViewById(rootView, id);
      if (ivEyeForSignupInput == null) {
        break missingId;
      }

      // The generic lookup is cast to the local's TextView type. An ImageView under this id would
      // throw ClassCastException here instead of breaking out.
      id = R.id.ivGoogle;
      TextView ivGoogle = ViewBindings.findChildViewById(rootView, id);
      if (ivGoogle == null) {
        break missingId;
      }

      id = R.id.ivQq;
      TextView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.ivWechat;
      TextView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.ivWeibo;
      TextView ivWeibo = ViewBindings.findChildViewById(rootView, id);
      if (ivWeibo == null) {
        break missingId;
      }

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvIncorrectOtpCode;
      TextView tvIncorrectOtpCode = ViewBindings.findChildViewById(rootView, id);
      if (tvIncorrectOtpCode == null) {
        break missingId;
      }

      id = R.id.tvLoginOrSignup;
      TextView tvLoginOrSignup = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginOrSignup == null) {
        break missingId;
      }

      id = R.id.tvOtpVerificationInfo;
      TextView tvOtpVerificationInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvOtpVerificationInfo == null) {
        break missingId;
      }

      id = R.id.tvPasswordInfo;
      TextView tvPasswordInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordInfo == null) {
        break missingId;
      }

      id = R.id.tvPasswordLength;
      TextView tvPasswordLength = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLength == null) {
        break missingId;
      }

      // View is the widest type, so this lookup fails only when the id is absent, never on the
      // widget class.
      id = R.id.viewPasswordForSignupInput;
      View viewPasswordForSignupInput = ViewBindings.findChildViewById(rootView, id);
      if (viewPasswordForSignupInput == null) {
        break missingId;
      }

      // All 38 lookups passed. The cast here cannot fail, because the same cast for cl already
      // succeeded.
      return new BottomSheetFragmentLoginSignupBinding((LinearLayout) rootView, btnLoginSignup, cl,
          clLoginInput, clLoginSignup, clLoginSignupButton, clPhoneMail, clSignupButton,
          clSignupInput, clSignupPhoneEmail, clSignupWithEmail, clSignupWithPhone, clVerification,
          et1, et2, et3, et4, et5, et6, etCode, etInvitationCode, etPasswordForLoginInput,
          etPasswordForSignupInput, etPhoneEmailForLoginInput, etPhoneEmailForSignupInput,
          ivBackPhoneEmail, ivCancelPhoneEmail, ivEyeForLoginInput, ivEyeForSignupInput, ivGoogle,
          ivQq, ivWechat, ivWeibo, tvForgotPassword, tvIncorrectOtpCode, tvLoginOrSignup,
          tvOtpVerificationInfo, tvPasswordInfo, tvPasswordLength, viewPasswordForSignupInput);
    }
    // For example, a missing tvPasswordInfo stops the search before tvPasswordLength, and the
    // message ends with the name id/tvPasswordInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
