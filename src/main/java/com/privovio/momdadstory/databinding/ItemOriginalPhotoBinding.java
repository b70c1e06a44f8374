/*
 * Wraps the item_original_photo layout, whose root is itself the only bound view, an ImageView;
 * inflate builds the view and bind only checks and casts it, with no child lookups.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

import java.util.Objects;

public final class ItemOriginalPhotoBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ItemOriginalPhotoBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOriginalPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOriginalPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_original_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOriginalPhotoBinding bind(@NonNull View rootView) {
    // A null root throws NullPointerException with message "rootView"; a root that is not an
    // ImageView throws ClassCastException on the cast below.
    Objects.requireNonNull(rootView, "rootView");
    ImageView view = (ImageView) rootView;
    return new ItemOriginalPhotoBinding(view);
  }
}
