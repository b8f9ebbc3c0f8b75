/*
 * Binds the activity_person layout, rooted in a FrameLayout, to eight typed child views: text
 * views, image views and a RecyclerView. inflate creates the tree from the layout resource and
 * passes its root to bind. bind resolves every child by id before the private constructor runs.
 * Any missing child aborts with a NullPointerException carrying that child's resource name, so a
 * returned binding always has all eight views set.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class ActivityPersonBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRoot returns it typed as FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView knownForHeader;

  /**
   * Typed as RecyclerView, so the layout element with this id must be a RecyclerView.
   */
  @NonNull
  public final RecyclerView knownForList;

  @NonNull
  public final ImageView personBgBlur;

  @NonNull
  public final TextView personBio;

  @NonNull
  public final TextView personBorn;

  @NonNull
  public final TextView personName;

  @NonNull
  public final ImageView personPhoto;

  @NonNull
  public final TextView personSubtitle;

  private ActivityPersonBinding(@NonNull FrameLayout rootView, @NonNull TextView knownForHeader,
      @NonNull RecyclerView knownForList, @NonNull ImageView personBgBlur,
      @NonNull TextView personBio, @NonNull TextView personBorn, @NonNull TextView personName,
      @NonNull ImageView personPhoto, @NonNull TextView personSubtitle) {
    this.rootView = rootView;
    this.knownForHeader = knownForHeader;
    this.knownForList = knownForList;
    this.personBgBlur = personBgBlur;
    this.personBio = personBio;
    this.personBorn = personBorn;
    this.personName = personName;
    this.personPhoto = personPhoto;
    this.personSubtitle = personSubtitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is this layout's root rather than the parent. When
    // attachToParent is true, a non-null parent is required for the addView below.
    View root = inflater.inflate(R.layout.activity_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup records its id before searching, so leaving the block by break keeps the id of
    // the view that was not found. The remaining lookups are skipped.
    missingId: {
      id = R.id.knownForHeader;
      TextView knownForHeader = ViewBindings.findChildViewById(rootView, id);
      if (knownForHeader == null) {
        break missingId;
      }

      id = R.id.knownForList;
      RecyclerView knownForList = ViewBindings.findChildViewById(rootView, id);
      if (knownForList == null) {
        break missingId;
      }

      id = R.id.personBgBlur;
      ImageView personBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (personBgBlur == null) {
        break missingId;
      }

      id = R.id.personBio;
      TextView personBio = ViewBindings.findChildViewById(rootView, id);
      if (personBio == null) {
        break missingId;
      }

      id = R.id.personBorn;
      TextView personBorn = ViewBindings.findChildViewById(rootView, id);
      if (personBorn == null) {
        break missingId;
      }

      id = R.id.personName;
      TextView personName = ViewBindings.findChildViewById(rootView, id);
      if (personName == null) {
        break missingId;
      }

      id = R.id.personPhoto;
      ImageView personPhoto = ViewBindings.findChildViewById(rootView, id);
      if (personPhoto == null) {
        break missingId;
      }

      id = R.id.personSubtitle;
      TextView personSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (personSubtitle == null) {
        break missingId;
      }

      // Runs only when all eight children were found. The cast throws ClassCastException if the
      // root is not a FrameLayout.
      return new ActivityPersonBinding((FrameLayout) rootView, knownForHeader, knownForList,
          personBgBlur, personBio, personBorn, personName, personPhoto, personSubtitle);
    }
    // Example: with knownForHeader through personName present but personPhoto absent, id is
    // R.id.personPhoto, and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
