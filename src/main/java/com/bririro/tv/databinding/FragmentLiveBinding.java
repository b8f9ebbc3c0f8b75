/*
 * Holds the views of the live screen layout: a FrameLayout root with a RecyclerView, a ProgressBar
 * and two TextViews. inflate creates the tree from R.layout.fragment_live and always finishes in
 * bind. bind checks liveEmpty, liveList, liveProgress and noLiveBanner in that order and builds
 * the holder only when all four exist. Fields are final and set once, so the binding keeps
 * pointing at this tree for its whole life.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView liveEmpty;

  @NonNull
  public final RecyclerView liveList;

  @NonNull
  public final ProgressBar liveProgress;

  @NonNull
  public final TextView noLiveBanner;

  private FragmentLiveBinding(@NonNull FrameLayout rootView, @NonNull TextView liveEmpty,
      @NonNull RecyclerView liveList, @NonNull ProgressBar liveProgress,
      @NonNull TextView noLiveBanner) {
    this.rootView = rootView;
    this.liveEmpty = liveEmpty;
    this.liveList = liveList;
    this.liveProgress = liveProgress;
    this.noLiveBanner = noLiveBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the caller to place getRoot() and supply
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below does that instead, and attachToParent
    // true with a null parent throws there.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    missingId: {
      id = R.id.liveEmpty;
      TextView liveEmpty = ViewBindings.findChildViewById(rootView, id);
      if (liveEmpty == null) {
        break missingId;
      }

      id = R.id.liveList;
      RecyclerView liveList = ViewBindings.findChildViewById(rootView, id);
      if (liveList == null) {
        break missingId;
      }

      id = R.id.liveProgress;
      ProgressBar liveProgress = ViewBindings.findChildViewById(rootView, id);
      if (liveProgress == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all four ids resolved under
      // rootView.
      id = R.id.noLiveBanner;
      TextView noLiveBanner = ViewBindings.findChildViewById(rootView, id);
      if (noLiveBanner == null) {
        break missingId;
      }

      return new FragmentLiveBinding((FrameLayout) rootView, liveEmpty, liveList, liveProgress,
          noLiveBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
