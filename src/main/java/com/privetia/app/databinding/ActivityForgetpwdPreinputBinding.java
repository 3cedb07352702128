/*
 * Gives typed access to the three views of the activity_forgetpwd_preinput layout under a
 * LinearLayout root. The inflate methods create the tree and feed its root to bind. bind looks up
 * each view by ID and builds the holder only if all three exist; otherwise it throws
 * NullPointerException naming the first ID not found.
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

public final class ActivityForgetpwdPreinputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEt;

  /**
   * Bound as an ImageView despite the Tv suffix in its name. The lookup result is cast to
   * ImageView, so a layout element of another class with this ID throws ClassCastException in
   * bind.
   */
  @NonNull
  public final ImageView submitTv;

  @NonNull
  public final TextView topLabelTv;

  private ActivityForgetpwdPreinputBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEt, @NonNull ImageView submitTv, @NonNull TextView topLabelTv) {
    this.rootView = rootView;
    this.accountEt = accountEt;
    this.submitTv = submitTv;
    this.topLabelTv = topLabelTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgetpwdPreinputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgetpwdPreinputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the layout's root, not the parent. Attaching is done with
    // addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_forgetpwd_preinput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgetpwdPreinputBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block with id left at that view's ID. For example,
    // if submitTv is missing, topLabelTv is never searched and the message names submitTv.
    missingId: {
      id = R.id.accountEt;
      EditText accountEt = ViewBindings.findChildViewById(rootView, id);
      if (accountEt == null) {
        break missingId;
      }

      id = R.id.submitTv;
      ImageView submitTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTv == null) {
        break missingId;
      }

      id = R.id.topLabelTv;
      TextView topLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (topLabelTv == null) {
        break missingId;
      }

      // The cast to LinearLayout succeeds only if that is the layout's top element; any other root
      // class throws ClassCastException.
      return new ActivityForgetpwdPreinputBinding((LinearLayout) rootView, accountEt, submitTv,
          topLabelTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
