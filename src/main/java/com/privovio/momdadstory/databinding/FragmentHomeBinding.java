/*
 * Holds typed references to the thirteen views that the fragment_home layout must supply. They are
 * text and image views for an exclusive story, title texts and recycler views for the recommended,
 * newest and category story lists, a series Group, a toolbar, a plain view and an included loading
 * section. inflate creates the tree, and bind resolves every view by id, in the order the fields
 * are declared, before the private constructor runs. A built instance therefore never holds a null
 * field. A layout change that drops or renames any of these ids makes bind throw at runtime.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView exclusiveStoryNameTextView;

  @NonNull
  public final ShapeableImageView exclusiveStoryShapeableImageView;

  @NonNull
  public final TextView exclusiveStoryTitleTextView;

  /**
   * Nested binding for the included loading layout, created in bind from the view that carries the
   * loading_include id.
   */
  @NonNull
  public final LayoutLoadingBinding loadingInclude;

  @NonNull
  public final RecyclerView recommendedStoryRecyclerView;

  @NonNull
  public final TextView recommendedStoryTitleTextView;

  /**
   * A ConstraintLayout Group, so changing its visibility also changes the visibility of the views
   * it references in the layout.
   */
  @NonNull
  public final Group seriesGroup;

  @NonNull
  public final RecyclerView storyCategoryRecyclerView;

  @NonNull
  public final TextView storySeriesTitleTextView;

  @NonNull
  public final RecyclerView theNewestStoryRecyclerView;

  @NonNull
  public final TextView theNewestStoryTitleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Typed only as View, so callers get no widget-specific methods from it; bind checks only that
   * it exists.
   */
  @NonNull
  public final View view;

  /**
   * Takes every view already resolved by bind. The parameter order must match the argument order
   * in bind's constructor call, because several neighbouring parameters share a type and a swap
   * would still compile.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView exclusiveStoryNameTextView,
      @NonNull ShapeableImageView exclusiveStoryShapeableImageView,
      @NonNull TextView exclusiveStoryTitleTextView, @NonNull LayoutLoadingBinding loadingInclude,
      @NonNull RecyclerView recommendedStoryRecyclerView,
      @NonNull TextView recommendedStoryTitleTextView, @NonNull Group seriesGroup,
      @NonNull RecyclerView storyCategoryRecyclerView, @NonNull TextView storySeriesTitleTextView,
      @NonNull RecyclerView theNewestStoryRecyclerView,
      @NonNull TextView theNewestStoryTitleTextView, @NonNull Toolbar toolbar, @NonNull View view) {
    this.rootView = rootView;
    this.exclusiveStoryNameTextView = exclusiveStoryNameTextView;
    this.exclusiveStoryShapeableImageView = exclusiveStoryShapeableImageView;
    this.exclusiveStoryTitleTextView = exclusiveStoryTitleTextView;
    this.loadingInclude = loadingInclude;
    this.recommendedStoryRecyclerView = recommendedStoryRecyclerView;
    this.recommendedStoryTitleTextView = recommendedStoryTitleTextView;
    this.seriesGroup = seriesGroup;
    this.storyCategoryRecyclerView = storyCategoryRecyclerView;
    this.storySeriesTitleTextView = storySeriesTitleTextView;
    this.theNewestStoryRecyclerView = theNewestStoryRecyclerView;
    this.theNewestStoryTitleTextView = theNewestStoryTitleTextView;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root during inflation, while attaching is left to
    // the addView call, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run top to bottom and stop at the first null. If a layout lacks both toolbar and
    // view, only toolbar is reported, because id still holds R.id.toolbar at the break.
    missingId: {
      id = R.id.exclusive_story_name_textView;
      TextView exclusiveStoryNameTextView = rootView.findViewById(id);
      if (exclusiveStoryNameTextView == null) {
        break missingId;
      }

      id = R.id.exclusive_story_shapeableImageView;
      ShapeableImageView exclusiveStoryShapeableImageView = rootView.findViewById(id);
      if (exclusiveStoryShapeableImageView == null) {
        break missingId;
      }

      id = R.id.exclusive_story_title_textView;
      TextView exclusiveStoryTitleTextView = rootView.findViewById(id);
      if (exclusiveStoryTitleTextView == null) {
        break missingId;
      }

      id = R.id.loading_include;
      View loadingInclude = rootView.findViewById(id);
      if (loadingInclude == null) {
        break missingId;
      }
      // The included root is handed to LayoutLoadingBinding.bind only after its null check, so a
      // missing include is reported with this layout's loading_include id.
      LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

      id = R.id.recommended_story_recyclerView;
      RecyclerView recommendedStoryRecyclerView = rootView.findViewById(id);
      if (recommendedStoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.recommended_story_title_textView;
      TextView recommendedStoryTitleTextView = rootView.findViewById(id);
      if (recommendedStoryTitleTextView == null) {
        break missingId;
      }

      id = R.id.series_group;
      Group seriesGroup = rootView.findViewById(id);
      if (seriesGroup == null) {
        break missingId;
      }

      id = R.id.story_category_recyclerView;
      RecyclerView storyCategoryRecyclerView = rootView.findViewById(id);
      if (storyCategoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.story_series_title_textView;
      TextView storySeriesTitleTextView = rootView.findViewById(id);
      if (storySeriesTitleTextView == null) {
        break missingId;
      }

      id = R.id.the_newest_story_recyclerView;
      RecyclerView theNewestStoryRecyclerView = rootView.findViewById(id);
      if (theNewestStoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.the_newest_story_title_textView;
      TextView theNewestStoryTitleTextView = rootView.findViewById(id);
      if (theNewestStoryTitleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a
      // ConstraintLayout, even when all ids were found.
      return new FragmentHomeBinding((ConstraintLayout) rootView, exclusiveStoryNameTextView,
          exclusiveStoryShapeableImageView, exclusiveStoryTitleTextView, binding_loadingInclude,
          recommendedStoryRecyclerView, recommendedStoryTitleTextView, seriesGroup,
          storyCategoryRecyclerView, storySeriesTitleTextView, theNewestStoryRecyclerView,
          theNewestStoryTitleTextView, toolbar, view);
    }
    // getResourceName expands the numeric id into its package, type and entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
