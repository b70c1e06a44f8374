/*
 * Binds the fragment_search_result layout's result list and nested loading layout to typed fields.
 * inflate creates the view tree and, if asked, attaches it before handing the root to bind. bind
 * finds the loading include, wraps it in a LayoutLoadingBinding and then finds the RecyclerView; a
 * missing one ends in a NullPointerException naming its id.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

/**
 * fragment_search_result 的 viewBinding
 */
public final class FragmentSearchResultBinding implements ViewBinding {
    /**
     * The view bind received, cast to ConstraintLayout and returned unchanged by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding built from the include root, giving typed access to the loading layout's own
     * views.
     */
    @NonNull
    public final LayoutLoadingBinding loadingInclude;

    @NonNull
    public final RecyclerView searchResultRecyclerView;

    private FragmentSearchResultBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutLoadingBinding loadingInclude,
            @NonNull RecyclerView searchResultRecyclerView) {
        this.rootView = rootView;
        this.loadingInclude = loadingInclude;
        this.searchResultRecyclerView = searchResultRecyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so this call returns the layout root; the optional addView below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSearchResultBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // id is set before each lookup, so breaking out leaves the id that failed in place for the
        // message after the block.
        missingId: {
            // The include is checked first, so if both views are missing, only the loading
            // include's id is reported.
            id = R.id.loading_include;
            View loadingInclude = rootView.findViewById(id);
            if (loadingInclude == null) {
                break missingId;
            }
            LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

            id = R.id.search_result_recyclerView;
            RecyclerView searchResultRecyclerView = rootView.findViewById(id);
            if (searchResultRecyclerView == null) {
                break missingId;
            }

            // Returned only when both lookups found views, with the root cast to ConstraintLayout.
            return new FragmentSearchResultBinding((ConstraintLayout) rootView,
                    binding_loadingInclude, searchResultRecyclerView);
        }
        // Resolves the missing id's full resource name so the exception says which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
