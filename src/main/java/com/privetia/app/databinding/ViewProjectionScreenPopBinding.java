/*
 * Collects the nine id'd views of view_projection_screen_pop under a LinearLayout root: three
 * TextViews for labels and messages, four ImageViews, one button TextView and the RecyclerView for
 * the device list. The inflate overloads produce the tree and pass it to bind. bind checks each id
 * in the order the fields are declared and either builds the binding or throws with the resource
 * name of the first missing view. All fields are final, so the binding reflects the tree it was
 * created from.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds view_projection_screen_pop: the cast device picker.
 */
public final class ViewProjectionScreenPopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView startsearch;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView tvNodata;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView pushingImageBg;

  @NonNull
  public final TextView castOffBtn;

  @NonNull
  public final ImageView adsImg;

  /**
   * Private; instances come only from bind, which passes each argument only after a successful
   * non-null lookup.
   */
  private ViewProjectionScreenPopBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull ImageView startsearch, @NonNull ImageView ivClose, @NonNull TextView helpText, @NonNull TextView tvNodata, @NonNull RecyclerView recyclerView, @NonNull ImageView pushingImageBg, @NonNull TextView castOffBtn, @NonNull ImageView adsImg) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.startsearch = startsearch;
    this.ivClose = ivClose;
    this.helpText = helpText;
    this.tvNodata = tvNodata;
    this.recyclerView = recyclerView;
    this.pushingImageBg = pushingImageBg;
    this.castOffBtn = castOffBtn;
    this.adsImg = adsImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProjectionScreenPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProjectionScreenPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params to the root without adopting it; it adopts it below only when
    // attachToParent is true, and a null parent then fails.
    View root = inflater.inflate(R.layout.view_projection_screen_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProjectionScreenPopBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    // The order is tvTitle, startsearch, ivClose, helpText, tvNodata, recyclerView,
    // pushingImageBg, castOffBtn, adsImg; a tree missing tvNodata and adsImg reports tvNodata.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.startsearch;
      ImageView startsearch = ViewBindings.findChildViewById(rootView, id);
      if (startsearch == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.helpText;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.tvNodata;
      TextView tvNodata = ViewBindings.findChildViewById(rootView, id);
      if (tvNodata == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // Typed by the variable; a view under this id that is not a RecyclerView throws
      // ClassCastException here.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pushingImageBg;
      ImageView pushingImageBg = ViewBindings.findChildViewById(rootView, id);
      if (pushingImageBg == null) {
        break missingId;
      }

      id = R.id.castOffBtn;
      TextView castOffBtn = ViewBindings.findChildViewById(rootView, id);
      if (castOffBtn == null) {
        break missingId;
      }

      id = R.id.adsImg;
      ImageView adsImg = ViewBindings.findChildViewById(rootView, id);
      if (adsImg == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type throws ClassCastException.
      return new ViewProjectionScreenPopBinding((LinearLayout) rootView, tvTitle, startsearch, ivClose, helpText, tvNodata, recyclerView, pushingImageBg, castOffBtn, adsImg);
    }
    // Gives e.g. Missing required view with ID: com.privetia.app:id/castOffBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
