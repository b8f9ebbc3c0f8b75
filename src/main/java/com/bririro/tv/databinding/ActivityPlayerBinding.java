/*
 * Holds typed references to the views of the activity_player layout, whose root is a FrameLayout,
 * with one public final field per view named after its id. The two inflate overloads inflate that
 * layout detached, optionally add it to a parent, and hand the root to bind; bind can also be
 * called on a root inflated elsewhere. bind looks up 45 views by id in a fixed order and fills
 * playerRoot from the root itself. It calls the private constructor only after every lookup has
 * succeeded, so a built binding never holds a null view. The first view not found stops the
 * sequence, and bind throws with that view's resource name.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;
import com.bririro.tv.party.TvKeyboardView;
import com.bririro.tv.ui.player.AnimatedBorderView;
import com.bririro.tv.ui.player.LockedRecyclerView;

/**
 * Implements ViewBinding by returning the inflated FrameLayout from getRoot; the view fields are
 * public and final, so screen code reads them directly but cannot reassign them.
 */
public final class ActivityPlayerBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same object as playerRoot, because
   * bind passes the root view for both.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field below holds the view whose R.id has the same name; bind fills them all or
   * throws, so none is null on any instance it returns.
   */
  @NonNull
  public final ImageView audioBtn;

  @NonNull
  public final ImageView autoplayBtn;

  @NonNull
  public final ImageView chatBtn;

  @NonNull
  public final ImageView chatClose;

  @NonNull
  public final EditText chatInput;

  @NonNull
  public final FrameLayout chatInputRow;

  @NonNull
  public final RecyclerView chatList;

  @NonNull
  public final LinearLayout chatPanel;

  @NonNull
  public final View chatScrim;

  @NonNull
  public final ImageView chatSend;

  @NonNull
  public final TextView chatTyping;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final FrameLayout controlsOverlay;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final ImageView episodesBtn;

  /**
   * Found by id like the other views; the binding only holds the reference and does not attach a
   * player to it.
   */
  @NonNull
  public final PlayerView exoPlayerView;

  @NonNull
  public final ImageView forwardBtn;

  @NonNull
  public final ImageView loadingBackdrop;

  @NonNull
  public final View loadingBackdropScrim;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final TextView loadingStatus;

  @NonNull
  public final LinearLayout newMsgPill;

  @NonNull
  public final ImageView newMsgPillAvatar;

  @NonNull
  public final TextView newMsgPillName;

  @NonNull
  public final TextView newMsgPillText;

  @NonNull
  public final ImageView playPauseBtn;

  /**
   * Not looked up by id: bind casts the root view itself into this field, so playerRoot and
   * getRoot() are the same object on every instance built by bind.
   */
  @NonNull
  public final FrameLayout playerRoot;

  @NonNull
  public final TextView playerTitle;

  @NonNull
  public final ImageView qualityBtn;

  @NonNull
  public final ImageView rewindBtn;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView seekIndicator;

  @NonNull
  public final ImageView subtitleBtn;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final LockedRecyclerView trackList;

  @NonNull
  public final TextView trackPanelTitle;

  @NonNull
  public final LinearLayout trackSelectorPanel;

  /**
   * Required at bind time like every other view, so the layout must contain a view with this id or
   * bind throws.
   */
  @NonNull
  public final TvKeyboardView tvKeyboard;

  @NonNull
  public final AnimatedBorderView upNextBorder;

  @NonNull
  public final TextView upNextCountdown;

  @NonNull
  public final TextView upNextDismissBtn;

  @NonNull
  public final LinearLayout upNextPanel;

  /**
   * Declared as plain View, so callers get only View methods, such as listeners and focus, without
   * a cast.
   */
  @NonNull
  public final View upNextPlayBtn;

  @NonNull
  public final ImageView upNextStill;

  @NonNull
  public final TextView upNextTitle;

  /**
   * Required like the rest, even though its name marks it as a fallback; bind throws if the layout
   * lacks it.
   */
  @NonNull
  public final WebView webViewFallback;

  /**
   * Private, so instances come only from bind, directly or through inflate, which has already
   * checked every argument for null.
   */
  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull ImageView audioBtn,
      @NonNull ImageView autoplayBtn, @NonNull ImageView chatBtn, @NonNull ImageView chatClose,
      @NonNull EditText chatInput, @NonNull FrameLayout chatInputRow,
      @NonNull RecyclerView chatList, @NonNull LinearLayout chatPanel, @NonNull View chatScrim,
      @NonNull ImageView chatSend, @NonNull TextView chatTyping, @NonNull ImageView closeBtn,
      @NonNull FrameLayout controlsOverlay, @NonNull TextView currentTime,
      @NonNull ImageView episodesBtn, @NonNull PlayerView exoPlayerView,
      @NonNull ImageView forwardBtn, @NonNull ImageView loadingBackdrop,
      @NonNull View loadingBackdropScrim, @NonNull ProgressBar loadingSpinner,
      @NonNull TextView loadingStatus, @NonNull LinearLayout newMsgPill,
      @NonNull ImageView newMsgPillAvatar, @NonNull TextView newMsgPillName,
      @NonNull TextView newMsgPillText, @NonNull ImageView playPauseBtn,
      @NonNull FrameLayout playerRoot, @NonNull TextView playerTitle, @NonNull ImageView qualityBtn,
      @NonNull ImageView rewindBtn, @NonNull SeekBar seekBar, @NonNull TextView seekIndicator,
      @NonNull ImageView subtitleBtn, @NonNull TextView totalTime,
      @NonNull LockedRecyclerView trackList, @NonNull TextView trackPanelTitle,
      @NonNull LinearLayout trackSelectorPanel, @NonNull TvKeyboardView tvKeyboard,
      @NonNull AnimatedBorderView upNextBorder, @NonNull TextView upNextCountdown,
      @NonNull TextView upNextDismissBtn, @NonNull LinearLayout upNextPanel,
      @NonNull View upNextPlayBtn, @NonNull ImageView upNextStill, @NonNull TextView upNextTitle,
      @NonNull WebView webViewFallback) {
    // Plain assignments in field order; nothing is validated here because bind has already found
    // each view.
    this.rootView = rootView;
    this.audioBtn = audioBtn;
    this.autoplayBtn = autoplayBtn;
    this.chatBtn = chatBtn;
    this.chatClose = chatClose;
    this.chatInput = chatInput;
    this.chatInputRow = chatInputRow;
    this.chatList = chatList;
    this.chatPanel = chatPanel;
    this.chatScrim = chatScrim;
    this.chatSend = chatSend;
    this.chatTyping = chatTyping;
    this.closeBtn = closeBtn;
    this.controlsOverlay = controlsOverlay;
    this.currentTime = currentTime;
    this.episodesBtn = episodesBtn;
    this.exoPlayerView = exoPlayerView;
    this.forwardBtn = forwardBtn;
    this.loadingBackdrop = loadingBackdrop;
    this.loadingBackdropScrim = loadingBackdropScrim;
    this.loadingSpinner = loadingSpinner;
    this.loadingStatus = loadingStatus;
    this.newMsgPill = newMsgPill;
    this.newMsgPillAvatar = newMsgPillAvatar;
    this.newMsgPillName = newMsgPillName;
    this.newMsgPillText = newMsgPillText;
    this.playPauseBtn = playPauseBtn;
    this.playerRoot = playerRoot;
    this.playerTitle = playerTitle;
    this.qualityBtn = qualityBtn;
    this.rewindBtn = rewindBtn;
    this.seekBar = seekBar;
    this.seekIndicator = seekIndicator;
    this.subtitleBtn = subtitleBtn;
    this.totalTime = totalTime;
    this.trackList = trackList;
    this.trackPanelTitle = trackPanelTitle;
    this.trackSelectorPanel = trackSelectorPanel;
    this.tvKeyboard = tvKeyboard;
    this.upNextBorder = upNextBorder;
    this.upNextCountdown = upNextCountdown;
    this.upNextDismissBtn = upNextDismissBtn;
    this.upNextPanel = upNextPanel;
    this.upNextPlayBtn = upNextPlayBtn;
    this.upNextStill = upNextStill;
    this.upNextTitle = upNextTitle;
    this.webViewFallback = webViewFallback;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the covariant FrameLayout type instead of View, so callers can use FrameLayout
    // methods without a cast.
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, the root's layout_ attributes
    // produce no parent LayoutParams, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false: parent, when given, only supplies layout params,
    // and the call returns the inflated root itself rather than the parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      // Attaching here instead of through the inflater keeps the inflated root in hand;
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    // bind runs after any addView above, so if a view is missing the root is already attached to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first absent view in
    // this fixed order; for example, if chatInput is missing, audioBtn through chatClose were
    // found and the message names chatInput.
    missingId: {
      id = R.id.audioBtn;
      // findChildViewById searches the views below rootView and returns null when none has the id;
      // its generic result is cast to the local's declared type, so a view of the wrong class
      // throws ClassCastException here instead of taking the missing-view path.
      ImageView audioBtn = ViewBindings.findChildViewById(rootView, id);
      if (audioBtn == null) {
        break missingId;
      }

      id = R.id.autoplayBtn;
      ImageView autoplayBtn = ViewBindings.findChildViewById(rootView, id);
      if (autoplayBtn == null) {
        break missingId;
      }

      id = R.id.chatBtn;
      ImageView chatBtn = ViewBindings.findChildViewById(rootView, id);
      if (chatBtn == null) {
        break missingId;
      }

      id = R.id.chatClose;
      ImageView chatClose = ViewBindings.findChildViewById(rootView, id);
      if (chatClose == null) {
        break missingId;
      }

      id = R.id.chatInput;
      EditText chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.chatInputRow;
      FrameLayout chatInputRow = ViewBindings.findChildViewById(rootView, id);
      if (chatInputRow == null) {
        break missingId;
      }

      id = R.id.chatList;
      RecyclerView chatList = ViewBindings.findChildViewById(rootView, id);
      if (chatList == null) {
        break missingId;
      }

      id = R.id.chatPanel;
      LinearLayout chatPanel = ViewBindings.findChildViewById(rootView, id);
      if (chatPanel == null) {
        break missingId;
      }

      id = R.id.chatScrim;
      View chatScrim = ViewBindings.findChildViewById(rootView, id);
      if (chatScrim == null) {
        break missingId;
      }

      id = R.id.chatSend;
      ImageView chatSend = ViewBindings.findChildViewById(rootView, id);
      if (chatSend == null) {
        break missingId;
      }

      id = R.id.chatTyping;
      TextView chatTyping = ViewBindings.findChildViewById(rootView, id);
      if (chatTyping == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.controlsOverlay;
      FrameLayout controlsOverlay = ViewBindings.findChildViewById(rootView, id);
      if (controlsOverlay == null) {
        break missingId;
      }

      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.episodesBtn;
      ImageView episodesBtn = ViewBindings.findChildViewById(rootView, id);
      if (episodesBtn == null) {
        break missingId;
      }

      id = R.id.exoPlayerView;
      PlayerView exoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (exoPlayerView == null) {
        break missingId;
      }

      id = R.id.forwardBtn;
      ImageView forwardBtn = ViewBindings.findChildViewById(rootView, id);
      if (forwardBtn == null) {
        break missingId;
      }

      id = R.id.loadingBackdrop;
      ImageView loadingBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (loadingBackdrop == null) {
        break missingId;
      }

      id = R.id.loadingBackdropScrim;
      View loadingBackdropScrim = ViewBindings.findChildViewById(rootView, id);
      if (loadingBackdropScrim == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = R.id.loadingStatus;
      TextView loadingStatus = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatus == null) {
        break missingId;
      }

      id = R.id.newMsgPill;
      LinearLayout newMsgPill = ViewBindings.findChildViewById(rootView, id);
      if (newMsgPill == null) {
        break missingId;
      }

      id = R.id.newMsgPillAvatar;
      ImageView newMsgPillAvatar = ViewBindings.findChildViewById(rootView, id);
      if (newMsgPillAvatar == null) {
        break missingId;
      }

      id = R.id.newMsgPillName;
      TextView newMsgPillName = ViewBindings.findChildViewById(rootView, id);
      if (newMsgPillName == null) {
        break missingId;
      }

      id = R.id.newMsgPillText;
      TextView newMsgPillText = ViewBindings.findChildViewById(rootView, id);
      if (newMsgPillText == null) {
        break missingId;
      }

      id = R.id.playPauseBtn;
      ImageView playPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (playPauseBtn == null) {
        break missingId;
      }

      // No lookup and no id update: the root itself fills playerRoot, so a root that is not a
      // FrameLayout fails here with ClassCastException, not the missing-view error.
      FrameLayout playerRoot = (FrameLayout) rootView;

      id = R.id.playerTitle;
      TextView playerTitle = ViewBindings.findChildViewById(rootView, id);
      if (playerTitle == null) {
        break missingId;
      }

      id = R.id.qualityBtn;
      ImageView qualityBtn = ViewBindings.findChildViewById(rootView, id);
      if (qualityBtn == null) {
        break missingId;
      }

      id = R.id.rewindBtn;
      ImageView rewindBtn = ViewBindings.findChildViewById(rootView, id);
      if (rewindBtn == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekIndicator;
      TextView seekIndicator = ViewBindings.findChildViewById(rootView, id);
      if (seekIndicator == null) {
        break missingId;
      }

      id = R.id.subtitleBtn;
      ImageView subtitleBtn = ViewBindings.findChildViewById(rootView, id);
      if (subtitleBtn == null) {
        break missingId;
      }

      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.trackList;
      LockedRecyclerView trackList = ViewBindings.findChildViewById(rootView, id);
      if (trackList == null) {
        break missingId;
      }

      id = R.id.trackPanelTitle;
      TextView trackPanelTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackPanelTitle == null) {
        break missingId;
      }

      id = R.id.trackSelectorPanel;
      LinearLayout trackSelectorPanel = ViewBindings.findChildViewById(rootView, id);
      if (trackSelectorPanel == null) {
        break missingId;
      }

      id = R.id.tvKeyboard;
      TvKeyboardView tvKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyboard == null) {
        break missingId;
      }

      id = R.id.upNextBorder;
      AnimatedBorderView upNextBorder = ViewBindings.findChildViewById(rootView, id);
      if (upNextBorder == null) {
        break missingId;
      }

      id = R.id.upNextCountdown;
      TextView upNextCountdown = ViewBindings.findChildViewById(rootView, id);
      if (upNextCountdown == null) {
        break missingId;
      }

      id = R.id.upNextDismissBtn;
      TextView upNextDismissBtn = ViewBindings.findChildViewById(rootView, id);
      if (upNextDismissBtn == null) {
        break missingId;
      }

      id = R.id.upNextPanel;
      LinearLayout upNextPanel = ViewBindings.findChildViewById(rootView, id);
      if (upNextPanel == null) {
        break missingId;
      }

      id = R.id.upNextPlayBtn;
      View upNextPlayBtn = ViewBindings.findChildViewById(rootView, id);
      if (upNextPlayBtn == null) {
        break missingId;
      }

      id = R.id.upNextStill;
      ImageView upNextStill = ViewBindings.findChildViewById(rootView, id);
      if (upNextStill == null) {
        break missingId;
      }

      id = R.id.upNextTitle;
      TextView upNextTitle = ViewBindings.findChildViewById(rootView, id);
      if (upNextTitle == null) {
        break missingId;
      }

      id = R.id.webViewFallback;
      // Last lookup; once it passes, every local is non-null and the constructor call below cannot
      // receive a null.
      WebView webViewFallback = ViewBindings.findChildViewById(rootView, id);
      if (webViewFallback == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root is cast again for the rootView argument
      // and passed a second time as playerRoot, so both fields share one object.
      return new ActivityPlayerBinding((FrameLayout) rootView, audioBtn, autoplayBtn, chatBtn,
          chatClose, chatInput, chatInputRow, chatList, chatPanel, chatScrim, chatSend, chatTyping,
          closeBtn, controlsOverlay, currentTime, episodesBtn, exoPlayerView, forwardBtn,
          loadingBackdrop, loadingBackdropScrim, loadingSpinner, loadingStatus, newMsgPill,
          newMsgPillAvatar, newMsgPillName, newMsgPillText, playPauseBtn, playerRoot, playerTitle,
          qualityBtn, rewindBtn, seekBar, seekIndicator, subtitleBtn, totalTime, trackList,
          trackPanelTitle, trackSelectorPanel, tvKeyboard, upNextBorder, upNextCountdown,
          upNextDismissBtn, upNextPanel, upNextPlayBtn, upNextStill, upNextTitle, webViewFallback);
    }
    // getResourceName gives the full name in package:type/entry form, so a missing seekBar is
    // reported as the package name followed by :id/seekBar rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never constructed on this path, so no instance with a null field can exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
