/*
 * Wraps item_search_result_title, a layout of one TextView that serves as both root and title
 * view; inflate creates it and bind checks and casts it.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

import java.util.Objects;

public final class ItemSearchResultTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same object as rootView, since bind passes one view for both.
   */
  @NonNull
  public final TextView searchResultTitleTextView;

  private ItemSearchResultTitleBinding(@NonNull TextView rootView,
      @NonNull TextView searchResultTitleTextView) {
    this.rootView = rootView;
    this.searchResultTitleTextView = searchResultTitleTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the view is added to it below when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_search_result_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultTitleBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException with message "rootView"; a root that is not a
    // TextView throws ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    TextView view = (TextView) rootView;
    // One view fills both fields, so text set through either reference shows in the same widget.
    return new ItemSearchResultTitleBinding((TextView) rootView, view);
  }
}
