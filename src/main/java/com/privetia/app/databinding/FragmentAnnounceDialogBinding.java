/*
 * Binds the fragment_announce_dialog layout, with a FrameLayout root, to seven views: a
 * ShapeBlurView, an ImageButton, a NestedScrollView, two RecyclerViews and two TextViews. Both
 * inflate overloads lead to bind, which checks blurview, btn_close, nScroll, rv_nav, rv_top,
 * tv_content and tv_extend in that order and throws on the first one missing. A returned binding
 * therefore holds all seven as non-null final fields.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import net.center.blurview.ShapeBlurView;

/**
 * Binds fragment_announce_dialog: category tabs, notice list, markdown body, link and close button.
 */
public final class FragmentAnnounceDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as the library's ShapeBlurView, so the element under R.id.blurview must be that class or
   * a subclass, or binding fails with ClassCastException.
   */
  @NonNull
  public final ShapeBlurView blurview;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Views nested inside nScroll are still looked up from rootView, so moving a view into or out of
   * the scroll view does not affect binding.
   */
  @NonNull
  public final NestedScrollView nScroll;

  @NonNull
  public final RecyclerView rvNav;

  @NonNull
  public final RecyclerView rvTop;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvExtend;

  private FragmentAnnounceDialogBinding(@NonNull FrameLayout rootView, @NonNull ShapeBlurView blurview, @NonNull ImageButton btnClose, @NonNull NestedScrollView nScroll, @NonNull RecyclerView rvNav, @NonNull RecyclerView rvTop, @NonNull TextView tvContent, @NonNull TextView tvExtend) {
    this.rootView = rootView;
    this.blurview = blurview;
    this.btnClose = btnClose;
    this.nScroll = nScroll;
    this.rvNav = rvNav;
    this.rvTop = rvTop;
    this.tvContent = tvContent;
    this.tvExtend = tvExtend;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnnounceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnnounceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the FrameLayout root, not parent, comes back for bind.
    View root = inflater.inflate(R.layout.fragment_announce_dialog, parent, false);
    if (attachToParent) {
      // Needs a non-null parent, otherwise this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnnounceDialogBinding bind(@NonNull View rootView) {
    // After a break, id is the R.id constant whose lookup returned null.
    int id;
    missingId: {
      id = R.id.blurview;
      ShapeBlurView blurview = ViewBindings.findChildViewById(rootView, id);
      if (blurview == null) {
        break missingId;
      }

      // Ids here use snake_case except nScroll, and the fields drop the underscores: btn_close
      // becomes btnClose.
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.nScroll;
      NestedScrollView nScroll = ViewBindings.findChildViewById(rootView, id);
      if (nScroll == null) {
        break missingId;
      }

      id = R.id.rv_nav;
      RecyclerView rvNav = ViewBindings.findChildViewById(rootView, id);
      if (rvNav == null) {
        break missingId;
      }

      id = R.id.rv_top;
      RecyclerView rvTop = ViewBindings.findChildViewById(rootView, id);
      if (rvTop == null) {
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

      // Arguments match the constructor's order; rvNav and rvTop share a type, so swapping them
      // would still compile and bind each field to the other list.
      return new FragmentAnnounceDialogBinding((FrameLayout) rootView, blurview, btnClose, nScroll, rvNav, rvTop, tvContent, tvExtend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
