/*
 * Gives typed access to the onboarding layout's text, image and button views. Either inflate
 * overload inflates the layout without attaching it and optionally adds it to the parent. It then
 * passes the root to bind, which looks up the three views by id in a fixed order and throws if any
 * is absent. Once built, every public field is non-null.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import com.privovio.momdadstory.R;

/** The view binding of activity_on_boarding (the onboarding screen). */
public final class ActivityOnBoardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView doNotLogInTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialButton logInImmediatelyMaterialButton;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView doNotLogInTextView,
      @NonNull ImageView imageView,
      @NonNull MaterialButton logInImmediatelyMaterialButton) {
    this.rootView = rootView;
    this.doNotLogInTextView = doNotLogInTextView;
    this.imageView = imageView;
    this.logInImmediatelyMaterialButton = logInImmediatelyMaterialButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated root itself, which bind needs. With
    // true it would return the parent instead.
    View root = inflater.inflate(R.layout.activity_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnBoardingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still
    // holding the id that failed. For example, if the text view is found but the image view is
    // not, the message names imageView.
    missingId: {
      id = R.id.do_not_log_in_textView;
      TextView doNotLogInTextView = rootView.findViewById(id);
      if (doNotLogInTextView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.log_in_immediately_materialButton;
      MaterialButton logInImmediatelyMaterialButton = rootView.findViewById(id);
      if (logInImmediatelyMaterialButton == null) {
        break missingId;
      }

      return new ActivityOnBoardingBinding((ConstraintLayout) rootView,
          doNotLogInTextView, imageView, logInImmediatelyMaterialButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
