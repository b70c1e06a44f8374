/*
 * Wraps the item_interest layout, whose root is itself a MaterialButton. The binding therefore
 * exposes that one button both through getRoot and as interestMaterialButton. bind does no id
 * lookup; it only checks for null and casts.
 */
package com.privovio.momdadstory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.privovio.momdadstory.R;
import com.google.android.material.button.MaterialButton;

public final class ItemInterestBinding implements ViewBinding {
  @NonNull
  private final MaterialButton rootView;

  @NonNull
  public final MaterialButton interestMaterialButton;

  private ItemInterestBinding(@NonNull MaterialButton rootView,
      @NonNull MaterialButton interestMaterialButton) {
    this.rootView = rootView;
    this.interestMaterialButton = interestMaterialButton;
  }

  @Override
  @NonNull
  public MaterialButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInterestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInterestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_interest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInterestBinding bind(@NonNull View rootView) {
    // Throws with the message rootView instead of failing later; the NonNull annotation alone does
    // not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The field and the root are the same object, and the cast throws ClassCastException if the
    // layout root is not a MaterialButton.
    MaterialButton interestMaterialButton = (MaterialButton) rootView;

    return new ItemInterestBinding((MaterialButton) rootView, interestMaterialButton);
  }
}
