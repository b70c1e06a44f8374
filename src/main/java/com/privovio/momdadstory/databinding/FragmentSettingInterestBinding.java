/*
 * Binds the fragment_setting_interest layout's category list and nested loading layout to typed
 * fields. inflate creates the tree, optionally attaches it, and passes the root to bind. bind
 * looks up the RecyclerView, then the loading include, which it wraps in a LayoutLoadingBinding.
 * It returns the binding or throws a NullPointerException naming the first id not found.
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
 * fragment_setting_interest 的 viewBinding
 */
public final class FragmentSettingInterestBinding implements ViewBinding {
    /**
     * Root the lookups search under; bind casts it to ConstraintLayout, and getRoot hands it back.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView categoryRecyclerView;

    /**
     * A LayoutLoadingBinding built from the include's root view, not the view itself.
     */
    @NonNull
    public final LayoutLoadingBinding loadingInclude;

    private FragmentSettingInterestBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView categoryRecyclerView,
            @NonNull LayoutLoadingBinding loadingInclude) {
        this.rootView = rootView;
        this.categoryRecyclerView = categoryRecyclerView;
        this.loadingInclude = loadingInclude;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingInterestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingInterestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so the layout root is returned; attaching happens
        // through addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_setting_interest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingInterestBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // A break from inside this block skips the return and lands on the throw, with id still
        // naming the failed lookup.
        missingId: {
            id = R.id.category_recyclerView;
            RecyclerView categoryRecyclerView = rootView.findViewById(id);
            if (categoryRecyclerView == null) {
                break missingId;
            }

            // Only after the include view is found is it wrapped; a missing include never reaches
            // LayoutLoadingBinding.bind.
            id = R.id.loading_include;
            View loadingInclude = rootView.findViewById(id);
            if (loadingInclude == null) {
                break missingId;
            }
            LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

            // Built only when both lookups succeeded, passing the nested binding in place of the
            // raw include view.
            return new FragmentSettingInterestBinding((ConstraintLayout) rootView,
                    categoryRecyclerView, binding_loadingInclude);
        }
        // The numeric id is turned into its resource name so the exception names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
