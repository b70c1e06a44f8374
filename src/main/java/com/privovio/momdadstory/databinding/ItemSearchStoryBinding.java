/*
 * Binds item_search_story: a CardView root with a runtime text view, a story image view and a
 * story name text view. inflate builds the tree and may add it to a parent, then bind resolves the
 * three children in order and throws on the first missing one, so every field of a returned
 * instance is set.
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

public final class ItemSearchStoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView runtimeTextView;

  @NonNull
  public final ImageView storyImageView;

  @NonNull
  public final TextView storyNameTextView;

  private ItemSearchStoryBinding(@NonNull CardView rootView, @NonNull TextView runtimeTextView,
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
  public static ItemSearchStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only; attaching is done by addView below, so both paths reach
    // bind the same way.
    View root = inflater.inflate(R.layout.item_search_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchStoryBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the exception after the block names the failing ID; with
    // runtime and image views present but no name view, id is R.id.story_name_textView at the
    // break.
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

      // The cast throws ClassCastException unless the layout root is a CardView.
      return new ItemSearchStoryBinding((CardView) rootView, runtimeTextView, storyImageView,
          storyNameTextView);
    }
    // The message is the fixed prefix plus the package:type/entry name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
