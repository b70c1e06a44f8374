/*
 * Gives typed access to the terms of service layout's web view and toolbar. inflate builds the
 * layout and calls bind. bind looks both views up by id and throws a NullPointerException naming
 * the first missing one, so a built binding always holds both.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;

/** The view binding of activity_terms_of_service (the terms of service). */
public final class ActivityTermsOfServiceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nothing in this binding loads content into the web view or changes its settings.
   */
  @NonNull
  public final WebView termsOfServiceWebView;

  @NonNull
  public final Toolbar toolbar;

  private ActivityTermsOfServiceBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView termsOfServiceWebView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.termsOfServiceWebView = termsOfServiceWebView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsOfServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root. A true attachToParent then adds the
    // root by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_terms_of_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsOfServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.terms_of_service_webView;
      WebView termsOfServiceWebView = rootView.findViewById(id);
      if (termsOfServiceWebView == null) {
        break missingId;
      }

      // The interest management layout also uses R.id.toolbar. The search here runs only under
      // this root, so the two do not clash.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityTermsOfServiceBinding((ConstraintLayout) rootView,
          termsOfServiceWebView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
