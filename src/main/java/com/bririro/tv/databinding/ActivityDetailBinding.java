/*
 * Wraps one inflated detail-screen layout and gives typed, non-null fields for its views, so
 * callers can skip repeated lookups and casts. Both inflate methods inflate the layout resource
 * and pass the result to bind. bind looks up each required view by ID beneath the given root and
 * only then calls the private constructor. The binding keeps no state beyond these final
 * references, and they are fixed once the object exists.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;
import com.bririro.tv.ui.common.FadeBottomImageView;

/**
 * Instances come only from inflate or bind, because the constructor is private. That is what
 * guarantees every field was found before the object was built.
 */
public final class ActivityDetailBinding implements ViewBinding {
  /**
   * Holds the view that bind was given, cast to FrameLayout. getRoot returns it, and a caller
   * normally attaches or displays it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView castHeader;

  @NonNull
  public final RecyclerView castList;

  @NonNull
  public final ImageView detailBack;

  @NonNull
  public final FadeBottomImageView detailBackdrop;

  @NonNull
  public final ImageView detailBgBlur;

  @NonNull
  public final View detailBgScrim;

  @NonNull
  public final LinearLayout detailButtonsRow;

  @NonNull
  public final TextView detailDurationCorner;

  @NonNull
  public final Button detailFavorite;

  @NonNull
  public final FrameLayout detailHero;

  @NonNull
  public final LinearLayout detailHeroContent;

  @NonNull
  public final TextView detailImdbBadge;

  @NonNull
  public final TextView detailImdbScore;

  @NonNull
  public final TextView detailInfo;

  @NonNull
  public final ImageView detailLogo;

  @NonNull
  public final TextView detailMeta;

  @NonNull
  public final LinearLayout detailMetaRow;

  @NonNull
  public final TextView detailOverview;

  @NonNull
  public final Button detailPlay;

  @NonNull
  public final ImageView detailPlayTop;

  @NonNull
  public final TextView detailRatingBadge;

  @NonNull
  public final TextView detailRtText;

  @NonNull
  public final NestedScrollView detailScroll;

  @NonNull
  public final TextView detailStreamWarning;

  @NonNull
  public final TextView detailTitle;

  @NonNull
  public final Button detailTrailer;

  @NonNull
  public final Button detailWatchParty;

  @NonNull
  public final TextView detailYearCorner;

  @NonNull
  public final RecyclerView episodesList;

  @NonNull
  public final LinearLayout seasonRow;

  @NonNull
  public final HorizontalScrollView seasonScroll;

  @NonNull
  public final TextView similarHeader;

  @NonNull
  public final RecyclerView similarList;

  /**
   * Only copies references and does no lookups or checks of its own. Its sole caller, bind, has
   * already verified that no argument is null.
   */
  private ActivityDetailBinding(@NonNull FrameLayout rootView, @NonNull TextView castHeader,
      @NonNull RecyclerView castList, @NonNull ImageView detailBack,
      @NonNull FadeBottomImageView detailBackdrop, @NonNull ImageView detailBgBlur,
      @NonNull View detailBgScrim, @NonNull LinearLayout detailButtonsRow,
      @NonNull TextView detailDurationCorner, @NonNull Button detailFavorite,
      @NonNull FrameLayout detailHero, @NonNull LinearLayout detailHeroContent,
      @NonNull TextView detailImdbBadge, @NonNull TextView detailImdbScore,
      @NonNull TextView detailInfo, @NonNull ImageView detailLogo, @NonNull TextView detailMeta,
      @NonNull LinearLayout detailMetaRow, @NonNull TextView detailOverview,
      @NonNull Button detailPlay, @NonNull ImageView detailPlayTop, @NonNull TextView detailRatingBadge,
      @NonNull TextView detailRtText, @NonNull NestedScrollView detailScroll,
      @NonNull TextView detailStreamWarning, @NonNull TextView detailTitle,
      @NonNull Button detailTrailer, @NonNull Button detailWatchParty,
      @NonNull TextView detailYearCorner, @NonNull RecyclerView episodesList,
      @NonNull LinearLayout seasonRow, @NonNull HorizontalScrollView seasonScroll,
      @NonNull TextView similarHeader, @NonNull RecyclerView similarList) {
    this.rootView = rootView;
    this.castHeader = castHeader;
    this.castList = castList;
    this.detailBack = detailBack;
    this.detailBackdrop = detailBackdrop;
    this.detailBgBlur = detailBgBlur;
    this.detailBgScrim = detailBgScrim;
    this.detailButtonsRow = detailButtonsRow;
    this.detailDurationCorner = detailDurationCorner;
    this.detailFavorite = detailFavorite;
    this.detailHero = detailHero;
    this.detailHeroContent = detailHeroContent;
    this.detailImdbBadge = detailImdbBadge;
    this.detailImdbScore = detailImdbScore;
    this.detailInfo = detailInfo;
    this.detailLogo = detailLogo;
    this.detailMeta = detailMeta;
    this.detailMetaRow = detailMetaRow;
    this.detailOverview = detailOverview;
    this.detailPlay = detailPlay;
    this.detailPlayTop = detailPlayTop;
    this.detailRatingBadge = detailRatingBadge;
    this.detailRtText = detailRtText;
    this.detailScroll = detailScroll;
    this.detailStreamWarning = detailStreamWarning;
    this.detailTitle = detailTitle;
    this.detailTrailer = detailTrailer;
    this.detailWatchParty = detailWatchParty;
    this.detailYearCorner = detailYearCorner;
    this.episodesList = episodesList;
    this.seasonRow = seasonRow;
    this.seasonScroll = seasonScroll;
    this.similarHeader = similarHeader;
    this.similarList = similarList;
  }

  /**
   * Returns the exact root passed to bind, typed as FrameLayout instead of View to match the cast
   * done in bind.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. The returned root is detached, and the caller is
   * expected to place it, for example as an activity's content view.
   */
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false. With attachToParent true and a null
   * parent, the addView call below would fail with a NullPointerException.
   */
  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so inflate returns the layout's own root rather than
    // the parent. bind needs that layout root as its starting point, and the attachment is then
    // done explicitly below.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      // The root is added only after full inflation. If a required view is missing, bind will
      // still throw afterwards, leaving the root already added to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated view tree whose root is a FrameLayout containing every required
   * ID. It returns a fully populated binding or throws, never a partial one.
   */
  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    // Always holds the ID of the lookup in progress. When a lookup fails and control jumps out of
    // the block, this value names the view that was not found.
    int id;
    // The labeled block lets each failed check exit with a single break into the shared error
    // path. No null checks are nested and no flag variable is needed.
    missingId: {
      id = R.id.castHeader;
      // Each lookup is generic and returns the type of the local it is assigned to. A view found
      // under this ID but of a different class would fail with a ClassCastException rather than a
      // null result.
      TextView castHeader = ViewBindings.findChildViewById(rootView, id);
      if (castHeader == null) {
        break missingId;
      }

      // Lookups run in a fixed order, one per field, and stop at the first miss. For example, if
      // castHeader exists but castList does not, the exception reports castList, and no later IDs
      // are checked.
      id = R.id.castList;
      RecyclerView castList = ViewBindings.findChildViewById(rootView, id);
      if (castList == null) {
        break missingId;
      }

      id = R.id.detailBack;
      ImageView detailBack = ViewBindings.findChildViewById(rootView, id);
      if (detailBack == null) {
        break missingId;
      }

      id = R.id.detailBackdrop;
      FadeBottomImageView detailBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (detailBackdrop == null) {
        break missingId;
      }

      id = R.id.detailBgBlur;
      ImageView detailBgBlur = ViewBindings.findChildViewById(rootView, id);
      if (detailBgBlur == null) {
        break missingId;
      }

      id = R.id.detailBgScrim;
      View detailBgScrim = ViewBindings.findChildViewById(rootView, id);
      if (detailBgScrim == null) {
        break missingId;
      }

      id = R.id.detailButtonsRow;
      LinearLayout detailButtonsRow = ViewBindings.findChildViewById(rootView, id);
      if (detailButtonsRow == null) {
        break missingId;
      }

      id = R.id.detailDurationCorner;
      TextView detailDurationCorner = ViewBindings.findChildViewById(rootView, id);
      if (detailDurationCorner == null) {
        break missingId;
      }

      id = R.id.detailFavorite;
      Button detailFavorite = ViewBindings.findChildViewById(rootView, id);
      if (detailFavorite == null) {
        break missingId;
      }

      id = R.id.detailHero;
      FrameLayout detailHero = ViewBindings.findChildViewById(rootView, id);
      if (detailHero == null) {
        break missingId;
      }

      id = R.id.detailHeroContent;
      LinearLayout detailHeroContent = ViewBindings.findChildViewById(rootView, id);
      if (detailHeroContent == null) {
        break missingId;
      }

      id = R.id.detailImdbBadge;
      TextView detailImdbBadge = ViewBindings.findChildViewById(rootView, id);
      if (detailImdbBadge == null) {
        break missingId;
      }

      id = R.id.detailImdbScore;
      TextView detailImdbScore = ViewBindings.findChildViewById(rootView, id);
      if (detailImdbScore == null) {
        break missingId;
      }

      id = R.id.detailInfo;
      TextView detailInfo = ViewBindings.findChildViewById(rootView, id);
      if (detailInfo == null) {
        break missingId;
      }

      id = R.id.detailLogo;
      ImageView detailLogo = ViewBindings.findChildViewById(rootView, id);
      if (detailLogo == null) {
        break missingId;
      }

      id = R.id.detailMeta;
      TextView detailMeta = ViewBindings.findChildViewById(rootView, id);
      if (detailMeta == null) {
        break missingId;
      }

      id = R.id.detailMetaRow;
      LinearLayout detailMetaRow = ViewBindings.findChildViewById(rootView, id);
      if (detailMetaRow == null) {
        break missingId;
      }

      id = R.id.detailOverview;
      TextView detailOverview = ViewBindings.findChildViewById(rootView, id);
      if (detailOverview == null) {
        break missingId;
      }

      id = R.id.detailPlay;
      Button detailPlay = ViewBindings.findChildViewById(rootView, id);
      if (detailPlay == null) {
        break missingId;
      }

      id = R.id.detailPlayTop;
      ImageView detailPlayTop = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayTop == null) {
        break missingId;
      }

      id = R.id.detailRatingBadge;
      TextView detailRatingBadge = ViewBindings.findChildViewById(rootView, id);
      if (detailRatingBadge == null) {
        break missingId;
      }

      id = R.id.detailRtText;
      TextView detailRtText = ViewBindings.findChildViewById(rootView, id);
      if (detailRtText == null) {
        break missingId;
      }

      // detailScroll is looked up under rootView like the others, so views nested inside it, such
      // as the later lists, are still reached by the same search from the root.
      id = R.id.detailScroll;
      NestedScrollView detailScroll = ViewBindings.findChildViewById(rootView, id);
      if (detailScroll == null) {
        break missingId;
      }

      id = R.id.detailStreamWarning;
      TextView detailStreamWarning = ViewBindings.findChildViewById(rootView, id);
      if (detailStreamWarning == null) {
        break missingId;
      }

      id = R.id.detailTitle;
      TextView detailTitle = ViewBindings.findChildViewById(rootView, id);
      if (detailTitle == null) {
        break missingId;
      }

      id = R.id.detailTrailer;
      Button detailTrailer = ViewBindings.findChildViewById(rootView, id);
      if (detailTrailer == null) {
        break missingId;
      }

      id = R.id.detailWatchParty;
      Button detailWatchParty = ViewBindings.findChildViewById(rootView, id);
      if (detailWatchParty == null) {
        break missingId;
      }

      id = R.id.detailYearCorner;
      TextView detailYearCorner = ViewBindings.findChildViewById(rootView, id);
      if (detailYearCorner == null) {
        break missingId;
      }

      id = R.id.episodesList;
      RecyclerView episodesList = ViewBindings.findChildViewById(rootView, id);
      if (episodesList == null) {
        break missingId;
      }

      id = R.id.seasonRow;
      LinearLayout seasonRow = ViewBindings.findChildViewById(rootView, id);
      if (seasonRow == null) {
        break missingId;
      }

      id = R.id.seasonScroll;
      HorizontalScrollView seasonScroll = ViewBindings.findChildViewById(rootView, id);
      if (seasonScroll == null) {
        break missingId;
      }

      id = R.id.similarHeader;
      TextView similarHeader = ViewBindings.findChildViewById(rootView, id);
      if (similarHeader == null) {
        break missingId;
      }

      id = R.id.similarList;
      RecyclerView similarList = ViewBindings.findChildViewById(rootView, id);
      if (similarList == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast assumes the layout's top element is a
      // FrameLayout, and a different root type fails here with a ClassCastException.
      return new ActivityDetailBinding((FrameLayout) rootView, castHeader, castList, detailBack,
          detailBackdrop, detailBgBlur, detailBgScrim, detailButtonsRow, detailDurationCorner,
          detailFavorite, detailHero, detailHeroContent, detailImdbBadge, detailImdbScore,
          detailInfo, detailLogo, detailMeta, detailMetaRow, detailOverview, detailPlay,
          detailPlayTop, detailRatingBadge, detailRtText, detailScroll, detailStreamWarning,
          detailTitle, detailTrailer, detailWatchParty, detailYearCorner, episodesList, seasonRow,
          seasonScroll, similarHeader, similarList);
    }
    // Runs only after a break out of missingId. getResourceName turns the integer ID into its
    // package:type/entry name for the message, and it throws Resources.NotFoundException if the ID
    // is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view is reported as a NullPointerException whose message carries the
    // resolved resource name, so the failing ID is identifiable from the stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
