/*
 * Wraps an inflated activity_schedule tree whose root is a NestedScrollView and binds the single
 * FrameLayout with id scheduleContainer inside it. inflate builds the tree, and bind looks up that
 * child. bind returns a binding only when the child exists and throws a NullPointerException
 * naming the id otherwise.
 */
package com.privetia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.privetia.app.R;

/**
 * Binds activity_schedule: a scrolling container for the schedule fragment.
 */
public final class ActivityScheduleBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * A required child: bind throws before construction when the lookup fails, so a binding never
   * exists without it.
   */
  @NonNull
  public final FrameLayout scheduleContainer;

  private ActivityScheduleBinding(@NonNull NestedScrollView rootView,
      @NonNull FrameLayout scheduleContainer) {
    this.rootView = rootView;
    this.scheduleContainer = scheduleContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_schedule, parent, false);
    // Attaching happens only after inflating with attachToRoot false, so bind always receives the
    // inflated root rather than parent. parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScheduleBinding bind(@NonNull View rootView) {
    // The first view not found ends the block with id naming it.
    int id;
    missingId: {
      id = R.id.scheduleContainer;
      FrameLayout scheduleContainer = ViewBindings.findChildViewById(rootView, id);
      if (scheduleContainer == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a NestedScrollView; any other type
      // throws ClassCastException.
      return new ActivityScheduleBinding((NestedScrollView) rootView, scheduleContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
