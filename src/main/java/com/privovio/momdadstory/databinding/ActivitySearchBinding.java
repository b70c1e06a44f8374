/*
 * Gives typed access to the search layout's back and clear icons, text field and frame layout.
 * inflate creates the layout and delegates to bind. bind finds the four views by id inside the
 * given root and throws at the first one not found. Otherwise it wraps them, with the root, in one
 * binding whose fields are all final.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

/** The view binding of activity_search (the keyword search). */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backImageView;

  @NonNull
  public final ImageView clearImageView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final FrameLayout searchFrameLayout;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backImageView,
      @NonNull ImageView clearImageView,
      @NonNull EditText searchEditText,
      @NonNull FrameLayout searchFrameLayout) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.clearImageView = clearImageView;
    this.searchEditText = searchEditText;
    this.searchFrameLayout = searchFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // This short form has no parent and does no attaching. The caller then places getRoot()
    // wherever it is needed, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the root and its descendants. The four ids are tried in the order
    // back, clear, text field, frame layout, and the first null exits the block with id naming
    // that view.
    missingId: {
      id = R.id.back_imageView;
      ImageView backImageView = rootView.findViewById(id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.clear_imageView;
      ImageView clearImageView = rootView.findViewById(id);
      if (clearImageView == null) {
        break missingId;
      }

      id = R.id.search_editText;
      EditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.search_frameLayout;
      FrameLayout searchFrameLayout = rootView.findViewById(id);
      if (searchFrameLayout == null) {
        break missingId;
      }

      return new ActivitySearchBinding((ConstraintLayout) rootView,
          backImageView, clearImageView, searchEditText, searchFrameLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view. It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
