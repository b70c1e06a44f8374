/*
 * Holds typed references to the children of the layout_make_post_expanded resource, so callers can
 * reach them without doing their own lookups. Both inflate overloads inflate that resource and
 * pass the resulting top view to bind. bind can also be called directly on a tree that is already
 * inflated. bind finds each required id in a fixed order and wraps the three included sub-layouts
 * in LayoutLoadingBinding objects. It then either hands everything to the private constructor or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Instances come only from inflate or bind because the constructor is private, and the fields are
 * final. A binding therefore keeps pointing at the tree it was built from, and a replaced tree
 * needs a new bind call.
 */
public final class LayoutMakePostExpandedBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which satisfies the ViewBinding contract while
   * returning the concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, because bind fills this field by casting the root itself rather than
   * searching for a child. Changes made through either reference affect the one root layout.
   */
  @NonNull
  public final ConstraintLayout additional;

  @NonNull
  public final ShapeableImageView avatarShapeImageView;

  @NonNull
  public final ImageButton cameraImageButton;

  @NonNull
  public final ImageButton deleteRecordImageButton;

  @NonNull
  public final TextView openCameraTextView;

  @NonNull
  public final Barrier optionsBottomBarrier;

  @NonNull
  public final Barrier optionsTopBarrier;

  @NonNull
  public final TextView photoFilterTypeTextView;

  @NonNull
  public final ConstraintLayout photoPickerConstraintLayout;

  @NonNull
  public final Barrier photoPickerOptionsBarrier;

  @NonNull
  public final RecyclerView photoPickerRecyclerView;

  @NonNull
  public final EditText postContentEditText;

  @NonNull
  public final RecyclerView postPhotoRecyclerView;

  @NonNull
  public final ConstraintLayout recordConstraintLayout;

  @NonNull
  public final ImageButton recordImageButton;

  @NonNull
  public final ImageView recordImageView;

  /**
   * A ConstraintLayout Group applies visibility changes to every view it references. Toggling this
   * field therefore shows or hides those views together rather than one by one.
   */
  @NonNull
  public final Group recordInfoGroup;

  @NonNull
  public final MaterialCardView recordInfoMaterialCardView;

  @NonNull
  public final TextView recordInfoTimeTextView;

  @NonNull
  public final ProgressBar recordProgressBar;

  @NonNull
  public final TextView recordTimeTextView;

  @NonNull
  public final TextView sendTextView;

  /**
   * These three fields hold LayoutLoadingBinding objects rather than Views. Each wraps the
   * sub-layout found under its include id, and that sub-layout's own children are reached through
   * the nested binding.
   */
  @NonNull
  public final LayoutLoadingBinding sendingPostInclude;

  @NonNull
  public final LayoutLoadingBinding uploadingAudioInclude;

  @NonNull
  public final LayoutLoadingBinding uploadingPhotoInclude;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so every argument is
   * non-null; it just stores them.
   */
  private LayoutMakePostExpandedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout additional, @NonNull ShapeableImageView avatarShapeImageView,
      @NonNull ImageButton cameraImageButton, @NonNull ImageButton deleteRecordImageButton,
      @NonNull TextView openCameraTextView, @NonNull Barrier optionsBottomBarrier,
      @NonNull Barrier optionsTopBarrier, @NonNull TextView photoFilterTypeTextView,
      @NonNull ConstraintLayout photoPickerConstraintLayout,
      @NonNull Barrier photoPickerOptionsBarrier, @NonNull RecyclerView photoPickerRecyclerView,
      @NonNull EditText postContentEditText, @NonNull RecyclerView postPhotoRecyclerView,
      @NonNull ConstraintLayout recordConstraintLayout, @NonNull ImageButton recordImageButton,
      @NonNull ImageView recordImageView, @NonNull Group recordInfoGroup,
      @NonNull MaterialCardView recordInfoMaterialCardView, @NonNull TextView recordInfoTimeTextView,
      @NonNull ProgressBar recordProgressBar, @NonNull TextView recordTimeTextView,
      @NonNull TextView sendTextView, @NonNull LayoutLoadingBinding sendingPostInclude,
      @NonNull LayoutLoadingBinding uploadingAudioInclude,
      @NonNull LayoutLoadingBinding uploadingPhotoInclude) {
    this.rootView = rootView;
    this.additional = additional;
    this.avatarShapeImageView = avatarShapeImageView;
    this.cameraImageButton = cameraImageButton;
    this.deleteRecordImageButton = deleteRecordImageButton;
    this.openCameraTextView = openCameraTextView;
    this.optionsBottomBarrier = optionsBottomBarrier;
    this.optionsTopBarrier = optionsTopBarrier;
    this.photoFilterTypeTextView = photoFilterTypeTextView;
    this.photoPickerConstraintLayout = photoPickerConstraintLayout;
    this.photoPickerOptionsBarrier = photoPickerOptionsBarrier;
    this.photoPickerRecyclerView = photoPickerRecyclerView;
    this.postContentEditText = postContentEditText;
    this.postPhotoRecyclerView = postPhotoRecyclerView;
    this.recordConstraintLayout = recordConstraintLayout;
    this.recordImageButton = recordImageButton;
    this.recordImageView = recordImageView;
    this.recordInfoGroup = recordInfoGroup;
    this.recordInfoMaterialCardView = recordInfoMaterialCardView;
    this.recordInfoTimeTextView = recordInfoTimeTextView;
    this.recordProgressBar = recordProgressBar;
    this.recordTimeTextView = recordTimeTextView;
    this.sendTextView = sendTextView;
    this.sendingPostInclude = sendingPostInclude;
    this.uploadingAudioInclude = uploadingAudioInclude;
    this.uploadingPhotoInclude = uploadingPhotoInclude;
  }

  /**
   * Returns the view that was passed to bind. For inflate this is the freshly inflated top view,
   * whether or not it was attached to a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the inflater has no parent to resolve the root's layout_ attributes
   * against, and nothing is attached. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static LayoutMakePostExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMakePostExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own top view
    // rather than parent. bind needs that top view as its root; parent, if given, is still used to
    // build layout params.
    View root = inflater.inflate(R.layout.layout_make_post_expanded, parent, false);
    // Needs a non-null parent: with attachToParent true and parent null, addView throws a
    // NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView and its descendants for each required id, ignores any extra views, and stops
   * at the first missing one. Example: if the tree lacks record_imageView, every lookup up to
   * record_imageButton succeeds and the next returns null. The method then throws with a message
   * ending in id/record_imageView.
   */
  @NonNull
  public static LayoutMakePostExpandedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      // The root itself fills the additional field. If the root is not a ConstraintLayout, this
      // cast throws ClassCastException before any lookup runs.
      ConstraintLayout additional = (ConstraintLayout) rootView;

      id = R.id.avatar_shapeImageView;
      // findViewById returns the view itself when its id matches, otherwise the first matching
      // descendant. A duplicated id in the layout binds whichever view the search reaches first.
      ShapeableImageView avatarShapeImageView = rootView.findViewById(id);
      if (avatarShapeImageView == null) {
        break missingId;
      }

      id = R.id.camera_imageButton;
      ImageButton cameraImageButton = rootView.findViewById(id);
      if (cameraImageButton == null) {
        break missingId;
      }

      id = R.id.delete_record_imageButton;
      ImageButton deleteRecordImageButton = rootView.findViewById(id);
      if (deleteRecordImageButton == null) {
        break missingId;
      }

      id = R.id.open_camera_textView;
      TextView openCameraTextView = rootView.findViewById(id);
      if (openCameraTextView == null) {
        break missingId;
      }

      id = R.id.options_bottom_barrier;
      Barrier optionsBottomBarrier = rootView.findViewById(id);
      if (optionsBottomBarrier == null) {
        break missingId;
      }

      id = R.id.options_top_barrier;
      Barrier optionsTopBarrier = rootView.findViewById(id);
      if (optionsTopBarrier == null) {
        break missingId;
      }

      id = R.id.photo_filter_type_textView;
      TextView photoFilterTypeTextView = rootView.findViewById(id);
      if (photoFilterTypeTextView == null) {
        break missingId;
      }

      id = R.id.photo_picker_constraintLayout;
      ConstraintLayout photoPickerConstraintLayout = rootView.findViewById(id);
      if (photoPickerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.photo_picker_options_barrier;
      Barrier photoPickerOptionsBarrier = rootView.findViewById(id);
      if (photoPickerOptionsBarrier == null) {
        break missingId;
      }

      id = R.id.photo_picker_recycler_view;
      RecyclerView photoPickerRecyclerView = rootView.findViewById(id);
      if (photoPickerRecyclerView == null) {
        break missingId;
      }

      id = R.id.post_content_edit_text;
      EditText postContentEditText = rootView.findViewById(id);
      if (postContentEditText == null) {
        break missingId;
      }

      id = R.id.post_photo_recyclerView;
      RecyclerView postPhotoRecyclerView = rootView.findViewById(id);
      if (postPhotoRecyclerView == null) {
        break missingId;
      }

      id = R.id.record_constraintLayout;
      ConstraintLayout recordConstraintLayout = rootView.findViewById(id);
      if (recordConstraintLayout == null) {
        break missingId;
      }

      id = R.id.record_imageButton;
      ImageButton recordImageButton = rootView.findViewById(id);
      if (recordImageButton == null) {
        break missingId;
      }

      id = R.id.record_imageView;
      ImageView recordImageView = rootView.findViewById(id);
      if (recordImageView == null) {
        break missingId;
      }

      id = R.id.record_info_group;
      Group recordInfoGroup = rootView.findViewById(id);
      if (recordInfoGroup == null) {
        break missingId;
      }

      id = R.id.record_info_materialCardView;
      MaterialCardView recordInfoMaterialCardView = rootView.findViewById(id);
      if (recordInfoMaterialCardView == null) {
        break missingId;
      }

      id = R.id.record_info_time_textView;
      TextView recordInfoTimeTextView = rootView.findViewById(id);
      if (recordInfoTimeTextView == null) {
        break missingId;
      }

      id = R.id.record_progressBar;
      ProgressBar recordProgressBar = rootView.findViewById(id);
      if (recordProgressBar == null) {
        break missingId;
      }

      id = R.id.record_time_textView;
      TextView recordTimeTextView = rootView.findViewById(id);
      if (recordTimeTextView == null) {
        break missingId;
      }

      id = R.id.send_textView;
      TextView sendTextView = rootView.findViewById(id);
      if (sendTextView == null) {
        break missingId;
      }

      // For an include, the id lookup yields the included sub-layout's top view, which is then
      // passed to LayoutLoadingBinding.bind. Anything that call throws propagates out of this
      // method, since nothing here catches it.
      id = R.id.sending_post_include;
      View sendingPostInclude = rootView.findViewById(id);
      if (sendingPostInclude == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_sendingPostInclude = LayoutLoadingBinding.bind(sendingPostInclude);

      id = R.id.uploading_audio_include;
      View uploadingAudioInclude = rootView.findViewById(id);
      if (uploadingAudioInclude == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_uploadingAudioInclude = LayoutLoadingBinding.bind(uploadingAudioInclude);

      id = R.id.uploading_photo_include;
      View uploadingPhotoInclude = rootView.findViewById(id);
      if (uploadingPhotoInclude == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_uploadingPhotoInclude = LayoutLoadingBinding.bind(uploadingPhotoInclude);

      // The root is cast again for the typed rootView field; it is the same object already stored
      // as additional.
      return new LayoutMakePostExpandedBinding((ConstraintLayout) rootView, additional,
          avatarShapeImageView, cameraImageButton, deleteRecordImageButton, openCameraTextView,
          optionsBottomBarrier, optionsTopBarrier, photoFilterTypeTextView,
          photoPickerConstraintLayout, photoPickerOptionsBarrier, photoPickerRecyclerView,
          postContentEditText, postPhotoRecyclerView, recordConstraintLayout, recordImageButton,
          recordImageView, recordInfoGroup, recordInfoMaterialCardView, recordInfoTimeTextView,
          recordProgressBar, recordTimeTextView, sendTextView, binding_sendingPostInclude,
          binding_uploadingAudioInclude, binding_uploadingPhotoInclude);
    }
    // Reached only through a break, so id holds the lookup that failed. getResourceName renders it
    // as a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
