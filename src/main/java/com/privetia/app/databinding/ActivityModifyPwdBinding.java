/*
 * Binds a LinearLayout-rooted form of eleven fields: two EditTexts, three ImageViews, three
 * TextViews, two plain Views and cl. bind looks up btnSave, takes cl from the root, then resolves
 * the remaining ids in alphabetical order. It throws a NullPointerException naming the first one
 * absent. inflate builds the tree from R.layout.activity_modify_pwd and hands its root to bind.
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
 * Binds activity_modify_pwd: the new password and its repeat with their underlines and show/hide
 * icons, the length hint (tvForgotPassword) and the letter-and-digit hint. cl is the root itself.
 */
public final class ActivityModifyPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSave;

  /**
   * The same object as rootView, so cl and getRoot() return one view, and changes made through
   * either affect both.
   */
  @NonNull
  public final LinearLayout cl;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etReEnterPassword;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEye;

  @NonNull
  public final ImageView ivEyeReEnter;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvPasswordInfo;

  /**
   * Typed as plain View, so any view class under R.id.viewPassword is accepted. Only its absence
   * makes bind throw.
   */
  @NonNull
  public final View viewPassword;

  @NonNull
  public final View viewReEnterPassword;

  private ActivityModifyPwdBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSave,
      @NonNull LinearLayout cl,
      @NonNull EditText etPassword,
      @NonNull EditText etReEnterPassword,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivEye,
      @NonNull ImageView ivEyeReEnter,
      @NonNull TextView tvForgotPassword,
      @NonNull TextView tvPasswordInfo,
      @NonNull View viewPassword,
      @NonNull View viewReEnterPassword) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cl = cl;
    this.etPassword = etPassword;
    this.etReEnterPassword = etReEnterPassword;
    this.ivBack = ivBack;
    this.ivEye = ivEye;
    this.ivEyeReEnter = ivEyeReEnter;
    this.tvForgotPassword = tvForgotPassword;
    this.tvPasswordInfo = tvPasswordInfo;
    this.viewPassword = viewPassword;
    this.viewReEnterPassword = viewReEnterPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but never attached by the inflater. addView below attaches it only
    // on request, and it needs a non-null parent then.
    View root = inflater.inflate(R.layout.activity_modify_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPwdBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.btnSave;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // findChildViewById searches only the root's descendants, so the root cannot be found by id
      // and is cast instead. A root of another type throws ClassCastException here, after btnSave
      // was already found.
      LinearLayout cl = (LinearLayout) rootView;

      id = R.id.etPassword;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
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

      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tvPasswordInfo;
      TextView tvPasswordInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordInfo == null) {
        break missingId;
      }

      id = R.id.viewPassword;
      View viewPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewPassword == null) {
        break missingId;
      }

      id = R.id.viewReEnterPassword;
      View viewReEnterPassword = ViewBindings.findChildViewById(rootView, id);
      if (viewReEnterPassword == null) {
        break missingId;
      }

      // The root is cast a second time for the first argument. Both casts yield the same object,
      // so rootView and cl in the binding are identical.
      return new ActivityModifyPwdBinding((LinearLayout) rootView, btnSave, cl, etPassword,
          etReEnterPassword, ivBack, ivEye, ivEyeReEnter, tvForgotPassword, tvPasswordInfo,
          viewPassword, viewReEnterPassword);
    }
    // For example, if etReEnterPassword is absent, the message ends in id/etReEnterPassword and
    // ivBack onward are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
