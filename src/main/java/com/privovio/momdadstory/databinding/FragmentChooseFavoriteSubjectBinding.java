/*
 * Holds direct references to the fragment_choose_favorite_subject layout's button, recycler view
 * and title so callers need not look them up again. Either inflate overload builds the view tree
 * and hands its root to bind. bind finds each view by id, throws on the first one that is absent,
 * and only then builds an instance, whose getRoot returns that same root.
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
import com.google.android.material.button.MaterialButton;

public final class FragmentChooseFavoriteSubjectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton nextStepMaterialButton;

  @NonNull
  public final RecyclerView subjectCategoryRecyclerView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only way to get an instance, and every public field is non-null once
   * one exists.
   */
  private FragmentChooseFavoriteSubjectBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton nextStepMaterialButton,
      @NonNull RecyclerView subjectCategoryRecyclerView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.nextStepMaterialButton = nextStepMaterialButton;
    this.subjectCategoryRecyclerView = subjectCategoryRecyclerView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseFavoriteSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseFavoriteSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater still uses parent to build layout params for the root even though it does not
    // attach it; attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_choose_favorite_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseFavoriteSubjectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so on a break it names the missing view; if
    // subject_category_recyclerView is absent, the message names that id and the title is never
    // looked up.
    missingId: {
      id = R.id.next_step_materialButton;
      MaterialButton nextStepMaterialButton = rootView.findViewById(id);
      if (nextStepMaterialButton == null) {
        break missingId;
      }

      id = R.id.subject_category_recyclerView;
      RecyclerView subjectCategoryRecyclerView = rootView.findViewById(id);
      if (subjectCategoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.title_textView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new FragmentChooseFavoriteSubjectBinding((ConstraintLayout) rootView,
          nextStepMaterialButton, subjectCategoryRecyclerView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
