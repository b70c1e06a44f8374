/*
 * Binds the item_search_result_story_series layout: a ConstraintLayout root holding two text
 * views, a ShapeableImageView and a plain View. inflate creates the tree and optionally attaches
 * it to a parent, then bind finds the four children in a fixed order and throws on the first
 * absent one. An instance only exists with all five references non-null, and callers read the
 * public fields directly after binding.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ItemSearchResultStorySeriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exclusiveStoryTitleTextView;

  @NonNull
  public final TextView storySeriesNameTextView;

  @NonNull
  public final ShapeableImageView storySeriesShapeableImageView;

  /**
   * Typed only as View, so callers get no widget-specific methods through this field.
   */
  @NonNull
  public final View view;

  private ItemSearchResultStorySeriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exclusiveStoryTitleTextView, @NonNull TextView storySeriesNameTextView,
      @NonNull ShapeableImageView storySeriesShapeableImageView, @NonNull View view) {
    this.rootView = rootView;
    this.exclusiveStoryTitleTextView = exclusiveStoryTitleTextView;
    this.storySeriesNameTextView = storySeriesNameTextView;
    this.storySeriesShapeableImageView = storySeriesShapeableImageView;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultStorySeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultStorySeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the parent only shapes layout params; the explicit addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.item_search_result_story_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultStorySeriesBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id, and a break leaves id on the failed one; for
    // instance, if both text views are found but the image view is not, id ends as
    // R.id.story_series_shapeableImageView and the message names it.
    missingId: {
      id = R.id.exclusive_story_title_textView;
      TextView exclusiveStoryTitleTextView = rootView.findViewById(id);
      if (exclusiveStoryTitleTextView == null) {
        break missingId;
      }

      id = R.id.story_series_name_textView;
      TextView storySeriesNameTextView = rootView.findViewById(id);
      if (storySeriesNameTextView == null) {
        break missingId;
      }

      id = R.id.story_series_shapeableImageView;
      ShapeableImageView storySeriesShapeableImageView = rootView.findViewById(id);
      if (storySeriesShapeableImageView == null) {
        break missingId;
      }

      id = R.id.view;
      // findViewById checks the root itself as well as its descendants, so a match anywhere in the
      // tree satisfies the lookup.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemSearchResultStorySeriesBinding((ConstraintLayout) rootView,
          exclusiveStoryTitleTextView, storySeriesNameTextView, storySeriesShapeableImageView,
          view);
    }
    // Reached only through a break; the message is the fixed prefix plus the package:type/entry
    // resource name of the last ID tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
