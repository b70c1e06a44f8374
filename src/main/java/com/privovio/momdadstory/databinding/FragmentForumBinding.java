/*
 * Holds typed references to the fragment_forum layout: an add button, the forum list, a toolbar
 * and an included loading section wrapped in its own LayoutLoadingBinding. inflate builds the tree
 * and passes it to bind. bind finds each required view by id in a fixed order, then either
 * constructs the binding or throws naming the first missing id.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

public final class FragmentForumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton addImageButton;

  @NonNull
  public final RecyclerView forumRecyclerView;

  /**
   * Nested binding for the included loading layout, built in bind from the view carrying the
   * loading_include id.
   */
  @NonNull
  public final LayoutLoadingBinding loadingInclude;

  @NonNull
  public final Toolbar toolbar;

  private FragmentForumBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton addImageButton, @NonNull RecyclerView forumRecyclerView,
      @NonNull LayoutLoadingBinding loadingInclude, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addImageButton = addImageButton;
    this.forumRecyclerView = forumRecyclerView;
    this.loadingInclude = loadingInclude;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attachment happens below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_forum, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForumBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.add_imageButton;
      ImageButton addImageButton = rootView.findViewById(id);
      if (addImageButton == null) {
        break missingId;
      }

      id = R.id.forum_recyclerView;
      RecyclerView forumRecyclerView = rootView.findViewById(id);
      if (forumRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_include;
      // The include is found as a plain View first, so a missing id is reported here before
      // LayoutLoadingBinding.bind is given anything.
      View loadingInclude = rootView.findViewById(id);
      if (loadingInclude == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentForumBinding((ConstraintLayout) rootView, addImageButton, forumRecyclerView,
          binding_loadingInclude, toolbar);
    }
    // Reached only through a break; getResourceName turns the last assigned id into a readable
    // name, for example the toolbar's id if that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
