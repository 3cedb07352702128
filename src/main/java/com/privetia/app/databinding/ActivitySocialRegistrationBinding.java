/*
 * Wraps an inflated activity_social_registration tree and binds its six required children: three
 * EditText fields and three ImageView icons. inflate builds the tree and calls bind, which finds
 * each child by id and builds the binding only once all six are found. The first absent id ends
 * the lookups with a NullPointerException naming it.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds activity_social_registration: account, password and its confirmation for a new account
 * joined to a social sign-in.
 */
public final class ActivitySocialRegistrationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final ImageView ivPasswordConfirmSwitchstate;

  @NonNull
  public final ImageView ivPasswordSwitchstate;

  @NonNull
  public final EditText pwdConfirmEt;

  @NonNull
  public final EditText pwdEt;

  @NonNull
  public final ImageView submitTv;

  /**
   * Parameter order is alphabetical by id. pwdConfirmEt and pwdEt are both EditText, and the two
   * switchstate icons are both ImageView, so swapping either pair in the call from bind would
   * compile yet bind the wrong view.
   */
  private ActivitySocialRegistrationBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt,
      @NonNull ImageView ivPasswordConfirmSwitchstate,
      @NonNull ImageView ivPasswordSwitchstate,
      @NonNull EditText pwdConfirmEt,
      @NonNull EditText pwdEt,
      @NonNull ImageView submitTv) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.ivPasswordConfirmSwitchstate = ivPasswordConfirmSwitchstate;
    this.ivPasswordSwitchstate = ivPasswordSwitchstate;
    this.pwdConfirmEt = pwdConfirmEt;
    this.pwdEt = pwdEt;
    this.submitTv = submitTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySocialRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySocialRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the inflated LinearLayout so bind can cast it.
    // Adding to parent is done by hand next and needs parent non-null.
    View root = inflater.inflate(R.layout.activity_social_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySocialRegistrationBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.accountEt;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      // The Confirm icon is checked before the plain one because ivPasswordC sorts before
      // ivPasswordS, and this order decides which id a failure reports.
      id = R.id.ivPasswordConfirmSwitchstate;
      ImageView ivPasswordConfirmSwitchstate = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordConfirmSwitchstate == null) {
        break missingId;
      }

      id = R.id.ivPasswordSwitchstate;
      ImageView ivPasswordSwitchstate = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordSwitchstate == null) {
        break missingId;
      }

      id = R.id.pwdConfirmEt;
      EditText pwdConfirmEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdConfirmEt == null) {
        break missingId;
      }

      id = R.id.pwdEt;
      EditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      id = R.id.submitTv;
      ImageView submitTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTv == null) {
        break missingId;
      }

      // All six lookups succeeded here; a root that is not a LinearLayout throws
      // ClassCastException instead.
      return new ActivitySocialRegistrationBinding((LinearLayout) rootView, accountEt,
          ivPasswordConfirmSwitchstate, ivPasswordSwitchstate, pwdConfirmEt, pwdEt, submitTv);
    }
    // Example: with pwdConfirmEt and submitTv both absent, the lookups stop at pwdConfirmEt, the
    // fourth one, and only that id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
