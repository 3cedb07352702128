/*
 * Wraps the activity_down_list layout, whose LinearLayout root holds a MagicIndicator, a ViewPager
 * and two other views with ids. inflate builds the views and passes the root to bind, which finds
 * the four ids beneath it in order and builds the binding, or throws on the first id that is
 * absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.privetia.app.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/** Binding of R.layout.activity_down_list: its root (LinearLayout) and the views with an id. */
public final class ActivityDownListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final ViewPager viewPager;

  private ActivityDownListBinding(@NonNull LinearLayout rootView, @NonNull MagicIndicator magicIndicator, @NonNull TextView rightText, @NonNull RelativeLayout rlBack, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.magicIndicator = magicIndicator;
    this.rightText = rightText;
    this.rlBack = rlBack;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes produce no layout params, and the returned
    // root is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not handed to the inflater; attaching is done by addView below, so the
    // root is added at most once.
    View root = inflater.inflate(R.layout.activity_down_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownListBinding bind(@NonNull View rootView) {
    // The first view not found leaves the block with its id in "id".
    int id;
    // Ids are tried in field order, so if both rightText and viewPager are absent, only rightText
    // is named in the error.
    missingId: {
      id = R.id.magicIndicator;
      // MagicIndicator comes from an outside library, so the layout must use that class at this id
      // or the cast fails.
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.rlBack;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, else this cast throws ClassCastException.
      return new ActivityDownListBinding((LinearLayout) rootView, magicIndicator, rightText, rlBack, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
