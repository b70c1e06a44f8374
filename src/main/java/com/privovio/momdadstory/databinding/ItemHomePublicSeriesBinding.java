/*
 * Maps the item_home_public_series layout, rooted in a CardView, to typed fields. These are a
 * series image and title, plus two preview slots, first and second, each with a name, a runtime
 * and a ShapeableImageView. inflate creates the views and bind resolves the eight children by id
 * before constructing the object. Any absent child makes bind throw with that child's resource
 * name instead of returning a partly filled binding.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemHomePublicSeriesBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The first and second preview fields mirror each other one for one. The binding holds no list
   * of slots, so code filling them addresses each slot's fields separately.
   */
  @NonNull
  public final TextView previewStoryFirstNameTextView;

  @NonNull
  public final TextView previewStoryFirstRuntimeTextView;

  @NonNull
  public final ShapeableImageView previewStoryFirstShapeableImageView;

  @NonNull
  public final TextView previewStorySecondNameTextView;

  @NonNull
  public final TextView previewStorySecondRuntimeTextView;

  @NonNull
  public final ShapeableImageView previewStorySecondShapeableImageView;

  /**
   * ImageFilterView is an ImageView subclass from ConstraintLayout's utils package, so the usual
   * image setters work on it.
   */
  @NonNull
  public final ImageFilterView seriesImageView;

  @NonNull
  public final TextView seriesTitleTextView;

  private ItemHomePublicSeriesBinding(@NonNull CardView rootView,
      @NonNull TextView previewStoryFirstNameTextView,
      @NonNull TextView previewStoryFirstRuntimeTextView,
      @NonNull ShapeableImageView previewStoryFirstShapeableImageView,
      @NonNull TextView previewStorySecondNameTextView,
      @NonNull TextView previewStorySecondRuntimeTextView,
      @NonNull ShapeableImageView previewStorySecondShapeableImageView,
      @NonNull ImageFilterView seriesImageView, @NonNull TextView seriesTitleTextView) {
    this.rootView = rootView;
    this.previewStoryFirstNameTextView = previewStoryFirstNameTextView;
    this.previewStoryFirstRuntimeTextView = previewStoryFirstRuntimeTextView;
    this.previewStoryFirstShapeableImageView = previewStoryFirstShapeableImageView;
    this.previewStorySecondNameTextView = previewStorySecondNameTextView;
    this.previewStorySecondRuntimeTextView = previewStorySecondRuntimeTextView;
    this.previewStorySecondShapeableImageView = previewStorySecondShapeableImageView;
    this.seriesImageView = seriesImageView;
    this.seriesTitleTextView = seriesTitleTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomePublicSeriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned CardView stands alone until
    // a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the CardView root comes back rather than the parent. It is
   * added to the parent afterwards when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ItemHomePublicSeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_public_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order. If the first name, first runtime and first ShapeableImageView
   * resolve but preview_story_second_name_textView does not, the fourth check breaks and the
   * message reports that name.
   */
  @NonNull
  public static ItemHomePublicSeriesBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.preview_story_first_name_textView;
      TextView previewStoryFirstNameTextView = rootView.findViewById(id);
      if (previewStoryFirstNameTextView == null) {
        break missingId;
      }

      id = R.id.preview_story_first_runtime_textView;
      TextView previewStoryFirstRuntimeTextView = rootView.findViewById(id);
      if (previewStoryFirstRuntimeTextView == null) {
        break missingId;
      }

      id = R.id.preview_story_first_shapeableImageView;
      ShapeableImageView previewStoryFirstShapeableImageView = rootView.findViewById(id);
      if (previewStoryFirstShapeableImageView == null) {
        break missingId;
      }

      id = R.id.preview_story_second_name_textView;
      TextView previewStorySecondNameTextView = rootView.findViewById(id);
      if (previewStorySecondNameTextView == null) {
        break missingId;
      }

      id = R.id.preview_story_second_runtime_textView;
      TextView previewStorySecondRuntimeTextView = rootView.findViewById(id);
      if (previewStorySecondRuntimeTextView == null) {
        break missingId;
      }

      id = R.id.preview_story_second_shapeableImageView;
      ShapeableImageView previewStorySecondShapeableImageView = rootView.findViewById(id);
      if (previewStorySecondShapeableImageView == null) {
        break missingId;
      }

      // The series ids use image_view and text_view with underscores, while the preview ids end in
      // textView or shapeableImageView; each lookup needs the exact spelling.
      id = R.id.series_image_view;
      ImageFilterView seriesImageView = rootView.findViewById(id);
      if (seriesImageView == null) {
        break missingId;
      }

      id = R.id.series_title_text_view;
      TextView seriesTitleTextView = rootView.findViewById(id);
      if (seriesTitleTextView == null) {
        break missingId;
      }

      // The root is cast to CardView only after all eight children resolve; any other root type
      // throws ClassCastException here.
      return new ItemHomePublicSeriesBinding((CardView) rootView, previewStoryFirstNameTextView,
          previewStoryFirstRuntimeTextView, previewStoryFirstShapeableImageView,
          previewStorySecondNameTextView, previewStorySecondRuntimeTextView,
          previewStorySecondShapeableImageView, seriesImageView, seriesTitleTextView);
    }
    // Reached only by a break, with id holding the resource that failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
