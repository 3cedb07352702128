/*
 * Binds a RelativeLayout-rooted screen made of three FrameLayouts and a MagicIndicator from the
 * net.lucode.hackware.magicindicator library. Layout ids use underscores, such as
 * announce_container, while the fields use the camelCase form, so bind maps
 * R.id.announce_container to announceContainer and so on. bind checks the four ids in the order
 * announce, fragment, indicator, tag and throws on the first absent one. inflate wraps bind.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binds activity_main2: the fragment container, the bottom tab indicator and the announcement overlay.
 */
public final class ActivityMain2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout announceContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Typed as the library's MagicIndicator. A different view class under R.id.magic_indicator1
   * makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final MagicIndicator magicIndicator1;

  @NonNull
  public final FrameLayout socialPostTag;

  private ActivityMain2Binding(@NonNull RelativeLayout rootView, @NonNull FrameLayout announceContainer, @NonNull FrameLayout fragmentContainer, @NonNull MagicIndicator magicIndicator1, @NonNull FrameLayout socialPostTag) {
    this.rootView = rootView;
    this.announceContainer = announceContainer;
    this.fragmentContainer = fragmentContainer;
    this.magicIndicator1 = magicIndicator1;
    this.socialPostTag = socialPostTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMain2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMain2Binding bind(@NonNull View rootView) {
    // Holds the id most recently tried, so after a break it names the absent view. The exception
    // message then ends in, for example, id/social_post_tag.
    int id;
    missingId: {
      id = R.id.announce_container;
      FrameLayout announceContainer = ViewBindings.findChildViewById(rootView, id);
      if (announceContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.magic_indicator1;
      MagicIndicator magicIndicator1 = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator1 == null) {
        break missingId;
      }

      id = R.id.social_post_tag;
      FrameLayout socialPostTag = ViewBindings.findChildViewById(rootView, id);
      if (socialPostTag == null) {
        break missingId;
      }

      // Arguments follow the constructor's order. Three of them are FrameLayouts, so a swap among
      // them would compile yet bind the wrong container.
      return new ActivityMain2Binding((RelativeLayout) rootView, announceContainer, fragmentContainer, magicIndicator1, socialPostTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
