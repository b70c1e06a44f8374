/*
 * Turns the comment editing layout, whose root is a ConstraintLayout, into typed references for
 * its title, card, text field, cancel and confirm texts, plus a nested loading binding. inflate
 * builds the views from R.layout.layout_edit_comment and defers to bind. bind looks up each child
 * by ID in a fixed order and stops at the first one that is missing. The included loading view is
 * found as a plain View and wrapped by LayoutLoadingBinding.bind, so this object holds a second
 * binding object.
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

public final class LayoutEditCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancelTextView;

  @NonNull
  public final CardView commentCardView;

  @NonNull
  public final EditText commentEditText;

  @NonNull
  public final TextView confirmTextView;

  @NonNull
  public final TextView editCommentTextView;

  /**
   * A nested binding rather than a raw view; its getRoot gives the included FrameLayout.
   */
  @NonNull
  public final LayoutLoadingBinding loadingInclude;

  private LayoutEditCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancelTextView, @NonNull CardView commentCardView,
      @NonNull EditText commentEditText, @NonNull TextView confirmTextView,
      @NonNull TextView editCommentTextView, @NonNull LayoutLoadingBinding loadingInclude) {
    this.rootView = rootView;
    this.cancelTextView = cancelTextView;
    this.commentCardView = commentCardView;
    this.commentEditText = commentEditText;
    this.confirmTextView = confirmTextView;
    this.editCommentTextView = editCommentTextView;
    this.loadingInclude = loadingInclude;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEditCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with parent used only for layout params. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.layout_edit_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEditCommentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // id always holds the ID of the lookup in progress, so the error after the block names the
    // first absent view. For example, if cancel_textView and comment_cardView are found but
    // comment_editText is not, the message names comment_editText.
    missingId: {
      id = R.id.cancel_textView;
      TextView cancelTextView = (TextView) rootView.findViewById(id);
      if (cancelTextView == null) {
        break missingId;
      }

      id = R.id.comment_cardView;
      CardView commentCardView = (CardView) rootView.findViewById(id);
      if (commentCardView == null) {
        break missingId;
      }

      id = R.id.comment_editText;
      EditText commentEditText = (EditText) rootView.findViewById(id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.confirm_textView;
      TextView confirmTextView = (TextView) rootView.findViewById(id);
      if (confirmTextView == null) {
        break missingId;
      }

      id = R.id.edit_comment_textView;
      TextView editCommentTextView = (TextView) rootView.findViewById(id);
      if (editCommentTextView == null) {
        break missingId;
      }

      id = R.id.loading_include;
      // Looked up untyped because LayoutLoadingBinding.bind checks the type itself: it casts the
      // view to FrameLayout and throws ClassCastException if it is anything else.
      View loadingInclude = rootView.findViewById(id);
      if (loadingInclude == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

      // This cast requires the layout's top view to be a ConstraintLayout, the type getRoot
      // returns.
      return new LayoutEditCommentBinding((ConstraintLayout) rootView, cancelTextView,
          commentCardView, commentEditText, confirmTextView, editCommentTextView,
          binding_loadingInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
