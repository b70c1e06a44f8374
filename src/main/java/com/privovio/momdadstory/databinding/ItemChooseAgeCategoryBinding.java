/*
 * Binds the item_choose_age_category layout, whose root is a MaterialCardView, to typed fields.
 * inflate creates the view, optionally adds it to a parent, and calls bind. bind finds the age
 * text view by id and uses the root itself as the card, so the only failure reported by id is a
 * missing text view.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.card.MaterialCardView;

/**
 * item_choose_age_category 的 viewBinding
 */
public final class ItemChooseAgeCategoryBinding implements ViewBinding {
    /**
     * Same object as the materialCardView field; both are set from the single view given to bind.
     */
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final TextView ageTextView;

    /**
     * Not looked up by id but taken from the root itself, so it can never be reported missing.
     */
    @NonNull
    public final MaterialCardView materialCardView;

    private ItemChooseAgeCategoryBinding(@NonNull MaterialCardView rootView,
            @NonNull TextView ageTextView, @NonNull MaterialCardView materialCardView) {
        this.rootView = rootView;
        this.ageTextView = ageTextView;
        this.materialCardView = materialCardView;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChooseAgeCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChooseAgeCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the card root is returned; attachToParent then calls
        // addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_choose_age_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemChooseAgeCategoryBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Only the age text view is looked up, so a break from this block always reports
        // age_textView's id.
        missingId: {
            id = R.id.age_textView;
            TextView ageTextView = rootView.findViewById(id);
            if (ageTextView == null) {
                break missingId;
            }

            // The root is cast rather than searched for; a root that is not a MaterialCardView
            // throws ClassCastException here, not the NullPointerException below.
            MaterialCardView materialCardView = (MaterialCardView) rootView;

            // Passes the same card as both root and materialCardView.
            return new ItemChooseAgeCategoryBinding((MaterialCardView) rootView, ageTextView,
                    materialCardView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
