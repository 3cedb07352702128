/*
 * Gives typed access to the nine views of the activity_forget_pwd layout, whose root is a
 * RelativeLayout. inflate builds the tree and passes the root to bind. bind looks up three
 * EditTexts, an ImageView and five TextViews by ID in sequence and constructs the holder only
 * after every one is found. The first lookup that returns null ends the sequence with a
 * NullPointerException that names that ID.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class ActivityForgetPwdBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, so getRoot returns that class. The cast in bind fails with
   * ClassCastException for any other root element.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText accountEt;

  @NonNull
  public final EditText codeEt;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final EditText pwdEt;

  @NonNull
  public final TextView sendTv;

  @NonNull
  public final TextView topLabelTv;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvRegisterChannel;

  private ActivityForgetPwdBinding(@NonNull RelativeLayout rootView, @NonNull EditText accountEt,
      @NonNull EditText codeEt, @NonNull ImageView ivClear, @NonNull EditText pwdEt,
      @NonNull TextView sendTv, @NonNull TextView topLabelTv, @NonNull TextView tvAccount,
      @NonNull TextView tvCommit, @NonNull TextView tvRegisterChannel) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.codeEt = codeEt;
    this.ivClear = ivClear;
    this.pwdEt = pwdEt;
    this.sendTv = sendTv;
    this.topLabelTv = topLabelTv;
    this.tvAccount = tvAccount;
    this.tvCommit = tvCommit;
    this.tvRegisterChannel = tvRegisterChannel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the return value is the layout's own root. Attaching
    // happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_forget_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetPwdBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block to the throw, with id left at that view. For
    // example, if codeEt is missing, id stays R.id.codeEt, the seven later views are never
    // searched, and the message names codeEt.
    missingId: {
      id = R.id.accountEt;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.codeEt;
      EditText codeEt = ViewBindings.findChildViewById(rootView, id);
      if (codeEt == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.pwdEt;
      EditText pwdEt = ViewBindings.findChildViewById(rootView, id);
      if (pwdEt == null) {
        break missingId;
      }

      id = R.id.sendTv;
      TextView sendTv = ViewBindings.findChildViewById(rootView, id);
      if (sendTv == null) {
        break missingId;
      }

      id = R.id.topLabelTv;
      TextView topLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (topLabelTv == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvCommit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_register_channel;
      TextView tvRegisterChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterChannel == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. accountEt, codeEt and pwdEt are all EditTexts
      // and the five TextViews share one type. Argument order must therefore follow the
      // constructor exactly, or fields would bind to the wrong views while still compiling.
      return new ActivityForgetPwdBinding((RelativeLayout) rootView, accountEt, codeEt, ivClear,
          pwdEt, sendTv, topLabelTv, tvAccount, tvCommit, tvRegisterChannel);
    }
    // getResourceName gives the full package:type/entry name of the ID, so the message points at
    // the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
