/*
 * Wraps the views of the R.layout.item_card layout so callers reach each one through a typed field
 * instead of doing their own lookups. Both inflate overloads build the view tree and hand it to
 * bind, which finds all thirteen child views by ID and passes them to the private constructor.
 * bind can also be called directly on a tree that was inflated elsewhere. The constructor is
 * private and bind calls it only after every lookup has succeeded, so each field of a finished
 * binding refers to a view that is present. A missing view stops construction with an exception
 * naming its ID, so a caller never receives a partly filled binding.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class ItemCardBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind casts the view it is given to
   * LinearLayout, so the layout's top element must be one or bind fails with ClassCastException.
   */
  private final LinearLayout rootView;

  public final FrameLayout cardArtFrame;

  public final View cardBorder;

  public final LinearLayout cardCwGroup;

  public final ImageView cardCwPlay;

  public final View cardCwScrim;

  public final View cardDim;

  public final ImageView cardLogo;

  public final TextView cardMetaOverlay;

  public final View cardMetaScrim;

  public final ImageView cardPoster;

  public final ProgressBar cardProgress;

  public final TextView cardProgressLabel;

  public final TextView cardTitle;

  private ItemCardBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout cardArtFrame,
      @NonNull View cardBorder, @NonNull LinearLayout cardCwGroup, @NonNull ImageView cardCwPlay,
      @NonNull View cardCwScrim, @NonNull View cardDim, @NonNull ImageView cardLogo,
      @NonNull TextView cardMetaOverlay, @NonNull View cardMetaScrim, @NonNull ImageView cardPoster,
      @NonNull ProgressBar cardProgress, @NonNull TextView cardProgressLabel,
      @NonNull TextView cardTitle) {
    this.rootView = rootView;
    this.cardArtFrame = cardArtFrame;
    this.cardBorder = cardBorder;
    this.cardCwGroup = cardCwGroup;
    this.cardCwPlay = cardCwPlay;
    this.cardCwScrim = cardCwScrim;
    this.cardDim = cardDim;
    this.cardLogo = cardLogo;
    this.cardMetaOverlay = cardMetaOverlay;
    this.cardMetaScrim = cardMetaScrim;
    this.cardPoster = cardPoster;
    this.cardProgress = cardProgress;
    this.cardProgressLabel = cardProgressLabel;
    this.cardTitle = cardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so the layout_
    // attributes on the root element are dropped. Use the three-argument form when the card will
    // sit in a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot always false lets the inflater size the root using the
    // parent's LayoutParams without attaching it. Attaching, when asked, is done just below with
    // addView, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // The labeled block runs the lookups in the same order as the constructor parameters. The
    // first null breaks out with id still holding that view's ID, so if cardLogo and cardPoster
    // were both absent, the message would name cardLogo.
    missingId: {
      id = R.id.cardArtFrame;
      // The generic return type is inferred from the variable, so a view that has this ID but is
      // of another class fails here with ClassCastException rather than coming back as null.
      FrameLayout cardArtFrame = ViewBindings.findChildViewById(rootView, id);
      if (cardArtFrame == null) {
        break missingId;
      }

      id = R.id.cardBorder;
      View cardBorder = ViewBindings.findChildViewById(rootView, id);
      if (cardBorder == null) {
        break missingId;
      }

      id = R.id.cardCwGroup;
      LinearLayout cardCwGroup = ViewBindings.findChildViewById(rootView, id);
      if (cardCwGroup == null) {
        break missingId;
      }

      id = R.id.cardCwPlay;
      ImageView cardCwPlay = ViewBindings.findChildViewById(rootView, id);
      if (cardCwPlay == null) {
        break missingId;
      }

      id = R.id.cardCwScrim;
      View cardCwScrim = ViewBindings.findChildViewById(rootView, id);
      if (cardCwScrim == null) {
        break missingId;
      }

      id = R.id.cardDim;
      View cardDim = ViewBindings.findChildViewById(rootView, id);
      if (cardDim == null) {
        break missingId;
      }

      id = R.id.cardLogo;
      ImageView cardLogo = ViewBindings.findChildViewById(rootView, id);
      if (cardLogo == null) {
        break missingId;
      }

      id = R.id.cardMetaOverlay;
      TextView cardMetaOverlay = ViewBindings.findChildViewById(rootView, id);
      if (cardMetaOverlay == null) {
        break missingId;
      }

      id = R.id.cardMetaScrim;
      View cardMetaScrim = ViewBindings.findChildViewById(rootView, id);
      if (cardMetaScrim == null) {
        break missingId;
      }

      id = R.id.cardPoster;
      ImageView cardPoster = ViewBindings.findChildViewById(rootView, id);
      if (cardPoster == null) {
        break missingId;
      }

      id = R.id.cardProgress;
      ProgressBar cardProgress = ViewBindings.findChildViewById(rootView, id);
      if (cardProgress == null) {
        break missingId;
      }

      id = R.id.cardProgressLabel;
      TextView cardProgressLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardProgressLabel == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null, which is what lets the
      // constructor's @NonNull parameters hold.
      return new ItemCardBinding((LinearLayout) rootView, cardArtFrame, cardBorder, cardCwGroup,
          cardCwPlay, cardCwScrim, cardDim, cardLogo, cardMetaOverlay, cardMetaScrim, cardPoster,
          cardProgress, cardProgressLabel, cardTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, which keeps the
    // thrown message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
