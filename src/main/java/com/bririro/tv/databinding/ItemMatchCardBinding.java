/*
 * Wraps the item_match_card layout in a typed holder of ten named child views plus its
 * LinearLayout root. inflate builds the tree from the layout and passes the root to bind, and bind
 * can also be used on its own with a root inflated elsewhere. Lookups run in a fixed order from
 * awayBadge to vsText. The first missing id stops the search and is reported by resource name in a
 * NullPointerException, so a constructed binding never has a null field. The fields are final and
 * set once, so callers read them directly without further lookups.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class ItemMatchCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView awayBadge;

  @NonNull
  public final ImageView homeBadge;

  @NonNull
  public final TextView liveBadge;

  @NonNull
  public final FrameLayout matchArtFrame;

  /**
   * Typed as plain View, so only View's own methods are available through this field.
   */
  @NonNull
  public final View matchBorder;

  @NonNull
  public final TextView matchFallbackLabel;

  @NonNull
  public final ImageView matchPoster;

  @NonNull
  public final TextView matchTime;

  @NonNull
  public final TextView matchTitle;

  @NonNull
  public final TextView vsText;

  /**
   * Reached only from bind; the argument order must match the call there, because several
   * parameters share a type and a swap would still compile.
   */
  private ItemMatchCardBinding(@NonNull LinearLayout rootView, @NonNull ImageView awayBadge,
      @NonNull ImageView homeBadge, @NonNull TextView liveBadge,
      @NonNull FrameLayout matchArtFrame, @NonNull View matchBorder,
      @NonNull TextView matchFallbackLabel, @NonNull ImageView matchPoster,
      @NonNull TextView matchTime, @NonNull TextView matchTitle, @NonNull TextView vsText) {
    this.rootView = rootView;
    this.awayBadge = awayBadge;
    this.homeBadge = homeBadge;
    this.liveBadge = liveBadge;
    this.matchArtFrame = matchArtFrame;
    this.matchBorder = matchBorder;
    this.matchFallbackLabel = matchFallbackLabel;
    this.matchPoster = matchPoster;
    this.matchTime = matchTime;
    this.matchTitle = matchTitle;
    this.vsText = vsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMatchCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from XML are not turned into layout params;
    // use the three-argument form when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMatchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the layout root itself; addView below does
    // the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_match_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMatchCardBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Each check breaks out of this block on a null result, leaving id holding the failing id; if
    // two views are missing, only the earlier one in this order is named.
    missingId: {
      id = R.id.awayBadge;
      ImageView awayBadge = ViewBindings.findChildViewById(rootView, id);
      if (awayBadge == null) {
        break missingId;
      }

      id = R.id.homeBadge;
      ImageView homeBadge = ViewBindings.findChildViewById(rootView, id);
      if (homeBadge == null) {
        break missingId;
      }

      id = R.id.liveBadge;
      TextView liveBadge = ViewBindings.findChildViewById(rootView, id);
      if (liveBadge == null) {
        break missingId;
      }

      id = R.id.matchArtFrame;
      FrameLayout matchArtFrame = ViewBindings.findChildViewById(rootView, id);
      if (matchArtFrame == null) {
        break missingId;
      }

      id = R.id.matchBorder;
      View matchBorder = ViewBindings.findChildViewById(rootView, id);
      if (matchBorder == null) {
        break missingId;
      }

      id = R.id.matchFallbackLabel;
      TextView matchFallbackLabel = ViewBindings.findChildViewById(rootView, id);
      if (matchFallbackLabel == null) {
        break missingId;
      }

      id = R.id.matchPoster;
      ImageView matchPoster = ViewBindings.findChildViewById(rootView, id);
      if (matchPoster == null) {
        break missingId;
      }

      id = R.id.matchTime;
      TextView matchTime = ViewBindings.findChildViewById(rootView, id);
      if (matchTime == null) {
        break missingId;
      }

      id = R.id.matchTitle;
      TextView matchTitle = ViewBindings.findChildViewById(rootView, id);
      if (matchTitle == null) {
        break missingId;
      }

      id = R.id.vsText;
      TextView vsText = ViewBindings.findChildViewById(rootView, id);
      if (vsText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemMatchCardBinding((LinearLayout) rootView, awayBadge, homeBadge, liveBadge,
          matchArtFrame, matchBorder, matchFallbackLabel, matchPoster, matchTime, matchTitle,
          vsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
