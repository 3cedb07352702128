/*
 * Binds the activity_ads layout, whose single child with an id is a WebViewUtils from the app's
 * widget package. inflate produces the root and bind looks up webView beneath it. bind returns a
 * binding only when that view exists, and throws a NullPointerException naming the id when it does
 * not.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import com.privetia.app.widget.WebViewUtils;

/** Binding of R.layout.activity_ads: its root (FrameLayout) and the views with an id. */
public final class ActivityAdsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebViewUtils webView;

  private ActivityAdsBinding(@NonNull FrameLayout rootView, @NonNull WebViewUtils webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdsBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // With one lookup the block has one exit, so any failure message names webView.
    missingId: {
      id = R.id.webView;
      WebViewUtils webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast, and the view under R.id.webView must be a
      // WebViewUtils for the lookup above to succeed.
      return new ActivityAdsBinding((FrameLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
