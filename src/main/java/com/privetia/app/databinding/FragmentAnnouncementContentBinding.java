/*
 * Wraps an inflated fragment_announcement_content tree in an object that holds typed references to
 * its LinearLayout root, one RecyclerView and two TextViews. Both inflate overloads inflate the
 * layout and hand it to bind, and bind can also be called on a tree inflated elsewhere. bind looks
 * up each required id from the root and builds the instance only when all three are present;
 * otherwise it throws a NullPointerException naming the missing id.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds fragment_announcement_content: the notice list of one category, its markdown body and link.
 */
public final class FragmentAnnouncementContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvNav;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvExtend;

  private FragmentAnnouncementContentBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvNav, @NonNull TextView tvContent, @NonNull TextView tvExtend) {
    this.rootView = rootView;
    this.rvNav = rvNav;
    this.tvContent = tvContent;
    this.tvExtend = tvExtend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnouncementContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnouncementContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build the root's layout
    // parameters for that parent while still returning the root itself, not the parent; attaching,
    // when asked for, happens just below.
    View root = inflater.inflate(R.layout.fragment_announcement_content, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnouncementContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_nav;
      RecyclerView rvNav = ViewBindings.findChildViewById(rootView, id);
      if (rvNav == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_extend;
      TextView tvExtend = ViewBindings.findChildViewById(rootView, id);
      if (tvExtend == null) {
        break missingId;
      }

      // Reached only after all three lookups returned non-null. The cast needs the layout root to
      // be a LinearLayout; any other root class throws ClassCastException here.
      return new FragmentAnnouncementContentBinding((LinearLayout) rootView, rvNav, tvContent, tvExtend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
