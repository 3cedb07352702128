/*
 * Wraps the RelativeLayout root of fragment_download together with nine views beneath it: a
 * RecyclerView, an ImageView, four TextViews and LinearLayout and RelativeLayout containers. The
 * inflate overloads inflate the layout and pass it to bind. bind looks the nine ids up from the
 * root in field order and builds the binding only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id. Every field is final and non-null once the
 * private constructor has run.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privetia.app.R;

/** Binding of R.layout.fragment_download: its root (RelativeLayout) and the views with an id. */
public final class FragmentDownloadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView adsImg;

  @NonNull
  public final TextView btDelete;

  @NonNull
  public final TextView btStartAll;

  @NonNull
  public final LinearLayout emptyCl;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlAll;

  /**
   * rlDeleteArea is typed LinearLayout while rlAll is a RelativeLayout. bind enforces these
   * classes through its assignments, so changing either view's class in the layout means changing
   * the field type too.
   */
  @NonNull
  public final LinearLayout rlDeleteArea;

  @NonNull
  public final TextView tvPauseAll;

  @NonNull
  public final TextView tvSelectAll;

  private FragmentDownloadBinding(@NonNull RelativeLayout rootView, @NonNull ImageView adsImg, @NonNull TextView btDelete, @NonNull TextView btStartAll, @NonNull LinearLayout emptyCl, @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlAll, @NonNull LinearLayout rlDeleteArea, @NonNull TextView tvPauseAll, @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.adsImg = adsImg;
    this.btDelete = btDelete;
    this.btStartAll = btStartAll;
    this.emptyCl = emptyCl;
    this.recyclerView = recyclerView;
    this.rlAll = rlAll;
    this.rlDeleteArea = rlDeleteArea;
    this.tvPauseAll = tvPauseAll;
    this.tvSelectAll = tvSelectAll;
  }

  /**
   * Returns the same RelativeLayout that bind received and cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attach false lets the inflater build layout parameters for
    // that parent while returning the inflated RelativeLayout itself, which bind requires.
    View root = inflater.inflate(R.layout.fragment_download, parent, false);
    // When true, parent must be non-null; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    missingId: {
      // The check order decides the report: if adsImg and tvSelectAll are both missing, only
      // adsImg is named because it is checked first.
      id = R.id.adsImg;
      ImageView adsImg = ViewBindings.findChildViewById(rootView, id);
      if (adsImg == null) {
        break missingId;
      }

      id = R.id.btDelete;
      TextView btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.btStartAll;
      TextView btStartAll = ViewBindings.findChildViewById(rootView, id);
      if (btStartAll == null) {
        break missingId;
      }

      id = R.id.emptyCl;
      LinearLayout emptyCl = ViewBindings.findChildViewById(rootView, id);
      if (emptyCl == null) {
        break missingId;
      }

      // R.id.recyclerView is also used by fragment_comments. Because the search covers only this
      // rootView's descendants, a view with that id in another tree is never picked up.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlAll;
      RelativeLayout rlAll = ViewBindings.findChildViewById(rootView, id);
      if (rlAll == null) {
        break missingId;
      }

      id = R.id.rlDeleteArea;
      LinearLayout rlDeleteArea = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteArea == null) {
        break missingId;
      }

      id = R.id.tvPauseAll;
      TextView tvPauseAll = ViewBindings.findChildViewById(rootView, id);
      if (tvPauseAll == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast needs the layout root to be a
      // RelativeLayout, or it throws ClassCastException.
      return new FragmentDownloadBinding((RelativeLayout) rootView, adsImg, btDelete, btStartAll, emptyCl, recyclerView, rlAll, rlDeleteArea, tvPauseAll, tvSelectAll);
    }
    // The name, for example one ending in id/tvSelectAll, tells which element of the layout is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
