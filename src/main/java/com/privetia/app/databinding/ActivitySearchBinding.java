/*
 * Wraps an inflated activity_search tree and hands out 24 typed child views: image controls, the
 * search EditText, three RadioGroup rows, four RecyclerView lists, a ShapeBlurView, a
 * MagicIndicator and a ViewPager. inflate builds the tree with LayoutInflater and passes the root
 * to bind. bind resolves every child by id in a fixed sequence and constructs the binding only
 * after all 24 are found. A single absent id ends the sequence with a NullPointerException naming
 * that id, so callers never see a partly filled binding. getRoot returns the RelativeLayout root
 * given to bind.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.privetia.app.R;

import net.center.blurview.ShapeBlurView;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds activity_search: the search bar with its filter panel (clTop), the landing sections
 * (history, hot keys, rankings), the suggestions, and the result pager.
 */
public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Its type comes from the cast in bind, so the layout's top element must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adsImg;

  @NonNull
  public final RecyclerView associationRecyclerView;

  @NonNull
  public final ImageView backImg;

  /**
   * The lookup's generic result is assigned to this library type without a check, so a different
   * view under this id fails with ClassCastException at that assignment, not with the missing-view
   * message.
   */
  @NonNull
  public final ShapeBlurView blurview;

  @NonNull
  public final LinearLayout clTop;

  @NonNull
  public final ImageView clearImg;

  @NonNull
  public final TextView fileterTxt;

  @NonNull
  public final RadioGroup fristRowLy;

  @NonNull
  public final LinearLayout historyCl;

  @NonNull
  public final ImageView historyClearImg;

  @NonNull
  public final RecyclerView historyRecyclerView;

  @NonNull
  public final LinearLayout hotCl;

  @NonNull
  public final RecyclerView hotRecyclerView;

  @NonNull
  public final TextView hotRefresh;

  @NonNull
  public final LinearLayout llSearchText;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final LinearLayout rlSearchResult;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final LinearLayout searchFilterLy;

  @NonNull
  public final RecyclerView searchRecRecyclerView;

  @NonNull
  public final LinearLayout searchResultLy;

  @NonNull
  public final RadioGroup secondRowLy;

  @NonNull
  public final RadioGroup thirdRowLy;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters follow the field order, which is the ASCII order of the ids, and bind must pass its
   * locals in exactly this order. Many share a type (seven LinearLayouts, four RecyclerViews, four
   * ImageViews, three RadioGroups, two TextViews), so swapping two of the same type would compile
   * but bind the wrong views.
   */
  private ActivitySearchBinding(@NonNull RelativeLayout rootView, @NonNull ImageView adsImg,
      @NonNull RecyclerView associationRecyclerView, @NonNull ImageView backImg,
      @NonNull ShapeBlurView blurview, @NonNull LinearLayout clTop, @NonNull ImageView clearImg,
      @NonNull TextView fileterTxt, @NonNull RadioGroup fristRowLy, @NonNull LinearLayout historyCl,
      @NonNull ImageView historyClearImg, @NonNull RecyclerView historyRecyclerView,
      @NonNull LinearLayout hotCl, @NonNull RecyclerView hotRecyclerView,
      @NonNull TextView hotRefresh, @NonNull LinearLayout llSearchText,
      @NonNull MagicIndicator magicIndicator, @NonNull LinearLayout rlSearchResult,
      @NonNull EditText searchEt, @NonNull LinearLayout searchFilterLy,
      @NonNull RecyclerView searchRecRecyclerView, @NonNull LinearLayout searchResultLy,
      @NonNull RadioGroup secondRowLy, @NonNull RadioGroup thirdRowLy,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.adsImg = adsImg;
    this.associationRecyclerView = associationRecyclerView;
    this.backImg = backImg;
    this.blurview = blurview;
    this.clTop = clTop;
    this.clearImg = clearImg;
    this.fileterTxt = fileterTxt;
    this.fristRowLy = fristRowLy;
    this.historyCl = historyCl;
    this.historyClearImg = historyClearImg;
    this.historyRecyclerView = historyRecyclerView;
    this.hotCl = hotCl;
    this.hotRecyclerView = hotRecyclerView;
    this.hotRefresh = hotRefresh;
    this.llSearchText = llSearchText;
    this.magicIndicator = magicIndicator;
    this.rlSearchResult = rlSearchResult;
    this.searchEt = searchEt;
    this.searchFilterLy = searchFilterLy;
    this.searchRecRecyclerView = searchRecRecyclerView;
    this.searchResultLy = searchResultLy;
    this.secondRowLy = secondRowLy;
    this.thirdRowLy = thirdRowLy;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams derived from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always returns the new root, never parent, so bind
    // receives the RelativeLayout. parent must be non-null when attachToParent is true, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      // Each step sets id before the lookup so the failure path below knows which view was
      // missing. Lookups follow the field order, so when several views are absent the message
      // names the first one in that order, for example clTop before searchEt.
      id = R.id.adsImg;
      ImageView adsImg = ViewBindings.findChildViewById(rootView, id);
      if (adsImg == null) {
        break missingId;
      }

      id = R.id.associationRecyclerView;
      RecyclerView associationRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (associationRecyclerView == null) {
        break missingId;
      }

      id = R.id.backImg;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.blurview;
      ShapeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      // clTop comes before clearImg in this order because uppercase T sorts before lowercase e. A
      // failure reported here means the four lookups above succeeded.
      id = R.id.clTop;
      LinearLayout clTop = ViewBindings.findChildViewById(rootView, id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.clearImg;
      ImageView clearImg = ViewBindings.findChildViewById(rootView, id);
      if (clearImg == null) {
        break missingId;
      }

      id = R.id.fileterTxt;
      TextView fileterTxt = ViewBindings.findChildViewById(rootView, id);
      if (fileterTxt == null) {
        break missingId;
      }

      // The id carries an underscore (fristRow_ly) that the field name drops; secondRow_ly and
      // thirdRow_ly below do the same.
      id = R.id.fristRow_ly;
      RadioGroup fristRowLy = ViewBindings.findChildViewById(rootView, id);
      if (fristRowLy == null) {
        break missingId;
      }

      id = R.id.historyCl;
      LinearLayout historyCl = ViewBindings.findChildViewById(rootView, id);
      if (historyCl == null) {
        break missingId;
      }

      id = R.id.historyClearImg;
      ImageView historyClearImg = ViewBindings.findChildViewById(rootView, id);
      if (historyClearImg == null) {
        break missingId;
      }

      id = R.id.historyRecyclerView;
      RecyclerView historyRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (historyRecyclerView == null) {
        break missingId;
      }

      id = R.id.hotCl;
      LinearLayout hotCl = ViewBindings.findChildViewById(rootView, id);
      if (hotCl == null) {
        break missingId;
      }

      id = R.id.hotRecyclerView;
      RecyclerView hotRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (hotRecyclerView == null) {
        break missingId;
      }

      id = R.id.hotRefresh;
      TextView hotRefresh = ViewBindings.findChildViewById(rootView, id);
      if (hotRefresh == null) {
        break missingId;
      }

      id = R.id.llSearchText;
      LinearLayout llSearchText = ViewBindings.findChildViewById(rootView, id);
      if (llSearchText == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      // rlSearchResult is looked up as a LinearLayout. A layout that declares another type under
      // this id fails at this assignment with ClassCastException.
      id = R.id.rlSearchResult;
      LinearLayout rlSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchResult == null) {
        break missingId;
      }

      id = R.id.searchEt;
      EditText searchEt = ViewBindings.findChildViewById(rootView, id);
      if (searchEt == null) {
        break missingId;
      }

      id = R.id.searchFilterLy;
      LinearLayout searchFilterLy = ViewBindings.findChildViewById(rootView, id);
      if (searchFilterLy == null) {
        break missingId;
      }

      id = R.id.searchRecRecyclerView;
      RecyclerView searchRecRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchRecRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchResultLy;
      LinearLayout searchResultLy = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLy == null) {
        break missingId;
      }

      id = R.id.secondRow_ly;
      RadioGroup secondRowLy = ViewBindings.findChildViewById(rootView, id);
      if (secondRowLy == null) {
        break missingId;
      }

      id = R.id.thirdRow_ly;
      RadioGroup thirdRowLy = ViewBindings.findChildViewById(rootView, id);
      if (thirdRowLy == null) {
        break missingId;
      }

      // This is the last of the 24 lookups; getting past it means every required view is present.
      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The locals are passed in the constructor's parameter order. The RelativeLayout cast is the
      // only check on the root's type.
      return new ActivitySearchBinding((RelativeLayout) rootView, adsImg, associationRecyclerView,
          backImg, blurview, clTop, clearImg, fileterTxt, fristRowLy, historyCl, historyClearImg,
          historyRecyclerView, hotCl, hotRecyclerView, hotRefresh, llSearchText, magicIndicator,
          rlSearchResult, searchEt, searchFilterLy, searchRecRecyclerView, searchResultLy,
          secondRowLy, thirdRowLy, viewPager);
    }
    // Worked case: if only hotRefresh is absent, the 13 lookups before it succeed and id is left
    // at R.id.hotRefresh. getResourceName turns it into a package:id/hotRefresh string, which
    // follows the fixed prefix in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
