/*
 * Binds the fragment_recommended_search layout's list and title views to typed fields. inflate
 * inflates the layout, optionally adds it to a parent, and passes the root to bind. bind finds
 * both required ids under that root and either returns the binding or throws a
 * NullPointerException naming the missing id.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

/**
 * fragment_recommended_search 的 viewBinding
 */
public final class FragmentRecommendedSearchBinding implements ViewBinding {
    /**
     * Root passed to bind, cast to ConstraintLayout; a root of another type fails that cast with
     * ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView recentlySearchKeywordRecyclerView;

    @NonNull
    public final TextView searchResultTitleTextView;

    /**
     * Private, so bind, which supplies non-null views only, is the sole way to construct one.
     */
    private FragmentRecommendedSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView recentlySearchKeywordRecyclerView,
            @NonNull TextView searchResultTitleTextView) {
        this.rootView = rootView;
        this.recentlySearchKeywordRecyclerView = recentlySearchKeywordRecyclerView;
        this.searchResultTitleTextView = searchResultTitleTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRecommendedSearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRecommendedSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; the parent is used
        // only for layout parameters unless attachToParent asks for addView below, which then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_recommended_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRecommendedSearchBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Every lookup first writes its id to id, so a break out of this block leaves the failing
        // id there for the message.
        missingId: {
            id = R.id.recently_search_keyword_recyclerView;
            RecyclerView recentlySearchKeywordRecyclerView = rootView.findViewById(id);
            if (recentlySearchKeywordRecyclerView == null) {
                break missingId;
            }

            // Checked after the RecyclerView, so if both views are missing, only the
            // RecyclerView's id is reported.
            id = R.id.search_result_title_text_view;
            TextView searchResultTitleTextView = rootView.findViewById(id);
            if (searchResultTitleTextView == null) {
                break missingId;
            }

            // Reached only when both lookups returned views; the root must be a ConstraintLayout
            // for the cast to succeed.
            return new FragmentRecommendedSearchBinding((ConstraintLayout) rootView,
                    recentlySearchKeywordRecyclerView, searchResultTitleTextView);
        }
        // Converts the failing numeric id into its full resource name so the exception message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
