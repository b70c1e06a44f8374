/*
 * Gives typed access to the series layout: the back and play icons, the series name, the story
 * list and the shaped top background image. Both inflate overloads end in bind. bind fetches the
 * five views by id one after another and reports the first absent one through a
 * NullPointerException naming its resource. Otherwise it passes them, with the root cast to
 * ConstraintLayout, to the private constructor.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import com.privovio.momdadstory.R;

/** The view binding of activity_series (a story series). */
public final class ActivitySeriesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ImageView playImageView;

  @NonNull
  public final TextView seriesNameTextView;

  /**
   * This binding only looks the list up; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView storyRecyclerView;

  @NonNull
  public final ShapeableImageView topBackgroundShapeableImageView;

  private ActivitySeriesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImageView,
      @NonNull ImageView playImageView,
      @NonNull TextView seriesNameTextView,
      @NonNull RecyclerView storyRecyclerView,
      @NonNull ShapeableImageView topBackgroundShapeableImageView) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.playImageView = playImageView;
    this.seriesNameTextView = seriesNameTextView;
    this.storyRecyclerView = storyRecyclerView;
    this.topBackgroundShapeableImageView = topBackgroundShapeableImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeriesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root. When attachToParent is
    // true, the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_series, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeriesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search layout uses the same id name, back_imageView. Lookups are scoped to this root,
      // so the two layouts do not clash.
      id = R.id.back_imageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.play_imageView;
      ImageView playImageView = rootView.findViewById(id);
      if (playImageView == null) {
        break missingId;
      }

      id = R.id.series_name_textView;
      TextView seriesNameTextView = rootView.findViewById(id);
      if (seriesNameTextView == null) {
        break missingId;
      }

      id = R.id.story_recyclerView;
      RecyclerView storyRecyclerView = rootView.findViewById(id);
      if (storyRecyclerView == null) {
        break missingId;
      }

      id = R.id.top_background_shapeableImageView;
      ShapeableImageView topBackgroundShapeableImageView = rootView.findViewById(id);
      if (topBackgroundShapeableImageView == null) {
        break missingId;
      }

      return new ActivitySeriesBinding((ConstraintLayout) rootView,
          backImageView, playImageView, seriesNameTextView, storyRecyclerView, topBackgroundShapeableImageView);
    }
    // This line is reached only through a break, with id holding the view that was not found. For
    // example, if the story list is absent, the message names story_recyclerView's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
