/*
 * Binds the twenty-three child views of R.layout.item_hero, whose root is a FrameLayout, to typed
 * fields. The inflate overloads build the tree and pass it to bind. bind resolves each ID in the
 * order of the constructor parameters and hands every view to the private constructor only when
 * all are found. The first missing ID ends construction with a NullPointerException carrying that
 * ID's resource name, so a caller either gets every field filled or no binding at all.
 * heroBackdrop is typed as FadeBottomImageView, so the layout must declare that class, or a
 * subclass of it, at that ID.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;
import com.bririro.tv.ui.common.FadeBottomImageView;

public final class ItemHeroBinding implements ViewBinding {
  /**
   * Unlike the other item bindings, the root here is a FrameLayout. getRoot returns it with that
   * type, and bind casts to it.
   */
  private final FrameLayout rootView;

  public final ImageView heroAdd;

  /**
   * Typed as the custom FadeBottomImageView rather than ImageView, so callers can use that class's
   * own members without casting.
   */
  public final FadeBottomImageView heroBackdrop;

  public final LinearLayout heroButtons;

  public final LinearLayout heroContent;

  public final TextView heroImdbBadge;

  public final TextView heroImdbScore;

  public final ImageView heroInfo;

  public final ImageView heroLogo;

  public final TextView heroMeta;

  public final TextView heroOverview;

  public final Button heroPlay;

  public final ImageView heroPoster;

  public final TextView heroPosterBadge;

  public final FrameLayout heroPosterCard;

  public final ImageView heroPosterFav;

  public final ImageView heroPosterInfo;

  public final ImageView heroPosterPlay;

  public final TextView heroRatingBadge;

  public final LinearLayout heroRatingsRow;

  public final TextView heroRtText;

  public final TextView heroStreamWarning;

  public final LinearLayout heroSynopsisCard;

  public final TextView heroTitle;

  /**
   * Parameters follow the same order as the lookups in bind. Because this constructor is private,
   * bind is its only caller, and every argument it receives has already been checked for null.
   */
  private ItemHeroBinding(@NonNull FrameLayout rootView, @NonNull ImageView heroAdd,
      @NonNull FadeBottomImageView heroBackdrop, @NonNull LinearLayout heroButtons,
      @NonNull LinearLayout heroContent, @NonNull TextView heroImdbBadge,
      @NonNull TextView heroImdbScore, @NonNull ImageView heroInfo, @NonNull ImageView heroLogo,
      @NonNull TextView heroMeta, @NonNull TextView heroOverview, @NonNull Button heroPlay,
      @NonNull ImageView heroPoster, @NonNull TextView heroPosterBadge,
      @NonNull FrameLayout heroPosterCard, @NonNull ImageView heroPosterFav,
      @NonNull ImageView heroPosterInfo, @NonNull ImageView heroPosterPlay,
      @NonNull TextView heroRatingBadge, @NonNull LinearLayout heroRatingsRow,
      @NonNull TextView heroRtText, @NonNull TextView heroStreamWarning,
      @NonNull LinearLayout heroSynopsisCard, @NonNull TextView heroTitle) {
    this.rootView = rootView;
    this.heroAdd = heroAdd;
    this.heroBackdrop = heroBackdrop;
    this.heroButtons = heroButtons;
    this.heroContent = heroContent;
    this.heroImdbBadge = heroImdbBadge;
    this.heroImdbScore = heroImdbScore;
    this.heroInfo = heroInfo;
    this.heroLogo = heroLogo;
    this.heroMeta = heroMeta;
    this.heroOverview = heroOverview;
    this.heroPlay = heroPlay;
    this.heroPoster = heroPoster;
    this.heroPosterBadge = heroPosterBadge;
    this.heroPosterCard = heroPosterCard;
    this.heroPosterFav = heroPosterFav;
    this.heroPosterInfo = heroPosterInfo;
    this.heroPosterPlay = heroPosterPlay;
    this.heroRatingBadge = heroRatingBadge;
    this.heroRatingsRow = heroRatingsRow;
    this.heroRtText = heroRtText;
    this.heroStreamWarning = heroStreamWarning;
    this.heroSynopsisCard = heroSynopsisCard;
    this.heroTitle = heroTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHeroBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root element's layout_ attributes, so the caller must
    // give the root LayoutParams before adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHeroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the parent only supplies LayoutParams. Attaching, when
    // requested, happens through addView below, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.item_hero, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHeroBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // The block exits on the first null with id still holding that view's ID. For instance, if
    // heroPoster and heroTitle were both absent, the message would name heroPoster, because it is
    // looked up earlier.
    missingId: {
      id = R.id.heroAdd;
      ImageView heroAdd = ViewBindings.findChildViewById(rootView, id);
      if (heroAdd == null) {
        break missingId;
      }

      id = R.id.heroBackdrop;
      // The result is cast to FadeBottomImageView at this assignment, so a plain ImageView
      // carrying this ID throws ClassCastException here rather than reporting a missing view.
      FadeBottomImageView heroBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (heroBackdrop == null) {
        break missingId;
      }

      id = R.id.heroButtons;
      LinearLayout heroButtons = ViewBindings.findChildViewById(rootView, id);
      if (heroButtons == null) {
        break missingId;
      }

      id = R.id.heroContent;
      LinearLayout heroContent = ViewBindings.findChildViewById(rootView, id);
      if (heroContent == null) {
        break missingId;
      }

      id = R.id.heroImdbBadge;
      TextView heroImdbBadge = ViewBindings.findChildViewById(rootView, id);
      if (heroImdbBadge == null) {
        break missingId;
      }

      id = R.id.heroImdbScore;
      TextView heroImdbScore = ViewBindings.findChildViewById(rootView, id);
      if (heroImdbScore == null) {
        break missingId;
      }

      id = R.id.heroInfo;
      ImageView heroInfo = ViewBindings.findChildViewById(rootView, id);
      if (heroInfo == null) {
        break missingId;
      }

      id = R.id.heroLogo;
      ImageView heroLogo = ViewBindings.findChildViewById(rootView, id);
      if (heroLogo == null) {
        break missingId;
      }

      id = R.id.heroMeta;
      TextView heroMeta = ViewBindings.findChildViewById(rootView, id);
      if (heroMeta == null) {
        break missingId;
      }

      id = R.id.heroOverview;
      TextView heroOverview = ViewBindings.findChildViewById(rootView, id);
      if (heroOverview == null) {
        break missingId;
      }

      id = R.id.heroPlay;
      // heroPlay is declared as Button, so the element with this ID must be a Button or a subclass
      // of it.
      Button heroPlay = ViewBindings.findChildViewById(rootView, id);
      if (heroPlay == null) {
        break missingId;
      }

      id = R.id.heroPoster;
      ImageView heroPoster = ViewBindings.findChildViewById(rootView, id);
      if (heroPoster == null) {
        break missingId;
      }

      id = R.id.heroPosterBadge;
      TextView heroPosterBadge = ViewBindings.findChildViewById(rootView, id);
      if (heroPosterBadge == null) {
        break missingId;
      }

      id = R.id.heroPosterCard;
      // heroPosterCard is found among the descendants of rootView like every other view here. The
      // root FrameLayout is a separate object, held only in rootView.
      FrameLayout heroPosterCard = ViewBindings.findChildViewById(rootView, id);
      if (heroPosterCard == null) {
        break missingId;
      }

      id = R.id.heroPosterFav;
      ImageView heroPosterFav = ViewBindings.findChildViewById(rootView, id);
      if (heroPosterFav == null) {
        break missingId;
      }

      id = R.id.heroPosterInfo;
      ImageView heroPosterInfo = ViewBindings.findChildViewById(rootView, id);
      if (heroPosterInfo == null) {
        break missingId;
      }

      id = R.id.heroPosterPlay;
      ImageView heroPosterPlay = ViewBindings.findChildViewById(rootView, id);
      if (heroPosterPlay == null) {
        break missingId;
      }

      id = R.id.heroRatingBadge;
      TextView heroRatingBadge = ViewBindings.findChildViewById(rootView, id);
      if (heroRatingBadge == null) {
        break missingId;
      }

      id = R.id.heroRatingsRow;
      LinearLayout heroRatingsRow = ViewBindings.findChildViewById(rootView, id);
      if (heroRatingsRow == null) {
        break missingId;
      }

      id = R.id.heroRtText;
      TextView heroRtText = ViewBindings.findChildViewById(rootView, id);
      if (heroRtText == null) {
        break missingId;
      }

      id = R.id.heroStreamWarning;
      TextView heroStreamWarning = ViewBindings.findChildViewById(rootView, id);
      if (heroStreamWarning == null) {
        break missingId;
      }

      id = R.id.heroSynopsisCard;
      LinearLayout heroSynopsisCard = ViewBindings.findChildViewById(rootView, id);
      if (heroSynopsisCard == null) {
        break missingId;
      }

      id = R.id.heroTitle;
      TextView heroTitle = ViewBindings.findChildViewById(rootView, id);
      if (heroTitle == null) {
        break missingId;
      }

      // Reached only after all twenty-three lookups succeed. A top element that is not a
      // FrameLayout fails at this cast.
      return new ItemHeroBinding((FrameLayout) rootView, heroAdd, heroBackdrop, heroButtons,
          heroContent, heroImdbBadge, heroImdbScore, heroInfo, heroLogo, heroMeta, heroOverview,
          heroPlay, heroPoster, heroPosterBadge, heroPosterCard, heroPosterFav, heroPosterInfo,
          heroPosterPlay, heroRatingBadge, heroRatingsRow, heroRtText, heroStreamWarning,
          heroSynopsisCard, heroTitle);
    }
    // getResourceName gives the package:type/entry form of the ID recorded by the last lookup
    // attempted, which is the view that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
