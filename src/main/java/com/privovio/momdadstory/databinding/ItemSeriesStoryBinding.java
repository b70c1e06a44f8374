/*
 * Binds item_series_story: a ConstraintLayout root holding a runtime text view, a story name text
 * view and a ShapeableImageView. Either inflate overload ends in bind, which looks up the children
 * in that fixed order and throws NullPointerException at the first missing one. Instances are only
 * returned with all four references non-null.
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

public final class ItemSeriesStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView runtimeTextView;

  @NonNull
  public final TextView storyNameTextView;

  @NonNull
  public final ShapeableImageView storyShapeableImageView;

  private ItemSeriesStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView runtimeTextView, @NonNull TextView storyNameTextView,
      @NonNull ShapeableImageView storyShapeableImageView) {
    this.rootView = rootView;
    this.runtimeTextView = runtimeTextView;
    this.storyNameTextView = storyNameTextView;
    this.storyShapeableImageView = storyShapeableImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSeriesStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params from the root's layout attributes, and
    // the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSeriesStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params; the addView below attaches the view when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_series_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSeriesStoryBinding bind(@NonNull View rootView) {
    int id;
    // id holds the ID being looked up; if the runtime view is missing, the block breaks at once
    // with id = R.id.runtime_textView, and the later lookups never run.
    missingId: {
      id = R.id.runtime_textView;
      TextView runtimeTextView = rootView.findViewById(id);
      if (runtimeTextView == null) {
        break missingId;
      }

      id = R.id.story_name_textView;
      TextView storyNameTextView = rootView.findViewById(id);
      if (storyNameTextView == null) {
        break missingId;
      }

      id = R.id.story_shapeableImageView;
      ShapeableImageView storyShapeableImageView = rootView.findViewById(id);
      if (storyShapeableImageView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemSeriesStoryBinding((ConstraintLayout) rootView, runtimeTextView,
          storyNameTextView, storyShapeableImageView);
    }
    // The message is the fixed prefix plus the full package:type/entry name of the ID that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
