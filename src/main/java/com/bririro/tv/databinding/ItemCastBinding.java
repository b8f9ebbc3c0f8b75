/*
 * Gives typed access to the four child views of R.layout.item_cast. Either inflate overload builds
 * the tree and then calls bind, which looks up every view by ID before the private constructor
 * stores them. If any view is missing, bind throws instead of returning a binding, so each field
 * of a built instance is a present view.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class ItemCastBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView castCharacter;

  public final TextView castName;

  public final ImageView castPhoto;

  public final View castRing;

  private ItemCastBinding(@NonNull LinearLayout rootView, @NonNull TextView castCharacter,
      @NonNull TextView castName, @NonNull ImageView castPhoto, @NonNull View castRing) {
    this.rootView = rootView;
    this.castCharacter = castCharacter;
    this.castName = castName;
    this.castPhoto = castPhoto;
    this.castRing = castRing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCastBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes get no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows the parent's LayoutParams here. addView attaches the root when
    // attachToParent is true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_cast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCastBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Lookups run in field order and stop at the first null, so if castName and castRing were both
    // absent, the exception would report castName.
    missingId: {
      id = R.id.castCharacter;
      TextView castCharacter = ViewBindings.findChildViewById(rootView, id);
      if (castCharacter == null) {
        break missingId;
      }

      id = R.id.castName;
      TextView castName = ViewBindings.findChildViewById(rootView, id);
      if (castName == null) {
        break missingId;
      }

      id = R.id.castPhoto;
      ImageView castPhoto = ViewBindings.findChildViewById(rootView, id);
      if (castPhoto == null) {
        break missingId;
      }

      id = R.id.castRing;
      View castRing = ViewBindings.findChildViewById(rootView, id);
      if (castRing == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemCastBinding((LinearLayout) rootView, castCharacter, castName, castPhoto,
          castRing);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
