/*
 * Wraps the activity_splash2 layout as seven typed view fields plus a RelativeLayout root. The
 * inflate overloads create the view tree and hand it to bind. bind checks seven ids in declaration
 * order, stops at the first one absent below the root and throws with its resource name. Otherwise
 * it passes every view to the private constructor, and nothing is shared between instances.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds activity_splash2: the logo video, the splash ad, the skip countdown and the server line status.
 */
public final class ActivitySplash2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ad;

  /**
   * Held as VideoView. If the view under this id is of another class, the assignment in bind
   * throws ClassCastException rather than reporting it as missing.
   */
  @NonNull
  public final VideoView logoview;

  @NonNull
  public final ImageView serverImg;

  @NonNull
  public final TextView serverTxt;

  @NonNull
  public final LinearLayout serverly;

  @NonNull
  public final LinearLayout skipad;

  @NonNull
  public final TextView skiptime;

  /**
   * Private, so instances come only from bind, after each of the seven views has been checked for
   * null.
   */
  private ActivitySplash2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ad, @NonNull VideoView logoview, @NonNull ImageView serverImg, @NonNull TextView serverTxt, @NonNull LinearLayout serverly, @NonNull LinearLayout skipad, @NonNull TextView skiptime) {
    this.rootView = rootView;
    this.ad = ad;
    this.logoview = logoview;
    this.serverImg = serverImg;
    this.serverTxt = serverTxt;
    this.serverly = serverly;
    this.skipad = skipad;
    this.skiptime = skiptime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplash2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplash2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return parent, not the layout
    // root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.activity_splash2, parent, false);
    // attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplash2Binding bind(@NonNull View rootView) {
    // Set before each lookup so that, when a lookup fails and breaks out, id still names the view
    // that was not found.
    int id;
    // A labeled block: any break skips the return below and lands on the throw, so a single throw
    // statement serves all seven checks.
    missingId: {
      id = R.id.ad;
      ImageView ad = ViewBindings.findChildViewById(rootView, id);
      if (ad == null) {
        break missingId;
      }

      id = R.id.logoview;
      VideoView logoview = ViewBindings.findChildViewById(rootView, id);
      if (logoview == null) {
        break missingId;
      }

      id = R.id.serverImg;
      ImageView serverImg = ViewBindings.findChildViewById(rootView, id);
      if (serverImg == null) {
        break missingId;
      }

      id = R.id.serverTxt;
      TextView serverTxt = ViewBindings.findChildViewById(rootView, id);
      if (serverTxt == null) {
        break missingId;
      }

      id = R.id.serverly;
      LinearLayout serverly = ViewBindings.findChildViewById(rootView, id);
      if (serverly == null) {
        break missingId;
      }

      id = R.id.skipad;
      LinearLayout skipad = ViewBindings.findChildViewById(rootView, id);
      if (skipad == null) {
        break missingId;
      }

      id = R.id.skiptime;
      TextView skiptime = ViewBindings.findChildViewById(rootView, id);
      if (skiptime == null) {
        break missingId;
      }

      // All seven views were found. The root is cast last, so a missing child is reported before a
      // wrong root type.
      return new ActivitySplash2Binding((RelativeLayout) rootView, ad, logoview, serverImg, serverTxt, serverly, skipad, skiptime);
    }
    // For example, if skipad is absent the search stops there, skiptime is never looked up, and
    // the message names skipad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
