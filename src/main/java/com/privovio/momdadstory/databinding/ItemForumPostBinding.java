/*
 * Collects the fifteen child views of the item_forum_post layout, whose root is a CardView, into
 * final typed fields. A caller either inflates the layout, optionally attaching it to a parent, or
 * hands an already inflated view to bind. Both paths end in bind, which resolves every child by id
 * in a fixed order before calling the private constructor. Apart from text and image views, the
 * fields include a RecyclerView for images, two MaterialCardViews and a ConstraintLayout Barrier,
 * and each of them must exist in the layout.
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
import androidx.constraintlayout.widget.Barrier;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * A view binding for the `item_forum_post.xml` layout.
 *
 * This class is used to bind the fields in the layout with the corresponding views and values.
 */
public final class ItemForumPostBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; no public field refers to the root.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView avatarShapeImageView;

  @NonNull
  public final TextView contentTextView;

  /**
   * Bound but not configured here; a caller must give it a layout manager and an adapter before it
   * shows any items.
   */
  @NonNull
  public final RecyclerView imageRecyclerView;

  @NonNull
  public final ImageView kolStarImageView;

  @NonNull
  public final TextView likeCountTextView;

  @NonNull
  public final ImageView moreOptionsImageView;

  @NonNull
  public final MaterialCardView recordInfoMaterialCardView;

  @NonNull
  public final TextView recordInfoTimeTextView;

  @NonNull
  public final TextView replyCountTextView;

  @NonNull
  public final ImageView storyImageView;

  @NonNull
  public final MaterialCardView storyMaterialCardView;

  @NonNull
  public final TextView storyTitleTextView;

  @NonNull
  public final TextView timestampTextView;

  /**
   * A Barrier is a ConstraintLayout helper rather than visible content, yet it is held to the same
   * rule: without it bind throws.
   */
  @NonNull
  public final Barrier userInfoBarrier;

  @NonNull
  public final TextView userNameTextView;

  private ItemForumPostBinding(@NonNull CardView rootView,
      @NonNull ShapeableImageView avatarShapeImageView, @NonNull TextView contentTextView,
      @NonNull RecyclerView imageRecyclerView, @NonNull ImageView kolStarImageView,
      @NonNull TextView likeCountTextView, @NonNull ImageView moreOptionsImageView,
      @NonNull MaterialCardView recordInfoMaterialCardView,
      @NonNull TextView recordInfoTimeTextView, @NonNull TextView replyCountTextView,
      @NonNull ImageView storyImageView, @NonNull MaterialCardView storyMaterialCardView,
      @NonNull TextView storyTitleTextView, @NonNull TextView timestampTextView,
      @NonNull Barrier userInfoBarrier, @NonNull TextView userNameTextView) {
    this.rootView = rootView;
    this.avatarShapeImageView = avatarShapeImageView;
    this.contentTextView = contentTextView;
    this.imageRecyclerView = imageRecyclerView;
    this.kolStarImageView = kolStarImageView;
    this.likeCountTextView = likeCountTextView;
    this.moreOptionsImageView = moreOptionsImageView;
    this.recordInfoMaterialCardView = recordInfoMaterialCardView;
    this.recordInfoTimeTextView = recordInfoTimeTextView;
    this.replyCountTextView = replyCountTextView;
    this.storyImageView = storyImageView;
    this.storyMaterialCardView = storyMaterialCardView;
    this.storyTitleTextView = storyTitleTextView;
    this.timestampTextView = timestampTextView;
    this.userInfoBarrier = userInfoBarrier;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForumPostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the layout_* attributes on the root get no parent to apply
    // to.
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to LayoutInflater makes it return the inflated CardView itself instead of the
   * parent, while a non-null parent still provides layout params. attachToParent true then adds
   * the view by hand and needs a non-null parent.
   */
  @NonNull
  public static ItemForumPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_forum_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs fifteen lookups. A layout lacking only user_name_textView passes fourteen checks and
   * breaks on the last, so the message names user_name_textView; a layout lacking several views
   * reports only the earliest in this order.
   */
  @NonNull
  public static ItemForumPostBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.avatar_shapeImageView;
      ShapeableImageView avatarShapeImageView = rootView.findViewById(id);
      if (avatarShapeImageView == null) {
        break missingId;
      }

      id = R.id.content_textView;
      TextView contentTextView = rootView.findViewById(id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.image_recyclerView;
      RecyclerView imageRecyclerView = rootView.findViewById(id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.kol_star_imageView;
      ImageView kolStarImageView = rootView.findViewById(id);
      if (kolStarImageView == null) {
        break missingId;
      }

      // This id and reply_count_text_view end in text_view, while most others end in textView;
      // each lookup depends on the exact resource spelling.
      id = R.id.like_count_text_view;
      TextView likeCountTextView = rootView.findViewById(id);
      if (likeCountTextView == null) {
        break missingId;
      }

      id = R.id.more_options_imageView;
      ImageView moreOptionsImageView = rootView.findViewById(id);
      if (moreOptionsImageView == null) {
        break missingId;
      }

      id = R.id.record_info_materialCardView;
      MaterialCardView recordInfoMaterialCardView = rootView.findViewById(id);
      if (recordInfoMaterialCardView == null) {
        break missingId;
      }

      id = R.id.record_info_time_textView;
      TextView recordInfoTimeTextView = rootView.findViewById(id);
      if (recordInfoTimeTextView == null) {
        break missingId;
      }

      id = R.id.reply_count_text_view;
      TextView replyCountTextView = rootView.findViewById(id);
      if (replyCountTextView == null) {
        break missingId;
      }

      id = R.id.story_imageView;
      ImageView storyImageView = rootView.findViewById(id);
      if (storyImageView == null) {
        break missingId;
      }

      id = R.id.story_materialCardView;
      MaterialCardView storyMaterialCardView = rootView.findViewById(id);
      if (storyMaterialCardView == null) {
        break missingId;
      }

      id = R.id.story_title_textView;
      TextView storyTitleTextView = rootView.findViewById(id);
      if (storyTitleTextView == null) {
        break missingId;
      }

      id = R.id.timestamp_textView;
      TextView timestampTextView = rootView.findViewById(id);
      if (timestampTextView == null) {
        break missingId;
      }

      // The barrier is found like any other view, so the layout must give it this id.
      id = R.id.user_info_barrier;
      Barrier userInfoBarrier = rootView.findViewById(id);
      if (userInfoBarrier == null) {
        break missingId;
      }

      id = R.id.user_name_textView;
      TextView userNameTextView = rootView.findViewById(id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The root is cast only after all children are found. A root that is not a CardView throws
      // ClassCastException here, while a MaterialCardView root passes because it extends CardView.
      return new ItemForumPostBinding((CardView) rootView, avatarShapeImageView, contentTextView,
          imageRecyclerView, kolStarImageView, likeCountTextView, moreOptionsImageView,
          recordInfoMaterialCardView, recordInfoTimeTextView, replyCountTextView, storyImageView,
          storyMaterialCardView, storyTitleTextView, timestampTextView, userInfoBarrier,
          userNameTextView);
    }
    // getResourceName converts the id left by the break into its full resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
