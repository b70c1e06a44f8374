/*
 * Turns the story post item layout into one object holding typed references to its views. inflate
 * builds the view tree from R.layout.item_story_post and passes its root to bind. bind finds each
 * required child by ID, casts it to the expected widget type and hands all of them to the private
 * constructor. Callers can then reach the avatar, texts, image list, icons and barrier without
 * calling findViewById again. If any required child is absent, bind throws instead of returning a
 * partly filled object.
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

public final class ItemStoryPostBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ShapeableImageView avatarShapeImageView;

  @NonNull
  public final TextView contentTextView;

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
  public final TextView timestampTextView;

  /**
   * A Barrier is a ConstraintLayout helper that lines up with the edges of other views rather than
   * drawing anything. It is still required here, so a layout without it fails bind like a missing
   * visible view.
   */
  @NonNull
  public final Barrier userInfoBarrier;

  @NonNull
  public final TextView userNameTextView;

  /**
   * Private so that each instance comes from bind, which passes its arguments here only after
   * every lookup has returned non-null.
   */
  private ItemStoryPostBinding(@NonNull CardView rootView,
      @NonNull ShapeableImageView avatarShapeImageView, @NonNull TextView contentTextView,
      @NonNull RecyclerView imageRecyclerView, @NonNull ImageView kolStarImageView,
      @NonNull TextView likeCountTextView, @NonNull ImageView moreOptionsImageView,
      @NonNull MaterialCardView recordInfoMaterialCardView, @NonNull TextView recordInfoTimeTextView,
      @NonNull TextView replyCountTextView, @NonNull TextView timestampTextView,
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
    this.timestampTextView = timestampTextView;
    this.userInfoBarrier = userInfoBarrier;
    this.userNameTextView = userNameTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no layout params from a
   * container until the view is added to one.
   */
  @NonNull
  public static ItemStoryPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoryPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build layout params; attaching, when
    // asked, happens through addView below. With attachToParent true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_story_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoryPostBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Each lookup first stores its ID in id, so a break leaves id on the view that was missing.
    // For example, if the avatar is found but content_textView is not, the error names
    // content_textView and the ten later IDs are never looked up.
    missingId: {
      id = R.id.avatar_shapeImageView;
      // findViewById searches rootView and its descendants. The cast throws ClassCastException if
      // the view with this ID has another type.
      ShapeableImageView avatarShapeImageView = (ShapeableImageView) rootView.findViewById(id);
      if (avatarShapeImageView == null) {
        break missingId;
      }

      id = R.id.content_textView;
      TextView contentTextView = (TextView) rootView.findViewById(id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.image_recyclerView;
      RecyclerView imageRecyclerView = (RecyclerView) rootView.findViewById(id);
      if (imageRecyclerView == null) {
        break missingId;
      }

      id = R.id.kol_star_imageView;
      ImageView kolStarImageView = (ImageView) rootView.findViewById(id);
      if (kolStarImageView == null) {
        break missingId;
      }

      id = R.id.like_count_text_view;
      TextView likeCountTextView = (TextView) rootView.findViewById(id);
      if (likeCountTextView == null) {
        break missingId;
      }

      id = R.id.more_options_imageView;
      ImageView moreOptionsImageView = (ImageView) rootView.findViewById(id);
      if (moreOptionsImageView == null) {
        break missingId;
      }

      id = R.id.record_info_materialCardView;
      MaterialCardView recordInfoMaterialCardView = (MaterialCardView) rootView.findViewById(id);
      if (recordInfoMaterialCardView == null) {
        break missingId;
      }

      id = R.id.record_info_time_textView;
      TextView recordInfoTimeTextView = (TextView) rootView.findViewById(id);
      if (recordInfoTimeTextView == null) {
        break missingId;
      }

      id = R.id.reply_count_text_view;
      TextView replyCountTextView = (TextView) rootView.findViewById(id);
      if (replyCountTextView == null) {
        break missingId;
      }

      id = R.id.timestamp_textView;
      TextView timestampTextView = (TextView) rootView.findViewById(id);
      if (timestampTextView == null) {
        break missingId;
      }

      id = R.id.user_info_barrier;
      Barrier userInfoBarrier = (Barrier) rootView.findViewById(id);
      if (userInfoBarrier == null) {
        break missingId;
      }

      id = R.id.user_name_textView;
      TextView userNameTextView = (TextView) rootView.findViewById(id);
      if (userNameTextView == null) {
        break missingId;
      }

      // The root itself must be a CardView, matching getRoot's return type; any other root type
      // fails this cast.
      return new ItemStoryPostBinding((CardView) rootView, avatarShapeImageView, contentTextView,
          imageRecyclerView, kolStarImageView, likeCountTextView, moreOptionsImageView,
          recordInfoMaterialCardView, recordInfoTimeTextView, replyCountTextView, timestampTextView,
          userInfoBarrier, userNameTextView);
    }
    // getResourceName returns the full package:type/entry form, such as a name ending in
    // id/timestamp_textView, so the message points at the exact layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
