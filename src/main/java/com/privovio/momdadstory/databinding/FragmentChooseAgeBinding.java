/*
 * Gives typed access to the age-choice fragment layout: a RecyclerView of age categories and a
 * completion button, under a LinearLayout root. inflate creates the layout and calls bind. bind
 * finds both views by id and either returns the binding or throws naming the missing view.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import com.privovio.momdadstory.R;

/** The view binding of fragment_choose_age (the age step of the onboarding). */
public final class FragmentChooseAgeBinding implements ViewBinding {
  /**
   * Unlike the activity bindings, this root is a LinearLayout, so getRoot returns that type and
   * bind's cast expects it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ageCategoryRecyclerView;

  @NonNull
  public final MaterialButton completeMaterialButton;

  private FragmentChooseAgeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ageCategoryRecyclerView,
      @NonNull MaterialButton completeMaterialButton) {
    this.rootView = rootView;
    this.ageCategoryRecyclerView = ageCategoryRecyclerView;
    this.completeMaterialButton = completeMaterialButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent and attachToParent false, the parent only supplies layout params; the root is
   * not added to it.
   */
  @NonNull
  public static FragmentChooseAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseAgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.age_category_recyclerView;
      RecyclerView ageCategoryRecyclerView = rootView.findViewById(id);
      if (ageCategoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.complete_materialButton;
      MaterialButton completeMaterialButton = rootView.findViewById(id);
      if (completeMaterialButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout, for example when
      // bind is given a view from another layout.
      return new FragmentChooseAgeBinding((LinearLayout) rootView,
          ageCategoryRecyclerView, completeMaterialButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
