/*
 * Ties the small_loading_view_trans layout to the same three fields as the plain loading view: a
 * label, a progress bar and the root container. inflate creates the tree from that layout and
 * hands it to bind. bind resolves loading_txt, then progress_circular, and builds the binding. If
 * either is absent, it throws a NullPointerException with that id's resource name.
 */
package com.sylatro.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatro.library.R;

public final class SmallLoadingViewTransBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView loadingTxt;

  @NonNull
  public final ProgressBar progressCircular;

  /**
   * Not a separate child: bind sets it to the root itself, so it and getRoot return one object.
   */
  @NonNull
  public final RelativeLayout smallLoadingView;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private SmallLoadingViewTransBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView loadingTxt, @NonNull ProgressBar progressCircular,
      @NonNull RelativeLayout smallLoadingView) {
    this.rootView = rootView;
    this.loadingTxt = loadingTxt;
    this.progressCircular = progressCircular;
    this.smallLoadingView = smallLoadingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallLoadingViewTransBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached view with no parent, whose root layout_ attributes are therefore not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallLoadingViewTransBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the next step so that the view binds the same way whether or not it
    // joins parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.small_loading_view_trans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallLoadingViewTransBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the last looked-up id.
    int id;
    missingId: {
      id = R.id.loading_txt;
      TextView loadingTxt = ViewBindings.findChildViewById(rootView, id);
      if (loadingTxt == null) {
        break missingId;
      }

      // Reached only after loading_txt was found; a failure here names progress_circular.
      id = R.id.progress_circular;
      ProgressBar progressCircular = ViewBindings.findChildViewById(rootView, id);
      if (progressCircular == null) {
        break missingId;
      }

      // Cast from the root instead of looked up, so no null check follows; a root of another type
      // throws ClassCastException.
      RelativeLayout smallLoadingView = (RelativeLayout) rootView;

      return new SmallLoadingViewTransBinding((RelativeLayout) rootView, loadingTxt,
          progressCircular, smallLoadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
