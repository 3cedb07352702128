/*
 * Wraps one inflated layout whose root is a ConstraintLayout and exposes four of its child views
 * as typed final fields. Callers get an instance from inflate, which builds the view tree and
 * hands its root to bind, or they call bind on a tree they already hold. bind looks up each id
 * under the root in a fixed order and throws on the first one that is absent. A returned binding
 * therefore always has every field non-null.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import com.privetia.app.widget.WebViewUtils;

/** Binding of R.layout.activity_internal_webview: its root (ConstraintLayout) and the views with an id. */
public final class ActivityInternalWebviewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView customerBtn;

  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final TextView tvFeedback;

  /**
   * Typed as the app's WebViewUtils class. If the view under R.id.webView is of another class, the
   * assignment in bind throws ClassCastException instead of the NullPointerException used for a
   * missing view.
   */
  @NonNull
  public final WebViewUtils webView;

  private ActivityInternalWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView customerBtn, @NonNull ProgressBar mProgressBar,
      @NonNull TextView tvFeedback, @NonNull WebViewUtils webView) {
    this.rootView = rootView;
    this.customerBtn = customerBtn;
    this.mProgressBar = mProgressBar;
    this.tvFeedback = tvFeedback;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternalWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes are not resolved against any
    // container. Use the three-argument form when the root will sit inside a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternalWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_internal_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternalWebviewBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      id = R.id.customerBtn;
      ImageView customerBtn = ViewBindings.findChildViewById(rootView, id);
      if (customerBtn == null) {
        break missingId;
      }

      id = R.id.mProgressBar;
      ProgressBar mProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (mProgressBar == null) {
        break missingId;
      }

      id = R.id.tvFeedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.webView;
      WebViewUtils webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityInternalWebviewBinding((ConstraintLayout) rootView, customerBtn,
          mProgressBar, tvFeedback, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
