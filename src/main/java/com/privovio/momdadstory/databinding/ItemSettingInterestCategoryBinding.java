/*
 * Binds item_setting_interest_category: a ConstraintLayout root with a background
 * ShapeableImageView and two text views for a category title and description. inflate creates the
 * tree, optionally attaches it, and passes it to bind, which resolves the three children in
 * declaration order and throws on the first that is missing. A returned instance therefore holds
 * four non-null references, read through public fields and getRoot().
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

public final class ItemSettingInterestCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView backgroundShapeableImageView;

  @NonNull
  public final TextView categoryDescriptionTextView;

  @NonNull
  public final TextView categoryTitleTextView;

  private ItemSettingInterestCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView backgroundShapeableImageView,
      @NonNull TextView categoryDescriptionTextView, @NonNull TextView categoryTitleTextView) {
    this.rootView = rootView;
    this.backgroundShapeableImageView = backgroundShapeableImageView;
    this.categoryDescriptionTextView = categoryDescriptionTextView;
    this.categoryTitleTextView = categoryTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingInterestCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingInterestCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so parent only provides layout params; the explicit addView below
    // attaches when asked.
    View root = inflater.inflate(R.layout.item_setting_interest_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingInterestCategoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run background, description, then title, and id keeps the last one tried; if only
    // the title view is absent, the first two succeed and the message names
    // R.id.category_title_textView.
    missingId: {
      id = R.id.background_shapeableImageView;
      ShapeableImageView backgroundShapeableImageView = rootView.findViewById(id);
      if (backgroundShapeableImageView == null) {
        break missingId;
      }

      id = R.id.category_description_textView;
      TextView categoryDescriptionTextView = rootView.findViewById(id);
      if (categoryDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.category_title_textView;
      TextView categoryTitleTextView = rootView.findViewById(id);
      if (categoryTitleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemSettingInterestCategoryBinding((ConstraintLayout) rootView,
          backgroundShapeableImageView, categoryDescriptionTextView, categoryTitleTextView);
    }
    // Reached only through a break; getResourceName turns the failing ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
