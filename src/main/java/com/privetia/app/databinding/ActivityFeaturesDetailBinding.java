/*
 * Gives typed access to the views of the activity_features_detail layout. The inflate methods
 * build the view tree and pass its root to bind, which looks up twenty-two child views by ID in a
 * fixed order and hands them, with the root, to the private constructor. Because bind constructs
 * only after every lookup succeeds, each public final field of a returned instance is non-null. If
 * any lookup fails, bind throws a NullPointerException naming the first missing ID instead of
 * returning a partly filled object.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

import net.center.blurview.ShapeBlurView;

public final class ActivityFeaturesDetailBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. bind casts the view it receives to
   * ConstraintLayout, so a layout whose top element is another class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * Typed as the blur library's ShapeBlurView. The generic lookup result is cast on assignment in
   * bind, so a view with this ID of another class throws ClassCastException there.
   */
  @NonNull
  public final ShapeBlurView blurview;

  @NonNull
  public final ConstraintLayout emptyCl;

  @NonNull
  public final ImageView ivAd;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ProgressBar loadingImage;

  @NonNull
  public final TextView loadingTxt;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final NestedScrollView mNestedScrollView;

  @NonNull
  public final RecyclerView mRecyclerView;

  @NonNull
  public final ImageView noDataImg;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMovieCount;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewCount;

  @NonNull
  public final View viewLine;

  @NonNull
  public final View viewTop;

  /**
   * Private, so instances come only from bind, which passes each reference only after checking it
   * for null. Every field is final and assigned once, so the holder never changes after creation.
   */
  private ActivityFeaturesDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back,
      @NonNull ShapeBlurView blurview, @NonNull ConstraintLayout emptyCl, @NonNull ImageView ivAd,
      @NonNull ImageView ivCover, @NonNull ProgressBar loadingImage, @NonNull TextView loadingTxt,
      @NonNull LinearLayout loadingView, @NonNull NestedScrollView mNestedScrollView,
      @NonNull RecyclerView mRecyclerView, @NonNull ImageView noDataImg,
      @NonNull TextView noDataText, @NonNull RelativeLayout rlBack, @NonNull TextView title,
      @NonNull RelativeLayout top, @NonNull TextView tvContent, @NonNull TextView tvMovieCount,
      @NonNull TextView tvTime, @NonNull TextView tvTitle, @NonNull TextView tvViewCount,
      @NonNull View viewLine, @NonNull View viewTop) {
    this.rootView = rootView;
    this.back = back;
    this.blurview = blurview;
    this.emptyCl = emptyCl;
    this.ivAd = ivAd;
    this.ivCover = ivCover;
    this.loadingImage = loadingImage;
    this.loadingTxt = loadingTxt;
    this.loadingView = loadingView;
    this.mNestedScrollView = mNestedScrollView;
    this.mRecyclerView = mRecyclerView;
    this.noDataImg = noDataImg;
    this.noDataText = noDataText;
    this.rlBack = rlBack;
    this.title = title;
    this.top = top;
    this.tvContent = tvContent;
    this.tvMovieCount = tvMovieCount;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvViewCount = tvViewCount;
    this.viewLine = viewLine;
    this.viewTop = viewTop;
  }

  /**
   * Returns the exact view bind received, narrowed to ConstraintLayout by the covariant return
   * type of the ViewBinding method.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent: the inflated root gets no layout parameters from a container and
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityFeaturesDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot set to false even when attaching, because the inflater would
   * otherwise return the parent, and bind needs the layout's own root. A non-null parent still
   * supplies layout parameters. Attaching is done afterwards with addView, so attachToParent true
   * requires a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityFeaturesDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_features_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeaturesDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a failed lookup, it still holds the ID of
    // the view that was not found.
    int id;
    // Each failed lookup breaks out of this block past the return, so the code after the block
    // runs only on a miss. Lookups stop at the first null: if back is found but blurview is not,
    // id is left at R.id.blurview, the remaining twenty views are never searched, and the error
    // names blurview.
    missingId: {
      id = R.id.back;
      // Searches the views under rootView and yields null when none carries this ID.
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.blurview;
      ShapeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      id = R.id.emptyCl;
      ConstraintLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

      id = R.id.iv_ad;
      ImageView ivAd = ViewBindings.findChildViewById(rootView, id);
      if (ivAd == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.loading_image;
      ProgressBar loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.loading_txt;
      TextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingTxt == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mNestedScrollView;
      NestedScrollView mNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mNestedScrollView == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.noDataImg;
      ImageView noDataImg = ViewBindings.findChildViewById(rootView, id);
      if (noDataImg == null) {
        break missingId;
      }

      id = R.id.noDataText;
      TextView noDataText = ViewBindings.findChildViewById(rootView, id);
      if (noDataText == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_movie_count;
      TextView tvMovieCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMovieCount == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_view_count;
      TextView tvViewCount = ViewBindings.findChildViewById(rootView, id);
      if (tvViewCount == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null. Arguments must follow the
      // constructor's parameter order exactly. Many share a type, such as the eight TextViews, so
      // swapping two would still compile but bind each field to the wrong view.
      return new ActivityFeaturesDetailBinding((ConstraintLayout) rootView, back, blurview,
          emptyCl, ivAd, ivCover, loadingImage, loadingTxt, loadingView, mNestedScrollView,
          mRecyclerView, noDataImg, noDataText, rlBack, title, top, tvContent, tvMovieCount, tvTime,
          tvTitle, tvViewCount, viewLine, viewTop);
    }
    // getResourceName converts the int ID to its full package:type/entry name, so the message
    // identifies the missing view by name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
