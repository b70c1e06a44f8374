/*
 * Turns the collapsed post-making layout into typed references for the avatar and the camera and
 * record buttons. inflate builds the tree from R.layout.layout_make_post_collapsed and passes it
 * to bind. bind finds the three children by ID in order and returns a binding only when all of
 * them exist. The root is exposed through getRoot as a ConstraintLayout, and the fields are set
 * once in the private constructor.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class LayoutMakePostCollapsedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarShapeImageView;

  @NonNull
  public final ImageButton cameraImageButton;

  @NonNull
  public final ImageButton recordImageButton;

  /**
   * Reached only from bind, after all three lookups have returned non-null views.
   */
  private LayoutMakePostCollapsedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarShapeImageView, @NonNull ImageButton cameraImageButton,
      @NonNull ImageButton recordImageButton) {
    this.rootView = rootView;
    this.avatarShapeImageView = avatarShapeImageView;
    this.cameraImageButton = cameraImageButton;
    this.recordImageButton = recordImageButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMakePostCollapsedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMakePostCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_make_post_collapsed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMakePostCollapsedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // id follows the current lookup, so a break reports the first missing view. For example, if
    // camera_imageButton is absent, the message names camera_imageButton and record_imageButton is
    // never looked up.
    missingId: {
      id = R.id.avatar_shapeImageView;
      ShapeableImageView avatarShapeImageView = (ShapeableImageView) rootView.findViewById(id);
      if (avatarShapeImageView == null) {
        break missingId;
      }

      id = R.id.camera_imageButton;
      // Both buttons must be ImageButtons; a view of another type under these IDs fails the cast
      // with a ClassCastException.
      ImageButton cameraImageButton = (ImageButton) rootView.findViewById(id);
      if (cameraImageButton == null) {
        break missingId;
      }

      id = R.id.record_imageButton;
      ImageButton recordImageButton = (ImageButton) rootView.findViewById(id);
      if (recordImageButton == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast; getRoot returns it with that
      // type.
      return new LayoutMakePostCollapsedBinding((ConstraintLayout) rootView, avatarShapeImageView,
          cameraImageButton, recordImageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
