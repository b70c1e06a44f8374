/*
 * Holds typed references to the fragment_interest_management layout: title and subtitle texts for
 * chosen interests, a divider, the interest list, a settings button and an included loading
 * section wrapped in LayoutLoadingBinding. Callers get an instance only through inflate or bind.
 * inflate creates the tree, and bind looks up the six required ids in declaration order, returning
 * a binding with every field set or throwing on the first id not found. getRoot returns the root
 * that was passed to bind.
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

public final class FragmentInterestManagementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chosenInterestSubTitleTextView;

  @NonNull
  public final TextView chosenInterestTitleTextView;

  /**
   * Declared as a plain View, so only generic View methods are available on it.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final RecyclerView interestRecyclerView;

  @NonNull
  public final LayoutLoadingBinding loadingInclude;

  @NonNull
  public final MaterialButton settingMaterialButton;

  /**
   * Private and called only from bind after every lookup has succeeded; the two TextView
   * parameters are adjacent, so their order must stay in step with the call in bind.
   */
  private FragmentInterestManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chosenInterestSubTitleTextView,
      @NonNull TextView chosenInterestTitleTextView, @NonNull View dividerView,
      @NonNull RecyclerView interestRecyclerView, @NonNull LayoutLoadingBinding loadingInclude,
      @NonNull MaterialButton settingMaterialButton) {
    this.rootView = rootView;
    this.chosenInterestSubTitleTextView = chosenInterestSubTitleTextView;
    this.chosenInterestTitleTextView = chosenInterestTitleTextView;
    this.dividerView = dividerView;
    this.interestRecyclerView = interestRecyclerView;
    this.loadingInclude = loadingInclude;
    this.settingMaterialButton = settingMaterialButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInterestManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInterestManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater; the attachToParent flag is honoured by the addView
    // call below instead, which throws on a null parent.
    View root = inflater.inflate(R.layout.fragment_interest_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInterestManagementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so when divider_view is absent the break leaves id equal to
    // R.id.divider_view and the later lookups are skipped.
    missingId: {
      id = R.id.chosen_interest_sub_title_textView;
      TextView chosenInterestSubTitleTextView = rootView.findViewById(id);
      if (chosenInterestSubTitleTextView == null) {
        break missingId;
      }

      id = R.id.chosen_interest_title_textView;
      TextView chosenInterestTitleTextView = rootView.findViewById(id);
      if (chosenInterestTitleTextView == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.interest_recyclerView;
      RecyclerView interestRecyclerView = rootView.findViewById(id);
      if (interestRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_include;
      View loadingInclude = rootView.findViewById(id);
      if (loadingInclude == null) {
        break missingId;
      }
      // Built only after the null check, so the nested binding always receives an existing
      // included view.
      LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

      id = R.id.setting_materialButton;
      MaterialButton settingMaterialButton = rootView.findViewById(id);
      if (settingMaterialButton == null) {
        break missingId;
      }

      return new FragmentInterestManagementBinding((ConstraintLayout) rootView,
          chosenInterestSubTitleTextView, chosenInterestTitleTextView, dividerView,
          interestRecyclerView, binding_loadingInclude, settingMaterialButton);
    }
    // Reached only after a break; the message joins the fixed prefix with the resource name of the
    // missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
