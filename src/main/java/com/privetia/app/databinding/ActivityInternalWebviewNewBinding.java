/*
 * Binds a layout rooted in a FrameLayout that offers a progress bar, a feedback TextView and a
 * FrameLayout, webViewContainer, whose own children are not bound here. inflate inflates
 * R.layout.activity_internal_webview_new and passes its root to bind. bind resolves the three ids
 * in order. It then either builds the binding with all of them or throws, naming the first id it
 * could not find.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.activity_internal_webview_new: its root (FrameLayout) and the views with an id. */
public final class ActivityInternalWebviewNewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar mProgressBar;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final FrameLayout webViewContainer;

  private ActivityInternalWebviewNewBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar mProgressBar, @NonNull TextView tvFeedback,
      @NonNull FrameLayout webViewContainer) {
    this.rootView = rootView;
    this.mProgressBar = mProgressBar;
    this.tvFeedback = tvFeedback;
    this.webViewContainer = webViewContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInternalWebviewNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInternalWebviewNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so the parent still
    // supplies layout params while attaching stays a separate step. Passing true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.activity_internal_webview_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInternalWebviewNewBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // Order matters only for reporting. If both mProgressBar and tvFeedback are absent, the
    // exception names mProgressBar because its check runs first.
    missingId: {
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

      id = R.id.webViewContainer;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      return new ActivityInternalWebviewNewBinding((FrameLayout) rootView, mProgressBar, tvFeedback,
          webViewContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
