/*
 * Binds the activity_comment layout to typed fields, holding each required view in a final field
 * and wrapping the two included loading layouts in LayoutLoadingBinding. inflate creates the view
 * tree and passes it to bind, which looks up every required id under the root. bind fails with a
 * NullPointerException naming the first id it cannot find. Because the fields are final, a binding
 * stays tied to one view tree.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import com.privovio.momdadstory.R;

/** The view binding of activity_comment (the comments of a post). */
public final class ActivityCommentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as ViewBinding expects.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarShapeImageView;

  @NonNull
  public final EditText commentEditText;

  @NonNull
  public final RecyclerView commentRecyclerView;

  /**
   * Both include fields use LayoutLoadingBinding, because the same loading layout is included
   * twice under different ids.
   */
  @NonNull
  public final LayoutLoadingBinding loadingInclude;

  @NonNull
  public final TextView sendTextView;

  @NonNull
  public final LayoutLoadingBinding sendingCommentInclude;

  @NonNull
  public final Toolbar toolbar;

  private ActivityCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarShapeImageView,
      @NonNull EditText commentEditText,
      @NonNull RecyclerView commentRecyclerView,
      @NonNull LayoutLoadingBinding loadingInclude,
      @NonNull TextView sendTextView,
      @NonNull LayoutLoadingBinding sendingCommentInclude,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.avatarShapeImageView = avatarShapeImageView;
    this.commentEditText = commentEditText;
    this.commentRecyclerView = commentRecyclerView;
    this.loadingInclude = loadingInclude;
    this.sendTextView = sendTextView;
    this.sendingCommentInclude = sendingCommentInclude;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false and then added by hand, so the root view, not the
    // parent, is what gets bound.
    View root = inflater.inflate(R.layout.activity_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, so the error after the block names the view that was
    // missing.
    int id;
    // Any lookup that finds nothing breaks out of this labelled block to the throw below, and the
    // method returns only when every view is found.
    missingId: {
      id = R.id.avatar_shapeImageView;
      ShapeableImageView avatarShapeImageView = rootView.findViewById(id);
      if (avatarShapeImageView == null) {
        break missingId;
      }

      id = R.id.comment_editText;
      EditText commentEditText = rootView.findViewById(id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.comment_recyclerView;
      RecyclerView commentRecyclerView = rootView.findViewById(id);
      if (commentRecyclerView == null) {
        break missingId;
      }

      id = R.id.loading_include;
      View loadingInclude = rootView.findViewById(id);
      if (loadingInclude == null) {
        break missingId;
      }
      // An included layout is bound by its own bind as soon as it is found, before the later
      // lookups.
      LayoutLoadingBinding binding_loadingInclude = LayoutLoadingBinding.bind(loadingInclude);

      id = R.id.send_textView;
      TextView sendTextView = rootView.findViewById(id);
      if (sendTextView == null) {
        break missingId;
      }

      id = R.id.sending_comment_include;
      View sendingCommentInclude = rootView.findViewById(id);
      if (sendingCommentInclude == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_sendingCommentInclude = LayoutLoadingBinding.bind(sendingCommentInclude);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is cast, so bind on a view that is not a ConstraintLayout throws
      // ClassCastException.
      return new ActivityCommentBinding((ConstraintLayout) rootView,
          avatarShapeImageView, commentEditText, commentRecyclerView, binding_loadingInclude, sendTextView, binding_sendingCommentInclude, toolbar);
    }
    // getResourceName gives the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
