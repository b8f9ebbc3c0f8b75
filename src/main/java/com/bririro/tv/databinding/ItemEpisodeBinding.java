/*
 * Exposes the overview, still and title views of R.layout.item_episode as typed fields. Inflation
 * goes through inflate and then bind. bind finds each view by ID and builds the binding only if
 * all three exist, throwing with the missing view's resource name otherwise.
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

public final class ItemEpisodeBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView episodeOverview;

  public final ImageView episodeStill;

  public final TextView episodeTitle;

  private ItemEpisodeBinding(@NonNull LinearLayout rootView, @NonNull TextView episodeOverview,
      @NonNull ImageView episodeStill, @NonNull TextView episodeTitle) {
    this.rootView = rootView;
    this.episodeOverview = episodeOverview;
    this.episodeStill = episodeStill;
    this.episodeTitle = episodeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent, so the root's layout_ attributes are not
    // turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. A true attachToParent makes addView attach the
    // root, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Checks stop at the first null. With episodeStill and episodeTitle both missing, the
    // exception names episodeStill.
    missingId: {
      id = R.id.episodeOverview;
      TextView episodeOverview = ViewBindings.findChildViewById(rootView, id);
      if (episodeOverview == null) {
        break missingId;
      }

      id = R.id.episodeStill;
      ImageView episodeStill = ViewBindings.findChildViewById(rootView, id);
      if (episodeStill == null) {
        break missingId;
      }

      id = R.id.episodeTitle;
      TextView episodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (episodeTitle == null) {
        break missingId;
      }

      // The top element of the layout must be a LinearLayout for this cast to succeed.
      return new ItemEpisodeBinding((LinearLayout) rootView, episodeOverview, episodeStill,
          episodeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
