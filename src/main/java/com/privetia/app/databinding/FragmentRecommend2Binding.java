/*
 * Gives typed access to the fragment_recommend2 layout, whose root is a SwipeRefreshLayout. Below
 * the root are a Banner with a RectangleIndicator, a NestedScrollableHost, a NestedScrollView, a
 * RecyclerView and several layout, image and text views. The inflate overloads build the tree and
 * pass it to bind. bind resolves twelve children by id and reuses the root as refreshLayout, then
 * hands all thirteen references to the private constructor. Any missing child aborts binding with
 * an exception naming its id, so a constructed binding always has every field set.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import com.privetia.app.widget.NestedScrollableHost;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public final class FragmentRecommend2Binding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final Banner bigimgsPager;

  @NonNull
  public final RectangleIndicator hIndicator1;

  @NonNull
  public final LinearLayout homeparent;

  @NonNull
  public final RecyclerView latestviewd;

  @NonNull
  public final ImageView morehistory;

  @NonNull
  public final LinearLayout newhomeparent;

  /**
   * Same object as rootView: bind casts the root into it rather than searching for a child, so
   * refreshLayout and getRoot() are interchangeable.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollableHost sbcontainer;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Declared as plain View, so any widget class carrying the view_top id satisfies the lookup.
   */
  @NonNull
  public final View viewTop;

  @NonNull
  public final TextView viewhistoryTitle;

  @NonNull
  public final LinearLayout viewhistorypart;

  private FragmentRecommend2Binding(@NonNull SwipeRefreshLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull Banner bigimgsPager,
      @NonNull RectangleIndicator hIndicator1, @NonNull LinearLayout homeparent,
      @NonNull RecyclerView latestviewd, @NonNull ImageView morehistory,
      @NonNull LinearLayout newhomeparent, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull NestedScrollableHost sbcontainer, @NonNull NestedScrollView scrollView,
      @NonNull View viewTop, @NonNull TextView viewhistoryTitle,
      @NonNull LinearLayout viewhistorypart) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.bigimgsPager = bigimgsPager;
    this.hIndicator1 = hIndicator1;
    this.homeparent = homeparent;
    this.latestviewd = latestviewd;
    this.morehistory = morehistory;
    this.newhomeparent = newhomeparent;
    this.refreshLayout = refreshLayout;
    this.sbcontainer = sbcontainer;
    this.scrollView = scrollView;
    this.viewTop = viewTop;
    this.viewhistoryTitle = viewhistoryTitle;
    this.viewhistorypart = viewhistorypart;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommend2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommend2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so parent only shapes its layout params; when attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_recommend2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommend2Binding bind(@NonNull View rootView) {
    // Records the id of each lookup so a missing view can be reported by name.
    int id;
    // Each lookup records its id before searching, and the first null breaks out to the throw. For
    // example, if bannerContainer is present but bigimgsPager and scrollView are both missing, the
    // message names bigimgsPager and scrollView is never searched.
    missingId: {
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.bigimgsPager;
      Banner bigimgsPager = ViewBindings.findChildViewById(rootView, id);
      if (bigimgsPager == null) {
        break missingId;
      }

      id = R.id.hIndicator1;
      RectangleIndicator hIndicator1 = ViewBindings.findChildViewById(rootView, id);
      if (hIndicator1 == null) {
        break missingId;
      }

      id = R.id.homeparent;
      LinearLayout homeparent = ViewBindings.findChildViewById(rootView, id);
      if (homeparent == null) {
        break missingId;
      }

      id = R.id.latestviewd;
      RecyclerView latestviewd = ViewBindings.findChildViewById(rootView, id);
      if (latestviewd == null) {
        break missingId;
      }

      id = R.id.morehistory;
      ImageView morehistory = ViewBindings.findChildViewById(rootView, id);
      if (morehistory == null) {
        break missingId;
      }

      id = R.id.newhomeparent;
      LinearLayout newhomeparent = ViewBindings.findChildViewById(rootView, id);
      if (newhomeparent == null) {
        break missingId;
      }

      // No lookup here and id is not reassigned. A root that is not a SwipeRefreshLayout throws
      // ClassCastException at this point, midway through the lookups, after the first seven
      // children were found.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.sbcontainer;
      NestedScrollableHost sbcontainer = ViewBindings.findChildViewById(rootView, id);
      if (sbcontainer == null) {
        break missingId;
      }

      // The resource ids scroll_view, view_top and viewhistory_title use underscores while their
      // fields are camelCase, so searching the layout for the field name will not find these
      // views.
      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.view_top;
      View viewTop = ViewBindings.findChildViewById(rootView, id);
      if (viewTop == null) {
        break missingId;
      }

      id = R.id.viewhistory_title;
      TextView viewhistoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewhistoryTitle == null) {
        break missingId;
      }

      id = R.id.viewhistorypart;
      LinearLayout viewhistorypart = ViewBindings.findChildViewById(rootView, id);
      if (viewhistorypart == null) {
        break missingId;
      }

      // The repeated cast cannot fail here, because the same cast already succeeded for
      // refreshLayout.
      return new FragmentRecommend2Binding((SwipeRefreshLayout) rootView, bannerContainer,
          bigimgsPager, hIndicator1, homeparent, latestviewd, morehistory, newhomeparent,
          refreshLayout, sbcontainer, scrollView, viewTop, viewhistoryTitle, viewhistorypart);
    }
    // Converts the last recorded id to its package:type/entry name for the message; an unnamed id
    // would raise Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
