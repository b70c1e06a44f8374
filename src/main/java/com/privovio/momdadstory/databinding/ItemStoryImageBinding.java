/*
 * Binds item_story_image, a ConstraintLayout root wrapping one story ImageView; inflate creates
 * the tree, optionally attaches it to a parent, and bind looks up the image view, throwing if it
 * is absent.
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

public final class ItemStoryImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView storyImageView;

  private ItemStoryImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView storyImageView) {
    this.rootView = rootView;
    this.storyImageView = storyImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoryImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching is done by the addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_story_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryImageBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break here always leaves id as R.id.story_imageView, so the message names
    // that view.
    missingId: {
      id = R.id.story_imageView;
      ImageView storyImageView = rootView.findViewById(id);
      if (storyImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemStoryImageBinding((ConstraintLayout) rootView, storyImageView);
    }
    // getResourceName turns the failing ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
