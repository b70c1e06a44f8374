/*
 * Gives typed access to the views of the activity_audible_story layout, including four included
 * sub-layouts that are wrapped in their own bindings. inflate builds the tree detached and passes
 * its root to bind. bind looks up each view by ID in a fixed order and turns each include into a
 * LayoutLoadingBinding or LayoutMakePostCollapsedBinding. It then passes all 27 results, with the
 * root, to the private constructor. A lookup that returns null ends the search at once and throws
 * a NullPointerException naming that resource, so an instance exists only when every view was
 * found.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.privovio.momdadstory.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Holds final references only; nothing is reassigned after construction, so a binding stays tied
 * to the one view tree passed to bind.
 */
public final class ActivityAudibleStoryBinding implements ViewBinding {
  /**
   * Private root, exposed through getRoot rather than as a public field like the children.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView audioDurationTextView;

  /**
   * Binding of the included layout with ID audio_loading_include, built by
   * LayoutLoadingBinding.bind from that include's root view.
   */
  @NonNull
  public final LayoutLoadingBinding audioLoadingInclude;

  @NonNull
  public final SeekBar audioSeekBar;

  @NonNull
  public final ImageView cloverImageView;

  @NonNull
  public final TextView collapseDescriptionTextView;

  @NonNull
  public final ImageButton cycleImageButton;

  @NonNull
  public final ImageButton favoriteImageView;

  @NonNull
  public final ConstraintLayout haveNoPostConstraintLayout;

  @NonNull
  public final TextView haveNoPostTextView;

  /**
   * Another LayoutLoadingBinding of the same type. Each include ID gets its own instance, so this,
   * loadingPostsInclude and audioLoadingInclude refer to different views.
   */
  @NonNull
  public final LayoutLoadingBinding loadingEpisodeInfoInclude;

  @NonNull
  public final LayoutLoadingBinding loadingPostsInclude;

  /**
   * Binding for make_post_include, typed as LayoutMakePostCollapsedBinding rather than the loading
   * layout binding.
   */
  @NonNull
  public final LayoutMakePostCollapsedBinding makePostInclude;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ImageButton nextImageButton;

  @NonNull
  public final ImageButton playImageButton;

  @NonNull
  public final TextView playedProgressTextView;

  /**
   * A ConstraintLayout Group, a helper that acts on the views it references rather than a
   * container of its own.
   */
  @NonNull
  public final Group playerFunctionGroup;

  @NonNull
  public final ShapeableImageView playingStoryImageview;

  @NonNull
  public final MaterialCardView playingStoryMaterialCardView;

  @NonNull
  public final RecyclerView postListRecyclerView;

  @NonNull
  public final ImageButton previousImageButton;

  @NonNull
  public final ImageButton randomImageButton;

  @NonNull
  public final TextView restPlayedProgressTextView;

  @NonNull
  public final TextView storyDescriptionTextView;

  @NonNull
  public final ViewPager2 storyImageViewPager2;

  @NonNull
  public final TextView storyTitleTextView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Called only from bind, after every lookup succeeded; arguments follow the field order and are
   * stored unchanged.
   */
  private ActivityAudibleStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView audioDurationTextView, @NonNull LayoutLoadingBinding audioLoadingInclude,
      @NonNull SeekBar audioSeekBar, @NonNull ImageView cloverImageView,
      @NonNull TextView collapseDescriptionTextView, @NonNull ImageButton cycleImageButton,
      @NonNull ImageButton favoriteImageView, @NonNull ConstraintLayout haveNoPostConstraintLayout,
      @NonNull TextView haveNoPostTextView, @NonNull LayoutLoadingBinding loadingEpisodeInfoInclude,
      @NonNull LayoutLoadingBinding loadingPostsInclude,
      @NonNull LayoutMakePostCollapsedBinding makePostInclude,
      @NonNull NestedScrollView nestedScrollView, @NonNull ImageButton nextImageButton,
      @NonNull ImageButton playImageButton, @NonNull TextView playedProgressTextView,
      @NonNull Group playerFunctionGroup, @NonNull ShapeableImageView playingStoryImageview,
      @NonNull MaterialCardView playingStoryMaterialCardView,
      @NonNull RecyclerView postListRecyclerView, @NonNull ImageButton previousImageButton,
      @NonNull ImageButton randomImageButton, @NonNull TextView restPlayedProgressTextView,
      @NonNull TextView storyDescriptionTextView, @NonNull ViewPager2 storyImageViewPager2,
      @NonNull TextView storyTitleTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.audioDurationTextView = audioDurationTextView;
    this.audioLoadingInclude = audioLoadingInclude;
    this.audioSeekBar = audioSeekBar;
    this.cloverImageView = cloverImageView;
    this.collapseDescriptionTextView = collapseDescriptionTextView;
    this.cycleImageButton = cycleImageButton;
    this.favoriteImageView = favoriteImageView;
    this.haveNoPostConstraintLayout = haveNoPostConstraintLayout;
    this.haveNoPostTextView = haveNoPostTextView;
    this.loadingEpisodeInfoInclude = loadingEpisodeInfoInclude;
    this.loadingPostsInclude = loadingPostsInclude;
    this.makePostInclude = makePostInclude;
    this.nestedScrollView = nestedScrollView;
    this.nextImageButton = nextImageButton;
    this.playImageButton = playImageButton;
    this.playedProgressTextView = playedProgressTextView;
    this.playerFunctionGroup = playerFunctionGroup;
    this.playingStoryImageview = playingStoryImageview;
    this.playingStoryMaterialCardView = playingStoryMaterialCardView;
    this.postListRecyclerView = postListRecyclerView;
    this.previousImageButton = previousImageButton;
    this.randomImageButton = randomImageButton;
    this.restPlayedProgressTextView = restPlayedProgressTextView;
    this.storyDescriptionTextView = storyDescriptionTextView;
    this.storyImageViewPager2 = storyImageViewPager2;
    this.storyTitleTextView = storyTitleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was passed to bind, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivityAudibleStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with a null parent and attachToParent false, so the view is inflated without parent
    // layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudibleStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so inflate returns the layout's own root rather than the
    // parent; that root is what bind expects.
    View root = inflater.inflate(R.layout.activity_audible_story, parent, false);
    // Adding the view by hand requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the root whether or not it was just attached; its lookups search only that
    // root and its descendants.
    return bind(root);
  }

  @NonNull
  public static ActivityAudibleStoryBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so when a break occurs it still holds the ID that was not
    // found.
    int id;
    // Each null lookup breaks out of this labelled block straight to the throw. The block ends in
    // a return, so the throw is reached only through a break.
    missingId: {
      id = R.id.audio_duration_textView;
      // findViewById is generic, so each result is cast to the declared type on assignment. A view
      // of another class under this ID throws ClassCastException instead of taking the missing-ID
      // path.
      TextView audioDurationTextView = rootView.findViewById(id);
      if (audioDurationTextView == null) {
        break missingId;
      }

      // For an include, findViewById returns the included layout's root by the include ID. That
      // view is null-checked before being wrapped, so the nested bind always receives a view.
      id = R.id.audio_loading_include;
      View audioLoadingInclude = rootView.findViewById(id);
      if (audioLoadingInclude == null) {
        break missingId;
      }
      // Wrapped right away, before the next outer lookup; only the nested binding, not the raw
      // include view, reaches the constructor.
      LayoutLoadingBinding binding_audioLoadingInclude = LayoutLoadingBinding.bind(audioLoadingInclude);

      id = R.id.audio_seekBar;
      SeekBar audioSeekBar = rootView.findViewById(id);
      if (audioSeekBar == null) {
        break missingId;
      }

      id = R.id.clover_imageView;
      ImageView cloverImageView = rootView.findViewById(id);
      if (cloverImageView == null) {
        break missingId;
      }

      id = R.id.collapse_description_textView;
      TextView collapseDescriptionTextView = rootView.findViewById(id);
      if (collapseDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.cycle_imageButton;
      ImageButton cycleImageButton = rootView.findViewById(id);
      if (cycleImageButton == null) {
        break missingId;
      }

      id = R.id.favorite_imageView;
      ImageButton favoriteImageView = rootView.findViewById(id);
      if (favoriteImageView == null) {
        break missingId;
      }

      id = R.id.have_no_post_constraintLayout;
      ConstraintLayout haveNoPostConstraintLayout = rootView.findViewById(id);
      if (haveNoPostConstraintLayout == null) {
        break missingId;
      }

      id = R.id.have_no_post_textView;
      TextView haveNoPostTextView = rootView.findViewById(id);
      if (haveNoPostTextView == null) {
        break missingId;
      }

      id = R.id.loading_episode_info_include;
      View loadingEpisodeInfoInclude = rootView.findViewById(id);
      if (loadingEpisodeInfoInclude == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingEpisodeInfoInclude = LayoutLoadingBinding.bind(loadingEpisodeInfoInclude);

      id = R.id.loading_posts_include;
      View loadingPostsInclude = rootView.findViewById(id);
      if (loadingPostsInclude == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingPostsInclude = LayoutLoadingBinding.bind(loadingPostsInclude);

      id = R.id.make_post_include;
      View makePostInclude = rootView.findViewById(id);
      if (makePostInclude == null) {
        break missingId;
      }
      // make_post_include is wrapped with LayoutMakePostCollapsedBinding; it is the only include
      // here that does not use LayoutLoadingBinding.
      LayoutMakePostCollapsedBinding binding_makePostInclude = LayoutMakePostCollapsedBinding.bind(makePostInclude);

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.next_imageButton;
      ImageButton nextImageButton = rootView.findViewById(id);
      if (nextImageButton == null) {
        break missingId;
      }

      id = R.id.play_imageButton;
      ImageButton playImageButton = rootView.findViewById(id);
      if (playImageButton == null) {
        break missingId;
      }

      id = R.id.played_progress_textView;
      TextView playedProgressTextView = rootView.findViewById(id);
      if (playedProgressTextView == null) {
        break missingId;
      }

      id = R.id.player_function_group;
      Group playerFunctionGroup = rootView.findViewById(id);
      if (playerFunctionGroup == null) {
        break missingId;
      }

      id = R.id.playing_story_imageview;
      ShapeableImageView playingStoryImageview = rootView.findViewById(id);
      if (playingStoryImageview == null) {
        break missingId;
      }

      id = R.id.playing_story_materialCardView;
      MaterialCardView playingStoryMaterialCardView = rootView.findViewById(id);
      if (playingStoryMaterialCardView == null) {
        break missingId;
      }

      id = R.id.post_list_recycler_view;
      RecyclerView postListRecyclerView = rootView.findViewById(id);
      if (postListRecyclerView == null) {
        break missingId;
      }

      id = R.id.previous_imageButton;
      ImageButton previousImageButton = rootView.findViewById(id);
      if (previousImageButton == null) {
        break missingId;
      }

      id = R.id.random_imageButton;
      ImageButton randomImageButton = rootView.findViewById(id);
      if (randomImageButton == null) {
        break missingId;
      }

      id = R.id.rest_played_progress_textView;
      TextView restPlayedProgressTextView = rootView.findViewById(id);
      if (restPlayedProgressTextView == null) {
        break missingId;
      }

      id = R.id.story_description_textView;
      TextView storyDescriptionTextView = rootView.findViewById(id);
      if (storyDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.story_image_viewPager2;
      ViewPager2 storyImageViewPager2 = rootView.findViewById(id);
      if (storyImageViewPager2 == null) {
        break missingId;
      }

      id = R.id.story_title_textView;
      TextView storyTitleTextView = rootView.findViewById(id);
      if (storyTitleTextView == null) {
        break missingId;
      }

      // Checked last, so a layout missing both story_title_textView and toolbar is reported as
      // missing story_title_textView.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // All 27 child references plus the root. The root is cast to ConstraintLayout, which assumes
      // the view given to bind is this layout's root and throws ClassCastException otherwise.
      return new ActivityAudibleStoryBinding((ConstraintLayout) rootView, audioDurationTextView,
          binding_audioLoadingInclude, audioSeekBar, cloverImageView, collapseDescriptionTextView,
          cycleImageButton, favoriteImageView, haveNoPostConstraintLayout, haveNoPostTextView,
          binding_loadingEpisodeInfoInclude, binding_loadingPostsInclude, binding_makePostInclude,
          nestedScrollView, nextImageButton, playImageButton, playedProgressTextView,
          playerFunctionGroup, playingStoryImageview, playingStoryMaterialCardView,
          postListRecyclerView, previousImageButton, randomImageButton, restPlayedProgressTextView,
          storyDescriptionTextView, storyImageViewPager2, storyTitleTextView, toolbar);
    }
    // getResourceName yields the full package:type/entry name of the failed ID, so a missing seek
    // bar is reported under its id/audio_seekBar entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
