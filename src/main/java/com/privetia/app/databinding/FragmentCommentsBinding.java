/*
 * Gives typed access to the LinearLayout root of fragment_comments and seven views found beneath
 * it, including a PanelView from the com.effective.android.panel library. Both inflate overloads
 * funnel into bind. bind resolves the seven ids from the root in field order and constructs the
 * binding only when all are present. The first absent id ends binding with a NullPointerException
 * naming it.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

import com.effective.android.panel.view.panel.PanelView;

/**
 * Binds fragment_comments: the comment list, the input bar and the emoji panel.
 */
public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final ImageView addmore;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final PanelView panelEmotion;

  @NonNull
  public final LinearLayout llEmotion;

  private FragmentCommentsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull TextView tvEmpty, @NonNull EditText etComment, @NonNull ImageView addmore, @NonNull TextView tvSend, @NonNull PanelView panelEmotion, @NonNull LinearLayout llEmotion) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvEmpty = tvEmpty;
    this.etComment = etComment;
    this.addmore = addmore;
    this.tvSend = tvSend;
    this.panelEmotion = panelEmotion;
    this.llEmotion = llEmotion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the root's layout parameters are built for it. Attaching is left
    // to the check below, so the returned root is the inflated LinearLayout itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      // Lookups start from rootView each time and follow field order, so if recyclerView and
      // llEmotion are both missing, the message names recyclerView.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.addmore;
      ImageView addmore = ViewBindings.findChildViewById(rootView, id);
      if (addmore == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.panelEmotion;
      // The view under panelEmotion must be a PanelView or a subclass; otherwise the inferred cast
      // in this assignment throws ClassCastException.
      PanelView panelEmotion = ViewBindings.findChildViewById(rootView, id);
      if (panelEmotion == null) {
        break missingId;
      }

      id = R.id.llEmotion;
      LinearLayout llEmotion = ViewBindings.findChildViewById(rootView, id);
      if (llEmotion == null) {
        break missingId;
      }

      // Reached only after all seven checks passed. The cast requires the layout root to be a
      // LinearLayout.
      return new FragmentCommentsBinding((LinearLayout) rootView, recyclerView, tvEmpty, etComment, addmore, tvSend, panelEmotion, llEmotion);
    }
    // The resource name, for example one ending in id/llEmotion, identifies the missing view in
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
