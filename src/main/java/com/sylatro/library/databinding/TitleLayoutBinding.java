/*
 * Ties the title_layout view tree to typed fields for a back control, a title, right-side images
 * and texts, a divider line and containers. inflate creates the tree and passes it to bind, which
 * looks up ten children by id one after another. The first child found missing stops the search
 * and is named in a NullPointerException. rlTop is not looked up: it is the root itself, the same
 * object getRoot returns, while top is a separate view found by id.
 */
package com.sylatro.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatro.library.R;

public final class TitleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView backText;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final ImageView rightImageSecond;

  @NonNull
  public final TextView rightSecondText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final RelativeLayout rlBack;

  /**
   * Always the same object as rootView, because bind assigns it by casting the root.
   */
  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView title;

  /**
   * Typed as plain View, so any view class carrying the title_line id satisfies bind.
   */
  @NonNull
  public final View titleLine;

  /**
   * Found by id, unlike rlTop, so it is a view inside the tree rather than the root.
   */
  @NonNull
  public final RelativeLayout top;

  /**
   * Private; bind calls it only after every looked-up view has proved non-null.
   */
  private TitleLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull TextView backText, @NonNull ImageView rightImage,
      @NonNull ImageView rightImageSecond, @NonNull TextView rightSecondText,
      @NonNull TextView rightText, @NonNull RelativeLayout rlBack, @NonNull RelativeLayout rlTop,
      @NonNull TextView title, @NonNull View titleLine, @NonNull RelativeLayout top) {
    this.rootView = rootView;
    this.back = back;
    this.backText = backText;
    this.rightImage = rightImage;
    this.rightImageSecond = rightImageSecond;
    this.rightSecondText = rightSecondText;
    this.rightText = rightText;
    this.rlBack = rlBack;
    this.rlTop = rlTop;
    this.title = title;
    this.titleLine = titleLine;
    this.top = top;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, lends its layout params to the root; the view is added to it only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the last looked-up id.
    int id;
    missingId: {
      // Lookups run in a fixed order. For example, if back exists but back_text and title are both
      // missing, the search stops at back_text and the message names only that id.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.back_text;
      TextView backText = ViewBindings.findChildViewById(rootView, id);
      if (backText == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.right_image_second;
      ImageView rightImageSecond = ViewBindings.findChildViewById(rootView, id);
      if (rightImageSecond == null) {
        break missingId;
      }

      id = R.id.right_second_text;
      TextView rightSecondText = ViewBindings.findChildViewById(rootView, id);
      if (rightSecondText == null) {
        break missingId;
      }

      id = R.id.right_text;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      // Comes between rl_back and title but needs no check, since casting the non-null root cannot
      // give null; a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlTop = (RelativeLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_line;
      View titleLine = ViewBindings.findChildViewById(rootView, id);
      if (titleLine == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type, such as the
      // four TextViews and three ImageViews, so a swapped pair would still compile but bind the
      // wrong views.
      return new TitleLayoutBinding((RelativeLayout) rootView, back, backText, rightImage,
          rightImageSecond, rightSecondText, rightText, rlBack, rlTop, title, titleLine, top);
    }
    // getResourceName turns the last id tried into a full name of the form package:id/entry for
    // the message, so the failure shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
