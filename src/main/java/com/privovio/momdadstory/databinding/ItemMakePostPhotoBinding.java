/*
 * Holds typed references to the views of the item_make_post_photo layout: a ConstraintLayout root,
 * a delete image button and an image view. Either inflate overload builds the view tree and hands
 * it to bind, which looks up each child by ID and throws if one is absent. Every public field is
 * therefore non-null once an instance exists, and callers read them directly.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

public final class ItemMakePostPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton deletePhotoImageButton;

  @NonNull
  public final ImageView imageView;

  private ItemMakePostPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton deletePhotoImageButton, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.deletePhotoImageButton = deletePhotoImageButton;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMakePostPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMakePostPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater build layout params from the
    // parent without adding the view; adding happens just below, only when asked.
    View root = inflater.inflate(R.layout.item_make_post_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMakePostPhotoBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found;
    // lookups stop at the first miss.
    missingId: {
      id = R.id.delete_photo_imageButton;
      ImageButton deletePhotoImageButton = rootView.findViewById(id);
      if (deletePhotoImageButton == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemMakePostPhotoBinding((ConstraintLayout) rootView, deletePhotoImageButton,
          imageView);
    }
    // getResourceName gives the full package:type/entry name, so a missing image view yields
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
