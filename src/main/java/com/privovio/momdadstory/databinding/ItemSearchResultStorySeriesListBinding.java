/*
 * Wraps the item_search_result_story_series_list layout, whose root is a single RecyclerView
 * exposed both through getRoot() and as storySeriesRecyclerView; bind performs only a null check
 * and a cast.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

import java.util.Objects;

public final class ItemSearchResultStorySeriesListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same instance as rootView, so setting an adapter or layout manager through either reference
   * affects the one list.
   */
  @NonNull
  public final RecyclerView storySeriesRecyclerView;

  private ItemSearchResultStorySeriesListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView storySeriesRecyclerView) {
    this.rootView = rootView;
    this.storySeriesRecyclerView = storySeriesRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultStorySeriesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultStorySeriesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView below attaches the view when requested.
    View root = inflater.inflate(R.layout.item_search_result_story_series_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultStorySeriesListBinding bind(@NonNull View rootView) {
    // A null root gives NullPointerException with message "rootView"; a root of another type fails
    // the cast with ClassCastException.
    Objects.requireNonNull(rootView, "rootView");
    RecyclerView view = (RecyclerView) rootView;
    // The same object is passed for both fields.
    return new ItemSearchResultStorySeriesListBinding((RecyclerView) rootView, view);
  }
}
