/*
 * Binds the favorites screen layout: a FrameLayout root with a RecyclerView and a TextView.
 * inflate builds the tree from R.layout.fragment_favorites, and bind resolves both children by id,
 * throwing if either is absent. A fragment can therefore rely on both fields being set.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView favoritesEmpty;

  @NonNull
  public final RecyclerView favoritesList;

  private FragmentFavoritesBinding(@NonNull FrameLayout rootView,
      @NonNull TextView favoritesEmpty, @NonNull RecyclerView favoritesList) {
    this.rootView = rootView;
    this.favoritesEmpty = favoritesEmpty;
    this.favoritesList = favoritesList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false only borrows its layout params. Attaching happens
    // below through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // favoritesEmpty is checked before favoritesList, so when both are missing the error names
      // favoritesEmpty.
      id = R.id.favoritesEmpty;
      TextView favoritesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (favoritesEmpty == null) {
        break missingId;
      }

      id = R.id.favoritesList;
      RecyclerView favoritesList = ViewBindings.findChildViewById(rootView, id);
      if (favoritesList == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new FragmentFavoritesBinding((FrameLayout) rootView, favoritesEmpty, favoritesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
