/*
 * Turns the top custom view of the login screen into typed references: the root ConstraintLayout,
 * held a second time under its own name, and a single image view inside it. inflate creates the
 * tree from R.layout.layout_login_top_customview_loginlibrary and passes it to bind. bind needs to
 * look up only the image by ID and throws with that ID's resource name when it is absent.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

public final class LayoutLoginTopCustomviewLoginlibraryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is the same object as rootView, not a child, because bind assigns the root to it.
   */
  @NonNull
  public final ConstraintLayout loginCustomTopConstrainLayout;

  @NonNull
  public final ImageView loginCustomTopImageView;

  private LayoutLoginTopCustomviewLoginlibraryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loginCustomTopConstrainLayout,
      @NonNull ImageView loginCustomTopImageView) {
    this.rootView = rootView;
    this.loginCustomTopConstrainLayout = loginCustomTopConstrainLayout;
    this.loginCustomTopImageView = loginCustomTopImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginTopCustomviewLoginlibraryBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginTopCustomviewLoginlibraryBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Only parent's layout params are used during inflation; attaching through addView requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_login_top_customview_loginlibrary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginTopCustomviewLoginlibraryBinding bind(@NonNull View rootView) {
    // id is assigned just before the only break, so it is always set when the error path reads it.
    int id;
    missingId: {
      // The root itself serves as this field, so no lookup is needed. If the root is not a
      // ConstraintLayout, this cast throws ClassCastException before the image is checked.
      ConstraintLayout loginCustomTopConstrainLayout = (ConstraintLayout) rootView;

      id = R.id.login_customTop_imageView;
      ImageView loginCustomTopImageView = (ImageView) rootView.findViewById(id);
      if (loginCustomTopImageView == null) {
        break missingId;
      }

      return new LayoutLoginTopCustomviewLoginlibraryBinding((ConstraintLayout) rootView,
          loginCustomTopConstrainLayout, loginCustomTopImageView);
    }
    // With the image missing, the message ends in the resource name of login_customTop_imageView,
    // the only ID that can be reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
