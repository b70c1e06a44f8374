/*
 * Gives typed access to the interest management layout's frame layout, toolbar and toolbar title.
 * Both inflate overloads inflate the layout and pass its root to bind. bind looks up each view by
 * id and throws if one is absent, so every public field is non-null once a binding exists. bind
 * can also wrap a view that was inflated elsewhere.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

/** The view binding of activity_interest_management (interest management). */
public final class ActivityInterestManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout interestManagementFrameLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitleTextView;

  private ActivityInterestManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout interestManagementFrameLayout,
      @NonNull Toolbar toolbar,
      @NonNull TextView toolbarTitleTextView) {
    this.rootView = rootView;
    this.interestManagementFrameLayout = interestManagementFrameLayout;
    this.toolbar = toolbar;
    this.toolbarTitleTextView = toolbarTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInterestManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInterestManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so LayoutInflater returns the layout's own root rather than the
    // parent. A given parent still supplies the layout params. The addView below does the
    // attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_interest_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInterestManagementBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before calling findViewById. A break out of this block
    // therefore leaves id set to the first view, in this order, that was not found. The lines
    // after the block name that view in the exception.
    missingId: {
      id = R.id.interest_management_frameLayout;
      FrameLayout interestManagementFrameLayout = rootView.findViewById(id);
      if (interestManagementFrameLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title_textView;
      TextView toolbarTitleTextView = rootView.findViewById(id);
      if (toolbarTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ActivityInterestManagementBinding((ConstraintLayout) rootView,
          interestManagementFrameLayout, toolbar, toolbarTitleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
