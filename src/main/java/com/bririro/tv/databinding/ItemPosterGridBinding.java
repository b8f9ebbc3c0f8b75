/*
 * Gives typed access to the item_poster_grid layout. inflate creates the view tree and passes its
 * LinearLayout root to bind. bind finds the gridPoster and gridTitle children by id and keeps them
 * with the root in final fields. If the root lacks either child, bind throws a
 * NullPointerException naming that id, and gridPoster is checked first.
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

public final class ItemPosterGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView gridPoster;

  @NonNull
  public final TextView gridTitle;

  private ItemPosterGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView gridPoster,
      @NonNull TextView gridTitle) {
    this.rootView = rootView;
    this.gridPoster = gridPoster;
    this.gridTitle = gridTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPosterGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPosterGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately by addView, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_poster_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPosterGridBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A failed lookup breaks here with id still set, so the error below names that view.
    missingId: {
      id = R.id.gridPoster;
      ImageView gridPoster = ViewBindings.findChildViewById(rootView, id);
      if (gridPoster == null) {
        break missingId;
      }

      id = R.id.gridTitle;
      TextView gridTitle = ViewBindings.findChildViewById(rootView, id);
      if (gridTitle == null) {
        break missingId;
      }

      // Both views were found; the cast requires the root to be a LinearLayout.
      return new ItemPosterGridBinding((LinearLayout) rootView, gridPoster, gridTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
