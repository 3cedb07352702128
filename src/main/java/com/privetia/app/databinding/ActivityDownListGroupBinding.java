/*
 * Wraps the activity_down_list_group layout, whose RelativeLayout root holds a RecyclerView, a
 * LinearLayout and two TextViews with ids. bind looks up the four ids under the root and returns a
 * binding only when every one resolves. inflate builds the views first and then defers to bind.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.privetia.app.R;

/** Binding of R.layout.activity_down_list_group: its root (RelativeLayout) and the views with an id. */
public final class ActivityDownListGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btDelete;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This id is a LinearLayout here but a RelativeLayout in ActivityHistoryBinding, so code serving
   * both layouts can only treat it as a ViewGroup.
   */
  @NonNull
  public final LinearLayout rlDeleteArea;

  @NonNull
  public final TextView tvSelectAll;

  private ActivityDownListGroupBinding(@NonNull RelativeLayout rootView, @NonNull TextView btDelete, @NonNull RecyclerView recyclerView, @NonNull LinearLayout rlDeleteArea, @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.btDelete = btDelete;
    this.recyclerView = recyclerView;
    this.rlDeleteArea = rlDeleteArea;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownListGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownListGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps attaching in this method, so the root
    // added to parent is also the one bind receives.
    View root = inflater.inflate(R.layout.activity_down_list_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownListGroupBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // Example: if recyclerView is found but rlDeleteArea is not, id ends as R.id.rlDeleteArea and
    // tvSelectAll is never looked up.
    missingId: {
      id = R.id.btDelete;
      TextView btDelete = ViewBindings.findChildViewById(rootView, id);
      if (btDelete == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rlDeleteArea;
      LinearLayout rlDeleteArea = ViewBindings.findChildViewById(rootView, id);
      if (rlDeleteArea == null) {
        break missingId;
      }

      id = R.id.tvSelectAll;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // Casts the root to RelativeLayout; a layout with another root type fails here.
      return new ActivityDownListGroupBinding((RelativeLayout) rootView, btDelete, recyclerView, rlDeleteArea, tvSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
