/*
 * Binds the item_load_more_vertical layout with the same shape as ItemLoadMoreBinding. That is a
 * ConstraintLayout root, plus an error TextView and a ProgressBar found under the same two ids.
 * Only the layout resource that inflate uses differs. bind accepts any ConstraintLayout that holds
 * those ids, so it cannot tell which of the two layouts it was given.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

public final class ItemLoadMoreVerticalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the same load_more_error_textView id as in ItemLoadMoreBinding.
   */
  @NonNull
  public final TextView loadMoreErrorTextView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemLoadMoreVerticalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView loadMoreErrorTextView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.loadMoreErrorTextView = loadMoreErrorTextView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadMoreVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadMoreVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is the only difference from ItemLoadMoreBinding.inflate. The view is
    // added after inflation when attachToParent is true, and a non-null parent is then required.
    View root = inflater.inflate(R.layout.item_load_more_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks load_more_error_textView first and progressBar second. If only progressBar is absent,
   * the first check passes and the message names progressBar.
   */
  @NonNull
  public static ItemLoadMoreVerticalBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.load_more_error_textView;
      TextView loadMoreErrorTextView = rootView.findViewById(id);
      if (loadMoreErrorTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemLoadMoreVerticalBinding((ConstraintLayout) rootView, loadMoreErrorTextView,
          progressBar);
    }
    // Turns the id left by the break into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
