/*
 * Gives typed access to the twenty-eight views with ids in the fg_mine_new layout. Callers get an
 * instance only through inflate or bind; both inflate overloads end in bind, which resolves the
 * ids one by one in the order the fields are declared and hands them all to the private
 * constructor. The result is an immutable holder: every field is assigned once, and because bind
 * refuses to construct while any lookup is null, no field of a returned binding is null.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/** Binding of R.layout.fg_mine_new: its root (NestedScrollView) and the views with an id. */
public final class FgMineNewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, already typed as NestedScrollView so callers
   * need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each public view field below is final and filled by bind from the layout id of the same name,
   * such as adsImg from R.id.adsImg; the declared type must match the layout element, or the
   * assignment from the generic lookup fails with ClassCastException.
   */
  @NonNull
  public final ImageView adsImg;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final LinearLayout clAbout;

  /**
   * collectionRv and latestviewd are the only RecyclerViews here, and this binding sets no adapter
   * or layout manager on either.
   */
  @NonNull
  public final RecyclerView collectionRv;

  @NonNull
  public final TextView downloadCount;

  @NonNull
  public final LinearLayout downloadLl;

  @NonNull
  public final LinearLayout feedbackLl;

  @NonNull
  public final ImageView headImg;

  @NonNull
  public final LinearLayout helplayout;

  @NonNull
  public final ImageView imgSet;

  @NonNull
  public final ImageView ivProfileRightArrow;

  @NonNull
  public final ImageView ivTitleLevel;

  @NonNull
  public final RecyclerView latestviewd;

  @NonNull
  public final LinearLayout llHistory;

  @NonNull
  public final LinearLayout llPointMall;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final ImageView loginArrow;

  @NonNull
  public final LinearLayout messageLl;

  @NonNull
  public final TextView nickNameTv;

  @NonNull
  public final LinearLayout pointArea;

  @NonNull
  public final LinearLayout postLL;

  @NonNull
  public final LinearLayout profileDetail;

  @NonNull
  public final TextView referalAlertTv;

  @NonNull
  public final TextView referalCodeTv;

  @NonNull
  public final LinearLayout referalLL;

  @NonNull
  public final TextView scoreDetails;

  @NonNull
  public final LinearLayout shareCl;

  @NonNull
  public final TextView uidTv;

  /**
   * Takes the root and all twenty-eight views in field order; being private, its only caller is
   * bind, so a new field must be added to the parameters, the assignments and the call in bind at
   * the same position.
   */
  private FgMineNewBinding(@NonNull NestedScrollView rootView, @NonNull ImageView adsImg,
      @NonNull LinearLayout chatLayout, @NonNull LinearLayout clAbout,
      @NonNull RecyclerView collectionRv, @NonNull TextView downloadCount,
      @NonNull LinearLayout downloadLl, @NonNull LinearLayout feedbackLl,
      @NonNull ImageView headImg, @NonNull LinearLayout helplayout, @NonNull ImageView imgSet,
      @NonNull ImageView ivProfileRightArrow, @NonNull ImageView ivTitleLevel,
      @NonNull RecyclerView latestviewd, @NonNull LinearLayout llHistory,
      @NonNull LinearLayout llPointMall, @NonNull LinearLayout llSave,
      @NonNull ImageView loginArrow, @NonNull LinearLayout messageLl, @NonNull TextView nickNameTv,
      @NonNull LinearLayout pointArea, @NonNull LinearLayout postLL,
      @NonNull LinearLayout profileDetail, @NonNull TextView referalAlertTv,
      @NonNull TextView referalCodeTv, @NonNull LinearLayout referalLL,
      @NonNull TextView scoreDetails, @NonNull LinearLayout shareCl, @NonNull TextView uidTv) {
    this.rootView = rootView;
    this.adsImg = adsImg;
    this.chatLayout = chatLayout;
    this.clAbout = clAbout;
    this.collectionRv = collectionRv;
    this.downloadCount = downloadCount;
    this.downloadLl = downloadLl;
    this.feedbackLl = feedbackLl;
    this.headImg = headImg;
    this.helplayout = helplayout;
    this.imgSet = imgSet;
    this.ivProfileRightArrow = ivProfileRightArrow;
    this.ivTitleLevel = ivTitleLevel;
    this.latestviewd = latestviewd;
    this.llHistory = llHistory;
    this.llPointMall = llPointMall;
    this.llSave = llSave;
    this.loginArrow = loginArrow;
    this.messageLl = messageLl;
    this.nickNameTv = nickNameTv;
    this.pointArea = pointArea;
    this.postLL = postLL;
    this.profileDetail = profileDetail;
    this.referalAlertTv = referalAlertTv;
    this.referalCodeTv = referalCodeTv;
    this.referalLL = referalLL;
    this.scoreDetails = scoreDetails;
    this.shareCl = shareCl;
    this.uidTv = uidTv;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same root object on every call; every view held in the fields is a descendant of
    // it.
    return rootView;
  }

  @NonNull
  public static FgMineNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container supplies layout parameters
    // for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FgMineNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters for the root;
    // attachToRoot stays false so the call returns the layout's root, which bind must be able to
    // cast to NestedScrollView, rather than parent.
    View root = inflater.inflate(R.layout.fg_mine_new, parent, false);
    if (attachToParent) {
      // Attaching is done only after inflation; a null parent with attachToParent true throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree built from fg_mine_new, not only one made by inflate; rootView must
   * itself be a NestedScrollView or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static FgMineNewBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      // The order matters for the error only: if both headImg and uidTv are absent, the checks
      // stop at headImg, the eighth lookup, and uidTv is never searched.
      id = R.id.adsImg;
      // findChildViewById searches the children of rootView and their subtrees, so a view with
      // this id anywhere below the root is accepted.
      ImageView adsImg = ViewBindings.findChildViewById(rootView, id);
      if (adsImg == null) {
        break missingId;
      }

      id = R.id.chatLayout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.clAbout;
      LinearLayout clAbout = ViewBindings.findChildViewById(rootView, id);
      if (clAbout == null) {
        break missingId;
      }

      id = R.id.collectionRv;
      RecyclerView collectionRv = ViewBindings.findChildViewById(rootView, id);
      if (collectionRv == null) {
        break missingId;
      }

      id = R.id.downloadCount;
      TextView downloadCount = ViewBindings.findChildViewById(rootView, id);
      if (downloadCount == null) {
        break missingId;
      }

      id = R.id.downloadLl;
      LinearLayout downloadLl = ViewBindings.findChildViewById(rootView, id);
      if (downloadLl == null) {
        break missingId;
      }

      id = R.id.feedbackLl;
      LinearLayout feedbackLl = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLl == null) {
        break missingId;
      }

      id = R.id.headImg;
      ImageView headImg = ViewBindings.findChildViewById(rootView, id);
      if (headImg == null) {
        break missingId;
      }

      id = R.id.helplayout;
      LinearLayout helplayout = ViewBindings.findChildViewById(rootView, id);
      if (helplayout == null) {
        break missingId;
      }

      id = R.id.imgSet;
      ImageView imgSet = ViewBindings.findChildViewById(rootView, id);
      if (imgSet == null) {
        break missingId;
      }

      id = R.id.ivProfileRightArrow;
      ImageView ivProfileRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileRightArrow == null) {
        break missingId;
      }

      id = R.id.ivTitleLevel;
      ImageView ivTitleLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleLevel == null) {
        break missingId;
      }

      id = R.id.latestviewd;
      RecyclerView latestviewd = ViewBindings.findChildViewById(rootView, id);
      if (latestviewd == null) {
        break missingId;
      }

      id = R.id.llHistory;
      LinearLayout llHistory = ViewBindings.findChildViewById(rootView, id);
      if (llHistory == null) {
        break missingId;
      }

      id = R.id.llPointMall;
      LinearLayout llPointMall = ViewBindings.findChildViewById(rootView, id);
      if (llPointMall == null) {
        break missingId;
      }

      id = R.id.llSave;
      LinearLayout llSave = ViewBindings.findChildViewById(rootView, id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.loginArrow;
      ImageView loginArrow = ViewBindings.findChildViewById(rootView, id);
      if (loginArrow == null) {
        break missingId;
      }

      id = R.id.messageLl;
      LinearLayout messageLl = ViewBindings.findChildViewById(rootView, id);
      if (messageLl == null) {
        break missingId;
      }

      id = R.id.nickNameTv;
      TextView nickNameTv = ViewBindings.findChildViewById(rootView, id);
      if (nickNameTv == null) {
        break missingId;
      }

      id = R.id.pointArea;
      LinearLayout pointArea = ViewBindings.findChildViewById(rootView, id);
      if (pointArea == null) {
        break missingId;
      }

      id = R.id.postLL;
      LinearLayout postLL = ViewBindings.findChildViewById(rootView, id);
      if (postLL == null) {
        break missingId;
      }

      id = R.id.profileDetail;
      LinearLayout profileDetail = ViewBindings.findChildViewById(rootView, id);
      if (profileDetail == null) {
        break missingId;
      }

      id = R.id.referalAlertTv;
      TextView referalAlertTv = ViewBindings.findChildViewById(rootView, id);
      if (referalAlertTv == null) {
        break missingId;
      }

      id = R.id.referalCodeTv;
      TextView referalCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (referalCodeTv == null) {
        break missingId;
      }

      id = R.id.referalLL;
      LinearLayout referalLL = ViewBindings.findChildViewById(rootView, id);
      if (referalLL == null) {
        break missingId;
      }

      id = R.id.scoreDetails;
      TextView scoreDetails = ViewBindings.findChildViewById(rootView, id);
      if (scoreDetails == null) {
        break missingId;
      }

      id = R.id.shareCl;
      LinearLayout shareCl = ViewBindings.findChildViewById(rootView, id);
      if (shareCl == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twenty-eight ids resolved to non-null
      // views.
      id = R.id.uidTv;
      TextView uidTv = ViewBindings.findChildViewById(rootView, id);
      if (uidTv == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; two views of the same type swapped
      // here would still compile and bind each field to the other view.
      return new FgMineNewBinding((NestedScrollView) rootView, adsImg, chatLayout, clAbout,
          collectionRv, downloadCount, downloadLl, feedbackLl, headImg, helplayout, imgSet,
          ivProfileRightArrow, ivTitleLevel, latestviewd, llHistory, llPointMall, llSave,
          loginArrow, messageLl, nickNameTv, pointArea, postLL, profileDetail, referalAlertTv,
          referalCodeTv, referalLL, scoreDetails, shareCl, uidTv);
    }
    // Reached only by a break, with id holding the failing lookup; getResourceName turns it into
    // the full package:type/entry name, so the message names the layout id rather than a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so inflate and bind declare nothing, and a missing view
    // surfaces only at runtime on the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
