/*
 * Binds a LinearLayout-rooted screen with eleven child views: seven EditTexts, three TextViews
 * (btnResendCode, tvIncorrectOtpCode and tvOtpVerificationInfo) and one ImageView, ivBack. inflate
 * produces the tree and passes its root to bind. bind checks btnResendCode first, then et1 through
 * et6 in numeric order, then etCode, ivBack and the two remaining text views. It throws on the
 * first id not present. The numbered boxes are separate fields rather than an array, so code that
 * walks them in order must name each one.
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
 * Binds activity_modify_bindconfirm: the six code boxes over the hidden etCode, the error line and
 * the resend button.
 */
public final class ActivityModifyBindconfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnResendCode;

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

  /**
   * A seventh EditText bound like the others. Nothing in this class links its text to et1 through
   * et6.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvIncorrectOtpCode;

  @NonNull
  public final TextView tvOtpVerificationInfo;

  /**
   * Seven EditText parameters in a row, et1 to et6 and then etCode, mean a misordered call still
   * compiles and binds a box to the wrong field. bind passes them in the declared order.
   */
  private ActivityModifyBindconfirmBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnResendCode,
      @NonNull EditText et1,
      @NonNull EditText et2,
      @NonNull EditText et3,
      @NonNull EditText et4,
      @NonNull EditText et5,
      @NonNull EditText et6,
      @NonNull EditText etCode,
      @NonNull ImageView ivBack,
      @NonNull TextView tvIncorrectOtpCode,
      @NonNull TextView tvOtpVerificationInfo) {
    this.rootView = rootView;
    this.btnResendCode = btnResendCode;
    this.et1 = et1;
    this.et2 = et2;
    this.et3 = et3;
    this.et4 = et4;
    this.et5 = et5;
    this.et6 = et6;
    this.etCode = etCode;
    this.ivBack = ivBack;
    this.tvIncorrectOtpCode = tvIncorrectOtpCode;
    this.tvOtpVerificationInfo = tvOtpVerificationInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityModifyBindconfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyBindconfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call accepts a null parent, but attachToParent true with a null parent then
    // throws at parent.addView.
    View root = inflater.inflate(R.layout.activity_modify_bindconfirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyBindconfirmBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    // Because et1 to et6 are checked in numeric order, the message names the lowest-numbered
    // missing box when several are absent. For example, it names et3 if both et3 and et5 are
    // missing.
    missingId: {
      id = R.id.btnResendCode;
      TextView btnResendCode = ViewBindings.findChildViewById(rootView, id);
      if (btnResendCode == null) {
        break missingId;
      }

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

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      return new ActivityModifyBindconfirmBinding((LinearLayout) rootView, btnResendCode, et1, et2,
          et3, et4, et5, et6, etCode, ivBack, tvIncorrectOtpCode, tvOtpVerificationInfo);
    }
    // Runs only after a break. A missing etCode, for instance, gives a message ending in
    // id/etCode, and ivBack onward are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
