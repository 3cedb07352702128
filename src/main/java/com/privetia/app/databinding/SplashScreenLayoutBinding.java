/*
 * Binds the advert image, the VideoView, a LinearLayout and the skip TextView of
 * splash_screen_layout, and exposes the root FrameLayout under two names. inflate builds the tree
 * and calls bind. bind finds the four children in order, throws naming the first one missing, and
 * otherwise passes the root twice to the private constructor.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds splash_screen_layout; the root FrameLayout is exposed both as the root and as splashLy.
 */
public final class SplashScreenLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ad;

  /**
   * Declared as VideoView, so a view of another type under R.id.logoview throws ClassCastException
   * during bind.
   */
  @NonNull
  public final VideoView logoview;

  @NonNull
  public final LinearLayout serverly;

  @NonNull
  public final TextView skipad;

  @NonNull
  public final FrameLayout splashLy;

  private SplashScreenLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView ad, @NonNull VideoView logoview, @NonNull LinearLayout serverly, @NonNull TextView skipad, @NonNull FrameLayout splashLy) {
    this.rootView = rootView;
    this.ad = ad;
    this.logoview = logoview;
    this.serverly = serverly;
    this.skipad = skipad;
    this.splashLy = splashLy;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashScreenLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout params only; attaching follows when asked and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_screen_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenLayoutBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, when the labelled block is left by break, it
    // names the view that was missing; with ad and skipad both absent, ad is reported.
    int id;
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

      id = R.id.serverly;
      LinearLayout serverly = ViewBindings.findChildViewById(rootView, id);
      if (serverly == null) {
        break missingId;
      }

      id = R.id.skipad;
      TextView skipad = ViewBindings.findChildViewById(rootView, id);
      if (skipad == null) {
        break missingId;
      }

      // splashLy is the root itself rather than a looked-up child, so it has no missing-view check
      // and is the same object getRoot returns.
      FrameLayout splashLy = (FrameLayout) rootView;

      return new SplashScreenLayoutBinding((FrameLayout) rootView, ad, logoview, serverly, skipad, splashLy);
    }
    // Example: Missing required view with ID: com.privetia.app:id/serverly.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
