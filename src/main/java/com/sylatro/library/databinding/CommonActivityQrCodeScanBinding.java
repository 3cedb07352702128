/*
 * Ties the common_activity_qr_code_scan layout to a typed field for its back button. inflate
 * builds the view tree and passes it to bind. bind looks up the button by id and returns a binding
 * that holds it with the root, or throws a NullPointerException naming the id it could not find.
 */
package com.sylatro.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylatro.library.R;

public final class CommonActivityQrCodeScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton commonIbtnBack;

  /**
   * Private, so instances come only from bind, after it has found the button.
   */
  private CommonActivityQrCodeScanBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton commonIbtnBack) {
    this.rootView = rootView;
    this.commonIbtnBack = commonIbtnBack;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater use the parent's layout
    // params without adding the view. The add happens next, only on request, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.common_activity_qr_code_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonActivityQrCodeScanBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and reports the last looked-up id.
    int id;
    missingId: {
      id = R.id.common_ibtn_back;
      ImageButton commonIbtnBack = ViewBindings.findChildViewById(rootView, id);
      if (commonIbtnBack == null) {
        break missingId;
      }

      // The root is cast, not checked, so a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new CommonActivityQrCodeScanBinding((RelativeLayout) rootView, commonIbtnBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
