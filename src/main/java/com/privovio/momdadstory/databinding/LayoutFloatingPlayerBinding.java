/*
 * Turns the floating player layout into typed references for its expand, next and play icons, the
 * story image and title, and a nested loading binding. inflate builds the tree from
 * R.layout.layout_floating_player and passes the root to bind. bind resolves the children by ID,
 * wraps the loading include in its own binding, and constructs the object only when every lookup
 * succeeds. A missing ID makes bind throw with the resource name of that ID.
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
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class LayoutFloatingPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView expandedImageView;

  /**
   * The include is held as a binding whose getRoot gives its FrameLayout, so loading UI is handled
   * through that object.
   */
  @NonNull
  public final LayoutLoadingBinding loadingInclude;

  @NonNull
  public final ImageView nextImageView;

  @NonNull
  public final ImageView playImageView;

  @NonNull
  public final ShapeableImageView playingStoryImageView;

  @NonNull
  public final TextView playingStoryTextView;

  /**
   * Private; bind is the only caller and passes only non-null views, all found under one root.
   */
  private LayoutFloatingPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView expandedImageView, @NonNull LayoutLoadingBinding loadingInclude,
      @NonNull ImageView nextImageView, @NonNull ImageView playImageView,
      @NonNull ShapeableImageView playingStoryImageView, @NonNull TextView playingStoryTextView) {
    this.rootView = rootView;
    this.expandedImageView = expandedImageView;
    this.loadingInclude = loadingInclude;
    this.nextImageView = nextImageView;
    this.playImageView = playImageView;
    this.playingStoryImageView = playingStoryImageView;
    this.playingStoryTextView = playingStoryTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFloatingPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFloatingPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching, if requested, is done by
    // addView, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_floating_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFloatingPlayerBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // The lookups run in a fixed order and id tracks the current one. If next_imageView is absent,
    // for example, the error names next_imageView after the expand icon and loading include have
    // already been bound.
    missingId: {
      id = R.id.expanded_imageView;
      ImageView expandedImageView = (ImageView) rootView.findViewById(id);
      if (expandedImageView == null) {
        break missingId;
      }

      id = R.id.loading_include;
      View loadingInclude = rootView.findViewById(id);
      if (loadingInclude == null) {
        break missingId;
      }
      // The loading include is wrapped before the later IDs are checked. A loading root that is
      // not a FrameLayout therefore throws ClassCastException here, before any missing icon after
      // it could be reported.
      LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

      id = R.id.next_imageView;
      ImageView nextImageView = (ImageView) rootView.findViewById(id);
      if (nextImageView == null) {
        break missingId;
      }

      id = R.id.play_imageView;
      ImageView playImageView = (ImageView) rootView.findViewById(id);
      if (playImageView == null) {
        break missingId;
      }

      id = R.id.playing_story_imageView;
      // The story image must be a ShapeableImageView in the layout; a plain ImageView with this ID
      // fails the cast.
      ShapeableImageView playingStoryImageView = (ShapeableImageView) rootView.findViewById(id);
      if (playingStoryImageView == null) {
        break missingId;
      }

      id = R.id.playing_story_textView;
      TextView playingStoryTextView = (TextView) rootView.findViewById(id);
      if (playingStoryTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top view must have that type.
      return new LayoutFloatingPlayerBinding((ConstraintLayout) rootView, expandedImageView,
          binding_loadingInclude, nextImageView, playImageView, playingStoryImageView,
          playingStoryTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
