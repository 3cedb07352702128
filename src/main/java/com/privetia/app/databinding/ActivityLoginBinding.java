/*
 * Binds the login layout, rooted in a LinearLayout, to eleven typed fields: two EditTexts, three
 * ImageViews and six TextViews. inflate builds the view tree from R.layout.activity_login and
 * passes its root to bind. bind walks the ids in alphabetical field order, from accountEt to
 * weibo, and stops at the first view not found, reporting its resource name in a
 * NullPointerException. Otherwise it passes all eleven views to the private constructor in that
 * same order.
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
 * Binds activity_login: account and password fields, the submit image, links to password reset
 * and sign-up, and the social sign-in buttons (google shown only in testing).
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final TextView forgetPwdTv;

  @NonNull
  public final TextView google;

  @NonNull
  public final ImageView ivPasswordSwitchstate;

  @NonNull
  public final EditText pwdEt;

  @NonNull
  public final TextView qq;

  @NonNull
  public final TextView registerTv;

  /**
   * ImageView and TextView are unrelated classes, so the view under R.id.submitTv must be an
   * ImageView or a subclass of it. A TextView there makes the assignment in bind throw
   * ClassCastException.
   */
  @NonNull
  public final ImageView submitTv;

  @NonNull
  public final TextView weChat;

  @NonNull
  public final TextView weibo;

  /**
   * Parameter order must match the argument order in bind. Several same-typed parameters sit side
   * by side, such as weChat and weibo, so swapping them would compile and silently bind each field
   * to the other view.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt,
      @NonNull ImageView backImg,
      @NonNull TextView forgetPwdTv,
      @NonNull TextView google,
      @NonNull ImageView ivPasswordSwitchstate,
      @NonNull EditText pwdEt,
      @NonNull TextView qq,
      @NonNull TextView registerTv,
      @NonNull ImageView submitTv,
      @NonNull TextView weChat,
      @NonNull TextView weibo) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.backImg = backImg;
    this.forgetPwdTv = forgetPwdTv;
    this.google = google;
    this.ivPasswordSwitchstate = ivPasswordSwitchstate;
    this.pwdEt = pwdEt;
    this.qq = qq;
    this.registerTv = registerTv;
    this.submitTv = submitTv;
    this.weChat = weChat;
    this.weibo = weibo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container. The
    // returned binding's root is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only to obtain layout params, never attached by the inflater.
    // addView below does that only on request, and it needs a non-null parent then.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.accountEt;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.backImg;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.forgetPwdTv;
      TextView forgetPwdTv = ViewBindings.findChildViewById(rootView, id);
      if (forgetPwdTv == null) {
        break missingId;
      }

      id = R.id.google;
      TextView google = ViewBindings.findChildViewById(rootView, id);
      if (google == null) {
        break missingId;
      }

      id = R.id.ivPasswordSwitchstate;
      ImageView ivPasswordSwitchstate = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordSwitchstate == null) {
        break missingId;
      }

      id = R.id.pwdEt;
      EditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      id = R.id.qq;
      TextView qq = ViewBindings.findChildViewById(rootView, id);
      if (qq == null) {
        break missingId;
      }

      id = R.id.registerTv;
      TextView registerTv = ViewBindings.findChildViewById(rootView, id);
      if (registerTv == null) {
        break missingId;
      }

      id = R.id.submitTv;
      ImageView submitTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTv == null) {
        break missingId;
      }

      id = R.id.weChat;
      TextView weChat = ViewBindings.findChildViewById(rootView, id);
      if (weChat == null) {
        break missingId;
      }

      id = R.id.weibo;
      TextView weibo = ViewBindings.findChildViewById(rootView, id);
      if (weibo == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null. The cast then requires the root
      // itself to be a LinearLayout.
      return new ActivityLoginBinding((LinearLayout) rootView, accountEt, backImg, forgetPwdTv,
          google, ivPasswordSwitchstate, pwdEt, qq, registerTv, submitTv, weChat, weibo);
    }
    // For example, a layout lacking R.id.qq passes the first six checks and then gives a message
    // ending in id/qq. registerTv onward are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
