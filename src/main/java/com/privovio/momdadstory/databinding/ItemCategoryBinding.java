/*
 * Binds the item_category layout's background image and two text views to typed fields. inflate
 * creates the item view, optionally adds it to a parent, and hands it to bind. bind checks the
 * three ids in a fixed order and builds the binding only when all three are present; otherwise it
 * throws a NullPointerException with the first missing id's name.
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

/**
 * item_category 的 viewBinding
 */
public final class ItemCategoryBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind requires the view it receives to be a ConstraintLayout, or the
     * cast there throws.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A Material ShapeableImageView; its typed lookup throws ClassCastException if the view with
     * this id is a plain ImageView.
     */
    @NonNull
    public final ShapeableImageView backgroundShapeableImageView;

    @NonNull
    public final TextView categoryDescriptionTextView;

    @NonNull
    public final TextView categoryTitleTextView;

    private ItemCategoryBinding(@NonNull ConstraintLayout rootView,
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
    public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's layout parameters from the XML are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is always left off here so the item root is what comes back; addView below
        // runs only on request and then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCategoryBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each step sets id first, so a break here carries the failing id to the throw after the
        // block.
        missingId: {
            id = R.id.background_shapeableImageView;
            ShapeableImageView backgroundShapeableImageView = rootView.findViewById(id);
            if (backgroundShapeableImageView == null) {
                break missingId;
            }

            // Checked between the image and the title, so with both text views missing, only the
            // description's id is reported.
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

            // Reached only after all three views were found; the root is cast to ConstraintLayout
            // here.
            return new ItemCategoryBinding((ConstraintLayout) rootView, backgroundShapeableImageView,
                    categoryDescriptionTextView, categoryTitleTextView);
        }
        // Builds the readable package:type/entry name of the missing id for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
