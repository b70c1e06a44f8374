/*
 * Binds the fragment_search layout's category list, search bar, title, toolbar and nested loading
 * layout to typed fields. inflate creates the view tree and, if asked, adds it to a parent before
 * calling bind. bind looks up each required id under the root, in a fixed order, wrapping the
 * loading include in a LayoutLoadingBinding on the way. It returns a complete binding or throws a
 * NullPointerException with the name of the first missing id.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

/**
 * fragment_search 的 viewBinding
 */
public final class FragmentSearchBinding implements ViewBinding {
    /**
     * Held privately and returned by getRoot; bind requires it to be a ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView categoryRecyclerView;

    /**
     * A nested binding object, not a view; its own fields give access to the views inside the
     * included loading layout.
     */
    @NonNull
    public final LayoutLoadingBinding loadingInclude;

    @NonNull
    public final CardView searchBarCardView;

    @NonNull
    public final ImageView searchImageView;

    @NonNull
    public final TextView searchTitleTextView;

    /**
     * Found under R.id.toolbar inside this root only, so another layout using the same id does not
     * affect it.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is null.
     */
    private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView categoryRecyclerView, @NonNull LayoutLoadingBinding loadingInclude,
            @NonNull CardView searchBarCardView, @NonNull ImageView searchImageView,
            @NonNull TextView searchTitleTextView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.categoryRecyclerView = categoryRecyclerView;
        this.loadingInclude = loadingInclude;
        this.searchBarCardView = searchBarCardView;
        this.searchImageView = searchImageView;
        this.searchTitleTextView = searchTitleTextView;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's XML layout parameters are not resolved against a container,
        // and the view is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the layout root is returned; when attachToParent is true,
        // the root is added by hand below and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing view throws even though the root is
        // already in the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentSearchBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // A break anywhere in this block jumps to the throw below with id still set to the id
        // whose lookup returned null.
        missingId: {
            id = R.id.category_recyclerView;
            RecyclerView categoryRecyclerView = rootView.findViewById(id);
            if (categoryRecyclerView == null) {
                break missingId;
            }

            // The include is fetched as a plain View and then wrapped by LayoutLoadingBinding.bind
            // before the remaining lookups run.
            id = R.id.loading_include;
            View loadingInclude = rootView.findViewById(id);
            if (loadingInclude == null) {
                break missingId;
            }
            LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

            // Lookup order decides the message: if the search bar and the toolbar were both
            // absent, the error would name only the search bar's id.
            id = R.id.search_bar_cardView;
            CardView searchBarCardView = rootView.findViewById(id);
            if (searchBarCardView == null) {
                break missingId;
            }

            id = R.id.search_imageView;
            ImageView searchImageView = rootView.findViewById(id);
            if (searchImageView == null) {
                break missingId;
            }

            id = R.id.search_title_textView;
            TextView searchTitleTextView = rootView.findViewById(id);
            if (searchTitleTextView == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only after all lookups succeed; passes the nested loading binding, not the
            // include view itself.
            return new FragmentSearchBinding((ConstraintLayout) rootView, categoryRecyclerView,
                    binding_loadingInclude, searchBarCardView, searchImageView, searchTitleTextView,
                    toolbar);
        }
        // Turns the numeric id left in id into its package:type/entry resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
