/*
 * Collects the views of a social_post_item layout into final fields. There are ten children
 * beneath a ConstraintLayout root: three nested ConstraintLayouts, three image views, three text
 * views and a CircleImageView. inflate builds the tree and always hands it to bind. bind searches
 * for each child by id in a fixed order and builds the holder only when all ten are found.
 * Otherwise it throws NullPointerException naming the first one missing, and no partial binding is
 * returned.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import com.scwang.smart.refresh.header.material.CircleImageView;

public final class SocialPostItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dotsMenu;

  @NonNull
  public final ImageView ivTitleLevel;

  /**
   * The nested ConstraintLayouts are separate objects from the root ConstraintLayout that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout mediaContents;

  @NonNull
  public final ConstraintLayout postFooterSection;

  @NonNull
  public final ConstraintLayout postHeaderSection;

  @NonNull
  public final ImageView postSingleImage;

  @NonNull
  public final TextView postText;

  /**
   * Typed as the CircleImageView from the smart refresh header package, so the layout must declare
   * that class at this id or binding throws ClassCastException.
   */
  @NonNull
  public final CircleImageView profileImageView;

  @NonNull
  public final TextView someId;

  @NonNull
  public final TextView userNameTv;

  /**
   * Private; bind is its only caller and passes the root first, then the ten children in lookup
   * order.
   */
  private SocialPostItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dotsMenu,
      @NonNull ImageView ivTitleLevel, @NonNull ConstraintLayout mediaContents,
      @NonNull ConstraintLayout postFooterSection, @NonNull ConstraintLayout postHeaderSection,
      @NonNull ImageView postSingleImage, @NonNull TextView postText,
      @NonNull CircleImageView profileImageView, @NonNull TextView someId,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.dotsMenu = dotsMenu;
    this.ivTitleLevel = ivTitleLevel;
    this.mediaContents = mediaContents;
    this.postFooterSection = postFooterSection;
    this.postHeaderSection = postHeaderSection;
    this.postSingleImage = postSingleImage;
    this.postText = postText;
    this.profileImageView = profileImageView;
    this.someId = someId;
    this.userNameTv = userNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SocialPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SocialPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. A non-null parent only lends layout params, unless
    // attachToParent asks for addView, which then needs that parent.
    View root = inflater.inflate(R.layout.social_post_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SocialPostItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      // The ten lookups run in a fixed order from dots_menu to user_name_tv; a break at any one
      // skips the rest.
      id = R.id.dots_menu;
      ImageView dotsMenu = ViewBindings.findChildViewById(rootView, id);
      if (dotsMenu == null) {
        break missingId;
      }

      id = R.id.ivTitleLevel;
      ImageView ivTitleLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleLevel == null) {
        break missingId;
      }

      id = R.id.media_contents;
      ConstraintLayout mediaContents = ViewBindings.findChildViewById(rootView, id);
      if (mediaContents == null) {
        break missingId;
      }

      id = R.id.post_footer_section;
      ConstraintLayout postFooterSection = ViewBindings.findChildViewById(rootView, id);
      if (postFooterSection == null) {
        break missingId;
      }

      id = R.id.post_header_section;
      ConstraintLayout postHeaderSection = ViewBindings.findChildViewById(rootView, id);
      if (postHeaderSection == null) {
        break missingId;
      }

      id = R.id.post_single_image;
      ImageView postSingleImage = ViewBindings.findChildViewById(rootView, id);
      if (postSingleImage == null) {
        break missingId;
      }

      id = R.id.post_text;
      TextView postText = ViewBindings.findChildViewById(rootView, id);
      if (postText == null) {
        break missingId;
      }

      id = R.id.profile_image_view;
      CircleImageView profileImageView = ViewBindings.findChildViewById(rootView, id);
      if (profileImageView == null) {
        break missingId;
      }

      id = R.id.some_id;
      TextView someId = ViewBindings.findChildViewById(rootView, id);
      if (someId == null) {
        break missingId;
      }

      id = R.id.user_name_tv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must be a ConstraintLayout.
      return new SocialPostItemBinding((ConstraintLayout) rootView, dotsMenu, ivTitleLevel,
          mediaContents, postFooterSection, postHeaderSection, postSingleImage, postText,
          profileImageView, someId, userNameTv);
    }
    // With both post_text and user_name_tv missing, the break at post_text comes first, so the
    // message names post_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
