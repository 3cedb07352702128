/*
 * Exposes the dialog_integral_playurl layout as typed fields: the ConstraintLayout root, also
 * published as itemView, and twelve children. inflate creates the tree and passes its root to
 * bind. bind resolves the twelve ids in order and exits to the throw at the first one missing.
 * Otherwise it passes the root twice, plus each child, to the private constructor. Several field
 * names differ from their resource ids, which use underscores, such as tv_video_title for
 * tvVideoTitle, so searching the layout needs the id form.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds dialog_integral_playurl: the unlock-with-points dialog.
 */
public final class DialogIntegralPlayurlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind passes the root for both without a lookup, giving callers a
   * public handle on the root with its ConstraintLayout type.
   */
  @NonNull
  public final ConstraintLayout itemView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * Looked up by the camel-case id R.id.tvVideoDayLTips, unlike most neighbours, whose ids are
   * underscored.
   */
  @NonNull
  public final TextView tvVideoDayLTips;

  @NonNull
  public final TextView tvChangeRes;

  @NonNull
  public final TextView tvPostIntegral;

  /**
   * Found under R.id.iv_select. It is a plain ImageView, so any selected state is kept by the
   * caller, not by this binding.
   */
  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvAutoTips;

  @NonNull
  public final TextView tvIntegral;

  /**
   * llHelp is a LinearLayout found under R.id.ll_help; tvHelp and ivHelpRight are looked up
   * separately, under tv_help and iv_help_right.
   */
  @NonNull
  public final LinearLayout llHelp;

  @NonNull
  public final TextView tvHelp;

  @NonNull
  public final ImageView ivHelpRight;

  /**
   * Typed TextView even though named as a button, so only TextView and View methods are available.
   */
  @NonNull
  public final TextView btnSpeed;

  /**
   * The first two arguments are the same object. Most of the rest are TextViews, so keeping their
   * order in step with bind matters, because a swap would compile.
   */
  private DialogIntegralPlayurlBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout itemView, @NonNull ImageView ivClose, @NonNull TextView tvVideoTitle, @NonNull TextView tvVideoDayLTips, @NonNull TextView tvChangeRes, @NonNull TextView tvPostIntegral, @NonNull ImageView ivSelect, @NonNull TextView tvAutoTips, @NonNull TextView tvIntegral, @NonNull LinearLayout llHelp, @NonNull TextView tvHelp, @NonNull ImageView ivHelpRight, @NonNull TextView btnSpeed) {
    this.rootView = rootView;
    this.itemView = itemView;
    this.ivClose = ivClose;
    this.tvVideoTitle = tvVideoTitle;
    this.tvVideoDayLTips = tvVideoDayLTips;
    this.tvChangeRes = tvChangeRes;
    this.tvPostIntegral = tvPostIntegral;
    this.ivSelect = ivSelect;
    this.tvAutoTips = tvAutoTips;
    this.tvIntegral = tvIntegral;
    this.llHelp = llHelp;
    this.tvHelp = tvHelp;
    this.ivHelpRight = ivHelpRight;
    this.btnSpeed = btnSpeed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIntegralPlayurlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIntegralPlayurlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root; with true it would
    // return parent, and the ConstraintLayout cast in bind would apply to that.
    View root = inflater.inflate(R.layout.dialog_integral_playurl, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIntegralPlayurlBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The id is tv_video_title, not tvVideoTitle. Renaming the id in the layout changes the R.id
      // field, and this line then fails to compile until it is updated.
      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.tvVideoDayLTips;
      TextView tvVideoDayLTips = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDayLTips == null) {
        break missingId;
      }

      id = R.id.tv_change_res;
      TextView tvChangeRes = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeRes == null) {
        break missingId;
      }

      id = R.id.tv_post_integral;
      TextView tvPostIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvPostIntegral == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_auto_tips;
      TextView tvAutoTips = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoTips == null) {
        break missingId;
      }

      id = R.id.tv_integral;
      TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegral == null) {
        break missingId;
      }

      id = R.id.ll_help;
      LinearLayout llHelp = ViewBindings.findChildViewById(rootView, id);
      if (llHelp == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.iv_help_right;
      ImageView ivHelpRight = ViewBindings.findChildViewById(rootView, id);
      if (ivHelpRight == null) {
        break missingId;
      }

      id = R.id.btnSpeed;
      TextView btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      // itemView gets the root without a lookup, and the casts run only once all twelve children
      // were found. A non-ConstraintLayout root throws ClassCastException here.
      return new DialogIntegralPlayurlBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, ivClose, tvVideoTitle, tvVideoDayLTips, tvChangeRes, tvPostIntegral, ivSelect, tvAutoTips, tvIntegral, llHelp, tvHelp, ivHelpRight, btnSpeed);
    }
    // For example, if ll_help is missing, tv_help, iv_help_right and btnSpeed are never checked,
    // and the message ends with id/ll_help.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
