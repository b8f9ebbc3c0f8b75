/*
 * Builds a typed handle on the item_live_hero layout. inflate creates the view tree from that
 * layout and hands its root to bind. bind looks up five required child views by id and stores
 * them, with the FrameLayout root, in final fields. bind can also be called on its own with a root
 * inflated elsewhere. Either path throws a NullPointerException naming the first id it cannot
 * find, so a binding that is returned holds every view.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;
import com.bririro.tv.ui.common.FadeBottomImageView;

public final class ItemLiveHeroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FadeBottomImageView liveHeroBackdrop;

  @NonNull
  public final TextView liveHeroBadge;

  @NonNull
  public final Button liveHeroPlay;

  @NonNull
  public final TextView liveHeroSubtitle;

  @NonNull
  public final TextView liveHeroTitle;

  /**
   * Private, so instances come only from bind, and only after every lookup has succeeded.
   */
  private ItemLiveHeroBinding(@NonNull FrameLayout rootView,
      @NonNull FadeBottomImageView liveHeroBackdrop, @NonNull TextView liveHeroBadge,
      @NonNull Button liveHeroPlay, @NonNull TextView liveHeroSubtitle,
      @NonNull TextView liveHeroTitle) {
    this.rootView = rootView;
    this.liveHeroBackdrop = liveHeroBackdrop;
    this.liveHeroBadge = liveHeroBadge;
    this.liveHeroPlay = liveHeroPlay;
    this.liveHeroSubtitle = liveHeroSubtitle;
    this.liveHeroTitle = liveHeroTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveHeroBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false; with no parent the inflater builds no layout params
    // for the root, so its layout_ attributes from XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout params apply to the root; attaching is done by hand
    // below, so when attachToParent is true the parent must be non-null.
    View root = inflater.inflate(R.layout.item_live_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveHeroBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // A labeled block: a failed lookup breaks to the reporting code after it, and only full
    // success returns from inside.
    missingId: {
      id = R.id.liveHeroBackdrop;
      FadeBottomImageView liveHeroBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (liveHeroBackdrop == null) {
        break missingId;
      }

      id = R.id.liveHeroBadge;
      TextView liveHeroBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveHeroBadge == null) {
        break missingId;
      }

      id = R.id.liveHeroPlay;
      Button liveHeroPlay = ViewBindings.findChildViewById(rootView, id);
      if (liveHeroPlay == null) {
        break missingId;
      }

      id = R.id.liveHeroSubtitle;
      TextView liveHeroSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (liveHeroSubtitle == null) {
        break missingId;
      }

      id = R.id.liveHeroTitle;
      TextView liveHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveHeroTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ItemLiveHeroBinding((FrameLayout) rootView, liveHeroBackdrop, liveHeroBadge,
          liveHeroPlay, liveHeroSubtitle, liveHeroTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
