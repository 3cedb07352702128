/*
 * Wraps an inflated activity_quick_bind tree so callers get its five child views with ids as typed
 * final fields, with no findViewById calls of their own. Both inflate overloads build the tree
 * through LayoutInflater and pass it to bind. bind looks up every required child and only then
 * calls the private constructor. A lookup that returns null stops the process with a
 * NullPointerException, so callers never get a binding with a missing view. getRoot returns the
 * LinearLayout that was passed to bind.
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
 * Binds activity_quick_bind: account and password of the account to join a social sign-in to.
 */
public final class ActivityQuickBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final TextView createAccTv;

  @NonNull
  public final ImageView ivPasswordSwitchstate;

  @NonNull
  public final EditText pwdEt;

  /**
   * Typed as ImageView rather than TextView, so only image and click APIs apply to it.
   */
  @NonNull
  public final ImageView submitTv;

  private ActivityQuickBindBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt,
      @NonNull TextView createAccTv,
      @NonNull ImageView ivPasswordSwitchstate,
      @NonNull EditText pwdEt,
      @NonNull ImageView submitTv) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.createAccTv = createAccTv;
    this.ivPasswordSwitchstate = ivPasswordSwitchstate;
    this.pwdEt = pwdEt;
    this.submitTv = submitTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new root rather than parent, which bind needs,
    // while parent still shapes the root's LayoutParams. parent must be non-null when
    // attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_quick_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickBindBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.accountEt;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.createAccTv;
      TextView createAccTv = ViewBindings.findChildViewById(rootView, id);
      if (createAccTv == null) {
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

      id = R.id.submitTv;
      ImageView submitTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTv == null) {
        break missingId;
      }

      // All five lookups succeeded; the cast throws ClassCastException unless the layout's root is
      // a LinearLayout.
      return new ActivityQuickBindBinding((LinearLayout) rootView, accountEt, createAccTv,
          ivPasswordSwitchstate, pwdEt, submitTv);
    }
    // Example: if pwdEt is absent, id still holds R.id.pwdEt and the message ends in id/pwdEt.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
