/*
 * Ties the views of the item_comment layout to typed, final fields. These cover an avatar, a name,
 * a creation time, the content, a like count, a kol star icon and a more-options icon. Both
 * inflate overloads end in bind. bind resolves each child by id and builds the object only when
 * every one is present; otherwise it throws an exception that names the first absent id. The
 * ConstraintLayout root is exposed twice, through getRoot and through rootConstraintLayout, and
 * both hold the same object.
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

/**
 * Instances come only from the static factories because the constructor is private, and every
 * field is final and set once.
 */
public final class ItemCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarShapeImageView;

  @NonNull
  public final TextView contentTextView;

  @NonNull
  public final TextView createdAtTextView;

  @NonNull
  public final ImageView kolStarImageView;

  @NonNull
  public final TextView likeTextView;

  @NonNull
  public final ImageView moreOptionsImageView;

  @NonNull
  public final TextView nameTextView;

  /**
   * Holds the very View passed to bind, cast to ConstraintLayout, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootConstraintLayout;

  private ItemCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarShapeImageView, @NonNull TextView contentTextView,
      @NonNull TextView createdAtTextView, @NonNull ImageView kolStarImageView,
      @NonNull TextView likeTextView, @NonNull ImageView moreOptionsImageView,
      @NonNull TextView nameTextView, @NonNull ConstraintLayout rootConstraintLayout) {
    this.rootView = rootView;
    this.avatarShapeImageView = avatarShapeImageView;
    this.contentTextView = contentTextView;
    this.createdAtTextView = createdAtTextView;
    this.kolStarImageView = kolStarImageView;
    this.likeTextView = likeTextView;
    this.moreOptionsImageView = moreOptionsImageView;
    this.nameTextView = nameTextView;
    this.rootConstraintLayout = rootConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container supplies layout params for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so LayoutInflater returns the new layout root rather than the
   * parent, while a non-null parent still supplies layout params. The view is then added by hand
   * when asked. Passing attachToParent true requires a non-null parent.
   */
  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up seven children in a fixed order. For example, if avatar_shapeImageView and
   * content_textView resolve but created_at_textView does not, id still holds
   * R.id.created_at_textView at the break, and the message carries that resource's full name.
   */
  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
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

      id = R.id.created_at_textView;
      TextView createdAtTextView = rootView.findViewById(id);
      if (createdAtTextView == null) {
        break missingId;
      }

      id = R.id.kol_star_imageView;
      ImageView kolStarImageView = rootView.findViewById(id);
      if (kolStarImageView == null) {
        break missingId;
      }

      id = R.id.like_textView;
      TextView likeTextView = rootView.findViewById(id);
      if (likeTextView == null) {
        break missingId;
      }

      id = R.id.more_options_imageView;
      ImageView moreOptionsImageView = rootView.findViewById(id);
      if (moreOptionsImageView == null) {
        break missingId;
      }

      id = R.id.name_textView;
      TextView nameTextView = rootView.findViewById(id);
      if (nameTextView == null) {
        break missingId;
      }

      // The root is not looked up by id; the cast throws ClassCastException if the view passed in
      // is not a ConstraintLayout.
      ConstraintLayout rootConstraintLayout = (ConstraintLayout) rootView;

      return new ItemCommentBinding((ConstraintLayout) rootView, avatarShapeImageView,
          contentTextView, createdAtTextView, kolStarImageView, likeTextView, moreOptionsImageView,
          nameTextView, rootConstraintLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
