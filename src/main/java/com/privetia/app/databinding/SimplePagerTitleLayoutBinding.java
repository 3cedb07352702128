/*
 * Wraps the simple_pager_title_layout view tree under a FrameLayout root. The tree holds a nested
 * FrameLayout, an image view and three text views. inflate creates the tree from the layout
 * resource and passes it to bind. bind fetches every child by id and returns a holder with
 * non-null references. The first child not found ends the lookup with a NullPointerException
 * carrying its resource name.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

public final class SimplePagerTitleLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A child FrameLayout, a separate object from the root FrameLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout downloadnotice;

  @NonNull
  public final ImageView indicatorIcon;

  @NonNull
  public final TextView navItemTitle;

  @NonNull
  public final TextView tvNewNotice;

  @NonNull
  public final TextView unreadmsgCount;

  private SimplePagerTitleLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout downloadnotice, @NonNull ImageView indicatorIcon,
      @NonNull TextView navItemTitle, @NonNull TextView tvNewNotice,
      @NonNull TextView unreadmsgCount) {
    this.rootView = rootView;
    this.downloadnotice = downloadnotice;
    this.indicatorIcon = indicatorIcon;
    this.navItemTitle = navItemTitle;
    this.tvNewNotice = tvNewNotice;
    this.unreadmsgCount = unreadmsgCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimplePagerTitleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimplePagerTitleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so the same root reaches bind whether or not
    // attachToParent is true; true requires a non-null parent.
    View root = inflater.inflate(R.layout.simple_pager_title_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimplePagerTitleLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its id.
    int id;
    missingId: {
      id = R.id.downloadnotice;
      FrameLayout downloadnotice = ViewBindings.findChildViewById(rootView, id);
      if (downloadnotice == null) {
        break missingId;
      }

      // Resource ids are in snake case, as indicator_icon, and the fields in camel case, as
      // indicatorIcon; the error message reports the resource form.
      id = R.id.indicator_icon;
      ImageView indicatorIcon = ViewBindings.findChildViewById(rootView, id);
      if (indicatorIcon == null) {
        break missingId;
      }

      id = R.id.nav_item_title;
      TextView navItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (navItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_new_notice;
      TextView tvNewNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNewNotice == null) {
        break missingId;
      }

      id = R.id.unreadmsg_count;
      TextView unreadmsgCount = ViewBindings.findChildViewById(rootView, id);
      if (unreadmsgCount == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point, so all five children are non-null.
      return new SimplePagerTitleLayoutBinding((FrameLayout) rootView, downloadnotice, indicatorIcon,
          navItemTitle, tvNewNotice, unreadmsgCount);
    }
    // If nav_item_title and unreadmsg_count are both absent, the break happens with id set to
    // nav_item_title, so only that name appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
