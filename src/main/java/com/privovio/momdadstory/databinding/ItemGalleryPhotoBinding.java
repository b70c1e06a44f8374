/*
 * Binds the item_gallery_photo layout: a ConstraintLayout root holding an ImageView for the photo
 * and a plain View under the selected_mask_view id. bind resolves both children by id and builds
 * the object, or throws naming the missing id. The inflate overloads inflate the layout and pass
 * it to bind.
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

public final class ItemGalleryPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView photoImageView;

  /**
   * Typed as a plain View, so only View methods such as setVisibility are available on it without
   * a cast.
   */
  @NonNull
  public final View selectedMaskView;

  private ItemGalleryPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView photoImageView, @NonNull View selectedMaskView) {
    this.rootView = rootView;
    this.photoImageView = photoImageView;
    this.selectedMaskView = selectedMaskView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGalleryPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so the returned view is the layout root, then adds it to the parent only
   * when asked, which needs a non-null parent.
   */
  @NonNull
  public static ItemGalleryPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_gallery_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGalleryPhotoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.photo_imageView;
      ImageView photoImageView = rootView.findViewById(id);
      if (photoImageView == null) {
        break missingId;
      }

      // Checked after photo_imageView, so a layout missing both reports photo_imageView.
      id = R.id.selected_mask_view;
      View selectedMaskView = rootView.findViewById(id);
      if (selectedMaskView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemGalleryPhotoBinding((ConstraintLayout) rootView, photoImageView,
          selectedMaskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
