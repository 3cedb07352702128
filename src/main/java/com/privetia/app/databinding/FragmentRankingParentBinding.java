/*
 * Gives typed access to the fragment_ranking_parent layout: a RelativeLayout root with a
 * MagicIndicator, a ViewPager2 and groups of progress, image, text and layout views below it.
 * inflate builds the tree and bind resolves eight children by id before the private constructor
 * stores them. If a child is missing, bind throws instead of returning a partial binding, so
 * callers can use every public field without null checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.privetia.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class FragmentRankingParentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout emptyCl;

  @NonNull
  public final ProgressBar loadingImage;

  @NonNull
  public final TextView loadingTxt;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final ImageView noDataImg;

  @NonNull
  public final TextView noDataText;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentRankingParentBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout emptyCl, @NonNull ProgressBar loadingImage,
      @NonNull TextView loadingTxt, @NonNull LinearLayout loadingView,
      @NonNull MagicIndicator magicIndicator, @NonNull ImageView noDataImg,
      @NonNull TextView noDataText, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.emptyCl = emptyCl;
    this.loadingImage = loadingImage;
    this.loadingTxt = loadingTxt;
    this.loadingView = loadingView;
    this.magicIndicator = magicIndicator;
    this.noDataImg = noDataImg;
    this.noDataText = noDataText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps parent's layout params on the root; with
    // attachToParent true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.fragment_ranking_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingParentBinding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be reported by name.
    int id;
    // The id variable tracks the current lookup so the shared throw below can name it. The first
    // null ends the block: if loadingView and viewPager are both absent, only loadingView's id
    // appears in the message.
    missingId: {
      id = R.id.emptyCl;
      ConstraintLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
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

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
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

      id = R.id.viewPager;
      // This is the AndroidX ViewPager2; a view with this id of a different class would not match
      // the declared type.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root of the wrong type surfaces as
      // ClassCastException, not as a missing-view message.
      return new FragmentRankingParentBinding((RelativeLayout) rootView, emptyCl, loadingImage,
          loadingTxt, loadingView, magicIndicator, noDataImg, noDataText, viewPager);
    }
    // The numeric id becomes a package:type/entry resource name for the message; if the id has no
    // name, Resources.NotFoundException is thrown instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
