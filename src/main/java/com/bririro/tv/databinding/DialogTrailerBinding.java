/*
 * Gives typed access to the trailer dialog layout: a FrameLayout root holding a YouTubePlayerView
 * from the android-youtube-player library and a ProgressBar. inflate creates the tree from
 * R.layout.dialog_trailer and hands it to bind. bind requires both children before it constructs
 * the holder.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.bririro.tv.R;

public final class DialogTrailerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final YouTubePlayerView popupTrailer;

  @NonNull
  public final ProgressBar popupTrailerLoading;

  private DialogTrailerBinding(@NonNull FrameLayout rootView,
      @NonNull YouTubePlayerView popupTrailer, @NonNull ProgressBar popupTrailerLoading) {
    this.rootView = rootView;
    this.popupTrailer = popupTrailer;
    this.popupTrailerLoading = popupTrailerLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTrailerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTrailerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root its layout params without attaching it. The
    // explicit addView handles attachment and throws on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_trailer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTrailerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      // The player view is checked first, so if both views are missing the reported id is
      // popupTrailer.
      id = R.id.popupTrailer;
      YouTubePlayerView popupTrailer = ViewBindings.findChildViewById(rootView, id);
      if (popupTrailer == null) {
        break missingId;
      }

      id = R.id.popupTrailerLoading;
      ProgressBar popupTrailerLoading = ViewBindings.findChildViewById(rootView, id);
      if (popupTrailerLoading == null) {
        break missingId;
      }

      // Casting assumes the layout root is a FrameLayout; a different root raises
      // ClassCastException.
      return new DialogTrailerBinding((FrameLayout) rootView, popupTrailer, popupTrailerLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
