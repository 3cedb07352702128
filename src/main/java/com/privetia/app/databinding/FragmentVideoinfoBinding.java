/*
 * Gives a scrolling fragment_videoinfo tree typed, final references to its 44 id-bearing views, so
 * callers reach them under the NestedScrollView root without their own lookups. Both inflate
 * overloads end in bind, which resolves the ids in declaration order, keeps each result in a
 * local, and passes all of them to the private constructor in one call. The first null lookup
 * aborts the whole bind with a NullPointerException naming that id, so a partly filled binding
 * never exists. Each bind call repeats all 44 lookups, so one binding is best kept per inflated
 * root.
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

/**
 * Binds fragment_videoinfo: the video tab of the player (title, actions, line cards, episode strip, topics, recommendations).
 */
public final class FragmentVideoinfoBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; every other field was found in its subtree.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Container lookups such as this one return the widget only; views inside it still need their
   * own fields or lookups.
   */
  @NonNull
  public final LinearLayout llInfo;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final LinearLayout llTag;

  /**
   * The binding only stores this reference; it sets no text, visibility or listener on it.
   */
  @NonNull
  public final TextView tvHot;

  @NonNull
  public final TextView tvDes;

  /**
   * Typed LinearLayout; the ImageView with a similar id is the separate collectionImg1 field.
   */
  @NonNull
  public final LinearLayout collectionImg;

  @NonNull
  public final ImageView collectionImg1;

  @NonNull
  public final TextView tvCollect;

  @NonNull
  public final LinearLayout downloadImg;

  @NonNull
  public final LinearLayout sourceImg;

  @NonNull
  public final TextView tvSourceName;

  @NonNull
  public final TextView tvSourceCount;

  @NonNull
  public final LinearLayout feedbackImg;

  /**
   * Declared as LinearLayout, not ImageView, so image calls such as setImageResource are not
   * available on it.
   */
  @NonNull
  public final LinearLayout ivShare;

  /**
   * One of several LinearLayout fields (llSwitch, llNormalLine, llPointLine and more); with so
   * many fields of one type, the constructor order is the only thing tying each to its id.
   */
  @NonNull
  public final LinearLayout llResIntegralFree;

  @NonNull
  public final LinearLayout llSwitch;

  @NonNull
  public final LinearLayout llNormalLine;

  @NonNull
  public final LinearLayout llNormal;

  @NonNull
  public final TextView tvSourceName2;

  @NonNull
  public final TextView tvSourceCount2;

  @NonNull
  public final LinearLayout normalLineSwitchLy;

  @NonNull
  public final ImageView ivSwitchSource2;

  @NonNull
  public final TextView tvSwitchSource2;

  /**
   * Held as a plain View, so a widget of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View llView;

  @NonNull
  public final LinearLayout llPointLine;

  @NonNull
  public final LinearLayout llPoint;

  /**
   * ivVip and ivVipSwitch are separate ImageView fields with separate ids, so changing one never
   * touches the other.
   */
  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView tvLineCount;

  @NonNull
  public final TextView tvLineCount2;

  /**
   * Filled from R.id.iv_vip_switch, the one id in this layout written in snake case.
   */
  @NonNull
  public final ImageView ivVipSwitch;

  @NonNull
  public final TextView tvIntegral;

  @NonNull
  public final ImageView adsImg;

  @NonNull
  public final LinearLayout llSeveral;

  @NonNull
  public final TextView tvSeveralMore;

  /**
   * A found RecyclerView comes with whatever the layout XML set; nothing here attaches an adapter
   * or layout manager.
   */
  @NonNull
  public final RecyclerView recyclerViewMovieSeveral;

  /**
   * Plain View like llView; no cast narrower than View is applied when it is found.
   */
  @NonNull
  public final View viewSeveralSep;

  @NonNull
  public final TextView tvMarqu;

  @NonNull
  public final LinearLayout ctlFeatures;

  /**
   * Typed TextView, so setText and click listeners apply but no image methods.
   */
  @NonNull
  public final TextView ivMovieFeaturesMore;

  @NonNull
  public final RecyclerView recyclerFeatures;

  @NonNull
  public final ImageView adsImgRec;

  @NonNull
  public final ImageView ivRecommendRefresh;

  @NonNull
  public final TextView tvRecommendRefresh;

  @NonNull
  public final RecyclerView recyclerRecommend;

  /**
   * Takes the 45 views (root plus 44) in the order bind found them; the arguments are positional
   * and many share a type, so swapping two of the same class would compile and bind the wrong
   * view.
   */
  private FragmentVideoinfoBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout llInfo, @NonNull TextView tvName, @NonNull LinearLayout llTag, @NonNull TextView tvHot, @NonNull TextView tvDes, @NonNull LinearLayout collectionImg, @NonNull ImageView collectionImg1, @NonNull TextView tvCollect, @NonNull LinearLayout downloadImg, @NonNull LinearLayout sourceImg, @NonNull TextView tvSourceName, @NonNull TextView tvSourceCount, @NonNull LinearLayout feedbackImg, @NonNull LinearLayout ivShare, @NonNull LinearLayout llResIntegralFree, @NonNull LinearLayout llSwitch, @NonNull LinearLayout llNormalLine, @NonNull LinearLayout llNormal, @NonNull TextView tvSourceName2, @NonNull TextView tvSourceCount2, @NonNull LinearLayout normalLineSwitchLy, @NonNull ImageView ivSwitchSource2, @NonNull TextView tvSwitchSource2, @NonNull View llView, @NonNull LinearLayout llPointLine, @NonNull LinearLayout llPoint, @NonNull ImageView ivVip, @NonNull TextView tvLineCount, @NonNull TextView tvLineCount2, @NonNull ImageView ivVipSwitch, @NonNull TextView tvIntegral, @NonNull ImageView adsImg, @NonNull LinearLayout llSeveral, @NonNull TextView tvSeveralMore, @NonNull RecyclerView recyclerViewMovieSeveral, @NonNull View viewSeveralSep, @NonNull TextView tvMarqu, @NonNull LinearLayout ctlFeatures, @NonNull TextView ivMovieFeaturesMore, @NonNull RecyclerView recyclerFeatures, @NonNull ImageView adsImgRec, @NonNull ImageView ivRecommendRefresh, @NonNull TextView tvRecommendRefresh, @NonNull RecyclerView recyclerRecommend) {
    this.rootView = rootView;
    this.llInfo = llInfo;
    this.tvName = tvName;
    this.llTag = llTag;
    this.tvHot = tvHot;
    this.tvDes = tvDes;
    this.collectionImg = collectionImg;
    this.collectionImg1 = collectionImg1;
    this.tvCollect = tvCollect;
    this.downloadImg = downloadImg;
    this.sourceImg = sourceImg;
    this.tvSourceName = tvSourceName;
    this.tvSourceCount = tvSourceCount;
    this.feedbackImg = feedbackImg;
    this.ivShare = ivShare;
    this.llResIntegralFree = llResIntegralFree;
    this.llSwitch = llSwitch;
    this.llNormalLine = llNormalLine;
    this.llNormal = llNormal;
    this.tvSourceName2 = tvSourceName2;
    this.tvSourceCount2 = tvSourceCount2;
    this.normalLineSwitchLy = normalLineSwitchLy;
    this.ivSwitchSource2 = ivSwitchSource2;
    this.tvSwitchSource2 = tvSwitchSource2;
    this.llView = llView;
    this.llPointLine = llPointLine;
    this.llPoint = llPoint;
    this.ivVip = ivVip;
    this.tvLineCount = tvLineCount;
    this.tvLineCount2 = tvLineCount2;
    this.ivVipSwitch = ivVipSwitch;
    this.tvIntegral = tvIntegral;
    this.adsImg = adsImg;
    this.llSeveral = llSeveral;
    this.tvSeveralMore = tvSeveralMore;
    this.recyclerViewMovieSeveral = recyclerViewMovieSeveral;
    this.viewSeveralSep = viewSeveralSep;
    this.tvMarqu = tvMarqu;
    this.ctlFeatures = ctlFeatures;
    this.ivMovieFeaturesMore = ivMovieFeaturesMore;
    this.recyclerFeatures = recyclerFeatures;
    this.adsImgRec = adsImgRec;
    this.ivRecommendRefresh = ivRecommendRefresh;
    this.tvRecommendRefresh = tvRecommendRefresh;
    this.recyclerRecommend = recyclerRecommend;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same NestedScrollView passed to the constructor, narrowing ViewBinding's View
    // return type.
    return rootView;
  }

  @NonNull
  public static FragmentVideoinfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root built without a parent's layout params; attach getRoot() to a
    // hierarchy before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoinfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView below instead of by the inflater, so root is the inflated
    // NestedScrollView in both cases; asking the inflater to attach would return the parent.
    View root = inflater.inflate(R.layout.fragment_videoinfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoinfoBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared, which decides which id is reported when
      // several are missing, e.g. llInfo ahead of tvName.
      id = R.id.llInfo;
      // findChildViewById searches below rootView, so an id placed on the root itself would not be
      // found here.
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.llTag;
      LinearLayout llTag = ViewBindings.findChildViewById(rootView, id);
      if (llTag == null) {
        break missingId;
      }

      id = R.id.tvHot;
      TextView tvHot = ViewBindings.findChildViewById(rootView, id);
      if (tvHot == null) {
        break missingId;
      }

      id = R.id.tvDes;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      // Stored as a LinearLayout local; this type must match the constructor parameter, or the
      // call at the end will not compile.
      id = R.id.collectionImg;
      LinearLayout collectionImg = ViewBindings.findChildViewById(rootView, id);
      if (collectionImg == null) {
        break missingId;
      }

      // collectionImg1 is looked up from rootView, not from collectionImg, so it is found wherever
      // it sits in the tree.
      id = R.id.collectionImg1;
      ImageView collectionImg1 = ViewBindings.findChildViewById(rootView, id);
      if (collectionImg1 == null) {
        break missingId;
      }

      id = R.id.tvCollect;
      TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
      if (tvCollect == null) {
        break missingId;
      }

      id = R.id.downloadImg;
      LinearLayout downloadImg = ViewBindings.findChildViewById(rootView, id);
      if (downloadImg == null) {
        break missingId;
      }

      id = R.id.sourceImg;
      LinearLayout sourceImg = ViewBindings.findChildViewById(rootView, id);
      if (sourceImg == null) {
        break missingId;
      }

      id = R.id.tvSourceName;
      TextView tvSourceName = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceName == null) {
        break missingId;
      }

      id = R.id.tvSourceCount;
      TextView tvSourceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceCount == null) {
        break missingId;
      }

      id = R.id.feedbackImg;
      LinearLayout feedbackImg = ViewBindings.findChildViewById(rootView, id);
      if (feedbackImg == null) {
        break missingId;
      }

      id = R.id.ivShare;
      LinearLayout ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.llResIntegralFree;
      LinearLayout llResIntegralFree = ViewBindings.findChildViewById(rootView, id);
      if (llResIntegralFree == null) {
        break missingId;
      }

      // Every lookup repeats the same three steps (set id, search, break on null); a new view
      // needs all three plus a field, a constructor parameter and an argument.
      id = R.id.llSwitch;
      LinearLayout llSwitch = ViewBindings.findChildViewById(rootView, id);
      if (llSwitch == null) {
        break missingId;
      }

      id = R.id.llNormalLine;
      LinearLayout llNormalLine = ViewBindings.findChildViewById(rootView, id);
      if (llNormalLine == null) {
        break missingId;
      }

      id = R.id.llNormal;
      LinearLayout llNormal = ViewBindings.findChildViewById(rootView, id);
      if (llNormal == null) {
        break missingId;
      }

      // Each field needs its own id; if two layout views shared one, this lookup would return
      // whichever the depth-first search reaches first.
      id = R.id.tvSourceName2;
      TextView tvSourceName2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceName2 == null) {
        break missingId;
      }

      id = R.id.tvSourceCount2;
      TextView tvSourceCount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSourceCount2 == null) {
        break missingId;
      }

      id = R.id.normalLineSwitchLy;
      LinearLayout normalLineSwitchLy = ViewBindings.findChildViewById(rootView, id);
      if (normalLineSwitchLy == null) {
        break missingId;
      }

      id = R.id.ivSwitchSource2;
      ImageView ivSwitchSource2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchSource2 == null) {
        break missingId;
      }

      id = R.id.tvSwitchSource2;
      TextView tvSwitchSource2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchSource2 == null) {
        break missingId;
      }

      id = R.id.llView;
      // Assigned to View, so the generic call adds no narrowing cast and cannot throw
      // ClassCastException.
      View llView = ViewBindings.findChildViewById(rootView, id);
      if (llView == null) {
        break missingId;
      }

      id = R.id.llPointLine;
      LinearLayout llPointLine = ViewBindings.findChildViewById(rootView, id);
      if (llPointLine == null) {
        break missingId;
      }

      id = R.id.llPoint;
      LinearLayout llPoint = ViewBindings.findChildViewById(rootView, id);
      if (llPoint == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.tvLineCount;
      TextView tvLineCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLineCount == null) {
        break missingId;
      }

      id = R.id.tvLineCount2;
      TextView tvLineCount2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLineCount2 == null) {
        break missingId;
      }

      // A view with this id that is not an ImageView throws ClassCastException on this assignment,
      // before the null check runs.
      id = R.id.iv_vip_switch;
      ImageView ivVipSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivVipSwitch == null) {
        break missingId;
      }

      id = R.id.tvIntegral;
      TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegral == null) {
        break missingId;
      }

      // adsImg and adsImgRec are distinct ids; both must be present in the layout even when
      // hidden, since a GONE view is still found by id.
      id = R.id.adsImg;
      ImageView adsImg = ViewBindings.findChildViewById(rootView, id);
      if (adsImg == null) {
        break missingId;
      }

      id = R.id.llSeveral;
      LinearLayout llSeveral = ViewBindings.findChildViewById(rootView, id);
      if (llSeveral == null) {
        break missingId;
      }

      id = R.id.tvSeveralMore;
      TextView tvSeveralMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSeveralMore == null) {
        break missingId;
      }

      // If recyclerViewMovieSeveral is missing, viewSeveralSep and every view after it are never
      // looked up.
      id = R.id.recyclerViewMovieSeveral;
      RecyclerView recyclerViewMovieSeveral = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewMovieSeveral == null) {
        break missingId;
      }

      id = R.id.viewSeveralSep;
      View viewSeveralSep = ViewBindings.findChildViewById(rootView, id);
      if (viewSeveralSep == null) {
        break missingId;
      }

      id = R.id.tvMarqu;
      TextView tvMarqu = ViewBindings.findChildViewById(rootView, id);
      if (tvMarqu == null) {
        break missingId;
      }

      // ctlFeatures is typed LinearLayout like the other containers, so a view of a different
      // class under this id throws here.
      id = R.id.ctlFeatures;
      LinearLayout ctlFeatures = ViewBindings.findChildViewById(rootView, id);
      if (ctlFeatures == null) {
        break missingId;
      }

      id = R.id.ivMovieFeaturesMore;
      TextView ivMovieFeaturesMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMovieFeaturesMore == null) {
        break missingId;
      }

      id = R.id.recyclerFeatures;
      RecyclerView recyclerFeatures = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFeatures == null) {
        break missingId;
      }

      id = R.id.adsImgRec;
      ImageView adsImgRec = ViewBindings.findChildViewById(rootView, id);
      if (adsImgRec == null) {
        break missingId;
      }

      // The refresh icon and its label are separate views; both must be present for bind to
      // succeed.
      id = R.id.ivRecommendRefresh;
      ImageView ivRecommendRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRecommendRefresh == null) {
        break missingId;
      }

      id = R.id.tvRecommendRefresh;
      TextView tvRecommendRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendRefresh == null) {
        break missingId;
      }

      // Last lookup; once it succeeds, control can no longer reach the throw below.
      id = R.id.recyclerRecommend;
      RecyclerView recyclerRecommend = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRecommend == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly; the cast assumes a
      // NestedScrollView root and throws ClassCastException otherwise.
      return new FragmentVideoinfoBinding((NestedScrollView) rootView, llInfo, tvName, llTag, tvHot, tvDes, collectionImg, collectionImg1, tvCollect, downloadImg, sourceImg, tvSourceName, tvSourceCount, feedbackImg, ivShare, llResIntegralFree, llSwitch, llNormalLine, llNormal, tvSourceName2, tvSourceCount2, normalLineSwitchLy, ivSwitchSource2, tvSwitchSource2, llView, llPointLine, llPoint, ivVip, tvLineCount, tvLineCount2, ivVipSwitch, tvIntegral, adsImg, llSeveral, tvSeveralMore, recyclerViewMovieSeveral, viewSeveralSep, tvMarqu, ctlFeatures, ivMovieFeaturesMore, recyclerFeatures, adsImgRec, ivRecommendRefresh, tvRecommendRefresh, recyclerRecommend);
    }
    // Example: if tvMarqu is the first null lookup, id equals R.id.tvMarqu here, and the message
    // ends with its entry name, tvMarqu, after the package and type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
