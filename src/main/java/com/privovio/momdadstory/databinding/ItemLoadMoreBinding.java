/*
 * Binds the item_load_more layout: a ConstraintLayout root with an error TextView and a
 * ProgressBar. inflate hands the inflated root to bind. bind finds both children by id and throws,
 * naming the missing id, if either is absent.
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

public final class ItemLoadMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both views are always bound; showing or hiding each one is left to the caller.
   */
  @NonNull
  public final TextView loadMoreErrorTextView;

  @NonNull
  public final ProgressBar progressBar;

  private ItemLoadMoreBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the ConstraintLayout root is returned, then attaches it by
   * hand when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * load_more_error_textView is checked before progressBar, so a layout lacking both reports the
   * error text view's id.
   */
  @NonNull
  public static ItemLoadMoreBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.load_more_error_textView;
      TextView loadMoreErrorTextView = rootView.findViewById(id);
      if (loadMoreErrorTextView == null) {
        break missingId;
      }

      // This id is written in camel case as progressBar, unlike the snake_case ids around it; the
      // lookup needs that exact name.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemLoadMoreBinding((ConstraintLayout) rootView, loadMoreErrorTextView,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
