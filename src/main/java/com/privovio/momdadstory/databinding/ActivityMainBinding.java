/*
 * Gives typed access to the main layout's bottom navigation view and to the included floating
 * player, which gets its own nested binding. The inflate overloads inflate the layout and hand its
 * root to bind. bind resolves both views by id and builds the nested binding from the included
 * view. Only then does it construct this object.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.privovio.momdadstory.R;

/** The view binding of activity_main (the main screen: the tab bar and the floating player). */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigationView;

  /**
   * This field holds a nested binding rather than a view. Its root is the view found under
   * floating_player_include, and the player's own views are reached through its fields.
   */
  @NonNull
  public final LayoutFloatingPlayerBinding floatingPlayerInclude;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView,
      @NonNull LayoutFloatingPlayerBinding floatingPlayerInclude) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
    this.floatingPlayerInclude = floatingPlayerInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as this layout's root. Attaching
    // happens below only when asked, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomNavigationView;
      BottomNavigationView bottomNavigationView = rootView.findViewById(id);
      if (bottomNavigationView == null) {
        break missingId;
      }

      id = R.id.floating_player_include;
      // The include is looked up as a plain View because LayoutFloatingPlayerBinding.bind resolves
      // its children on the next line.
      View floatingPlayerInclude = rootView.findViewById(id);
      if (floatingPlayerInclude == null) {
        break missingId;
      }
      LayoutFloatingPlayerBinding binding_floatingPlayerInclude = LayoutFloatingPlayerBinding.bind(floatingPlayerInclude);

      return new ActivityMainBinding((ConstraintLayout) rootView,
          bottomNavigationView, binding_floatingPlayerInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
