/*
 * Binds the item_home_story layout, a CardView holding a story image, a story name and a runtime
 * text. inflate builds the views and hands the root to bind. bind resolves the three children by
 * id in order and, when any is missing, throws an exception naming the first absent id.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

public final class ItemHomeStoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView runtimeTextView;

  @NonNull
  public final ImageView storyImageView;

  @NonNull
  public final TextView storyNameTextView;

  private ItemHomeStoryBinding(@NonNull CardView rootView, @NonNull TextView runtimeTextView,
      @NonNull ImageView storyImageView, @NonNull TextView storyNameTextView) {
    this.rootView = rootView;
    this.runtimeTextView = runtimeTextView;
    this.storyImageView = storyImageView;
    this.storyNameTextView = storyNameTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached so that the CardView root is what comes back, then adds it to the parent
   * only when attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static ItemHomeStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tries runtime_textView, story_imageView and story_name_textView in that order. For example, a
   * layout missing only story_imageView passes the first check and breaks on the second, so the
   * message names story_imageView.
   */
  @NonNull
  public static ItemHomeStoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.runtime_textView;
      TextView runtimeTextView = rootView.findViewById(id);
      if (runtimeTextView == null) {
        break missingId;
      }

      id = R.id.story_imageView;
      ImageView storyImageView = rootView.findViewById(id);
      if (storyImageView == null) {
        break missingId;
      }

      id = R.id.story_name_textView;
      TextView storyNameTextView = rootView.findViewById(id);
      if (storyNameTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new ItemHomeStoryBinding((CardView) rootView, runtimeTextView, storyImageView,
          storyNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
