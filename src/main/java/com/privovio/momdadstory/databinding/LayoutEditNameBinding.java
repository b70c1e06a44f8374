/*
 * Turns the name editing layout into typed references for its title, card, text field, cancel and
 * confirm texts and a nested loading binding. Either inflate overload creates the tree from
 * R.layout.layout_edit_name, then bind resolves the children by ID. bind checks each child for
 * null, casts it, and builds the private constructor's arguments only once all six are found. The
 * loading include is resolved through LayoutLoadingBinding.bind, so its own type check also runs
 * during this bind.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

public final class LayoutEditNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final CardView editNameCardView;

  @NonNull
  public final EditText editNameEditText;

  @NonNull
  public final TextView editNameTitleTextView;

  /**
   * Holds the binding of the included loading layout, not the raw view; the included root is
   * reached through its getRoot.
   */
  @NonNull
  public final LayoutLoadingBinding loadingInclude;

  /**
   * Private, so an instance exists only after bind has found every child and the nested loading
   * binding.
   */
  private LayoutEditNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelTextView, @NonNull TextView confirmTextView,
      @NonNull CardView editNameCardView, @NonNull EditText editNameEditText,
      @NonNull TextView editNameTitleTextView, @NonNull LayoutLoadingBinding loadingInclude) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.confirmTextView = confirmTextView;
    this.editNameCardView = editNameCardView;
    this.editNameEditText = editNameEditText;
    this.editNameTitleTextView = editNameTitleTextView;
    this.loadingInclude = loadingInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater does not attach the root itself; only the addView below does, and
    // that needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditNameBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Each step writes its ID before looking it up, so a break always reports the view that
    // stopped the walk. A layout lacking only edit_name_editText reports edit_name_editText, and
    // the title and loading lookups never run.
    missingId: {
      id = R.id.cancel_textView;
      TextView cancelTextView = (TextView) rootView.findViewById(id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.confirm_textView;
      TextView confirmTextView = (TextView) rootView.findViewById(id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.edit_name_cardView;
      CardView editNameCardView = (CardView) rootView.findViewById(id);
      if (editNameCardView == null) {
        break missingId;
      }

      id = R.id.edit_name_editText;
      EditText editNameEditText = (EditText) rootView.findViewById(id);
      if (editNameEditText == null) {
        break missingId;
      }

      id = R.id.edit_name_title_textView;
      TextView editNameTitleTextView = (TextView) rootView.findViewById(id);
      if (editNameTitleTextView == null) {
        break missingId;
      }

      id = R.id.loading_include;
      // Fetched as a plain View because its expected root type is enforced by
      // LayoutLoadingBinding.bind, which throws ClassCastException for any root other than a
      // FrameLayout.
      View loadingInclude = rootView.findViewById(id);
      if (loadingInclude == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

      // The root must be a ConstraintLayout or this cast throws; getRoot later returns it with
      // that type.
      return new LayoutEditNameBinding((ConstraintLayout) rootView, cancelTextView, confirmTextView,
          editNameCardView, editNameEditText, editNameTitleTextView, binding_loadingInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
