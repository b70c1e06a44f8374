/*
 * Holds typed references to the four required children of the layout_photo_viewer resource. The
 * inflate overloads inflate that resource and pass its top view to bind. bind finds each child by
 * id in a fixed order and then either builds the instance or throws a NullPointerException naming
 * the first absent id.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.privovio.momdadstory.R;

public final class LayoutPhotoViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ViewPager2 photoViewPager2;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private LayoutPhotoViewerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ViewPager2 photoViewPager2, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.photoViewPager2 = photoViewPager2;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's own root, not parent.
    // When attachToParent is true the view is added afterwards, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_photo_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike LayoutMakePostExpandedBinding.bind, the root is not stored in a field up front; it is
   * only cast in the constructor call. A root that is not a ConstraintLayout therefore fails with
   * ClassCastException only after all four lookups succeed.
   */
  @NonNull
  public static LayoutPhotoViewerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if both title_textView and toolbar are missing, the
      // message names title_textView.
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.photo_viewPager2;
      ViewPager2 photoViewPager2 = rootView.findViewById(id);
      if (photoViewPager2 == null) {
        break missingId;
      }

      id = R.id.title_textView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new LayoutPhotoViewerBinding((ConstraintLayout) rootView, backButton, photoViewPager2,
          titleTextView, toolbar);
    }
    // id still holds the value of the lookup that failed, and getResourceName renders it as
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
