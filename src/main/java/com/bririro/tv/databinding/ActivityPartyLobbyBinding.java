/*
 * Binds the activity_party_lobby layout, rooted in a FrameLayout, to fifteen typed child views,
 * including buttons, a text input, a progress bar and several containers. inflate turns the layout
 * resource into views and delegates to bind. bind finds each child by id in a fixed sequence and
 * calls the private constructor only once all fifteen exist. Callers get either a complete binding
 * or a NullPointerException naming the first missing id, never a binding with null fields.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class ActivityPartyLobbyBinding implements ViewBinding {
  /**
   * Root of the bound tree, exposed through getRoot with the narrower FrameLayout type instead of
   * plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCreate;

  @NonNull
  public final Button btnJoin;

  @NonNull
  public final Button btnJoinGo;

  @NonNull
  public final Button btnReady;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final TextView countdown;

  @NonNull
  public final LinearLayout lobbyChoose;

  @NonNull
  public final LinearLayout lobbyJoinEntry;

  @NonNull
  public final TextView lobbyMediaTitle;

  @NonNull
  public final ProgressBar lobbyProgress;

  @NonNull
  public final LinearLayout lobbyRoom;

  @NonNull
  public final TextView lobbyTitle;

  @NonNull
  public final LinearLayout membersList;

  @NonNull
  public final TextView readyHint;

  @NonNull
  public final TextView roomCode;

  /**
   * Only bind calls this constructor, after checking every argument for null. It therefore stores
   * the references without validating them again.
   */
  private ActivityPartyLobbyBinding(@NonNull FrameLayout rootView, @NonNull Button btnCreate,
      @NonNull Button btnJoin, @NonNull Button btnJoinGo, @NonNull Button btnReady,
      @NonNull EditText codeInput, @NonNull TextView countdown, @NonNull LinearLayout lobbyChoose,
      @NonNull LinearLayout lobbyJoinEntry, @NonNull TextView lobbyMediaTitle,
      @NonNull ProgressBar lobbyProgress, @NonNull LinearLayout lobbyRoom,
      @NonNull TextView lobbyTitle, @NonNull LinearLayout membersList, @NonNull TextView readyHint,
      @NonNull TextView roomCode) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.btnJoin = btnJoin;
    this.btnJoinGo = btnJoinGo;
    this.btnReady = btnReady;
    this.codeInput = codeInput;
    this.countdown = countdown;
    this.lobbyChoose = lobbyChoose;
    this.lobbyJoinEntry = lobbyJoinEntry;
    this.lobbyMediaTitle = lobbyMediaTitle;
    this.lobbyProgress = lobbyProgress;
    this.lobbyRoom = lobbyRoom;
    this.lobbyTitle = lobbyTitle;
    this.membersList = membersList;
    this.readyHint = readyHint;
    this.roomCode = roomCode;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartyLobbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartyLobbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching stays false so inflate returns
    // the FrameLayout root that bind expects.
    View root = inflater.inflate(R.layout.activity_party_lobby, parent, false);
    // addView runs only on request, and then parent must not be null or this line throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartyLobbyBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in alphabetical order of id name, from btnCreate to roomCode. Because a
    // break ends the block, only the first missing view in that order is reported. For example, if
    // both lobbyRoom and readyHint are missing, the exception names lobbyRoom.
    missingId: {
      id = R.id.btnCreate;
      Button btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.btnJoin;
      Button btnJoin = ViewBindings.findChildViewById(rootView, id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.btnJoinGo;
      Button btnJoinGo = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinGo == null) {
        break missingId;
      }

      id = R.id.btnReady;
      Button btnReady = ViewBindings.findChildViewById(rootView, id);
      if (btnReady == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.countdown;
      TextView countdown = ViewBindings.findChildViewById(rootView, id);
      if (countdown == null) {
        break missingId;
      }

      id = R.id.lobbyChoose;
      LinearLayout lobbyChoose = ViewBindings.findChildViewById(rootView, id);
      if (lobbyChoose == null) {
        break missingId;
      }

      id = R.id.lobbyJoinEntry;
      LinearLayout lobbyJoinEntry = ViewBindings.findChildViewById(rootView, id);
      if (lobbyJoinEntry == null) {
        break missingId;
      }

      id = R.id.lobbyMediaTitle;
      TextView lobbyMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (lobbyMediaTitle == null) {
        break missingId;
      }

      id = R.id.lobbyProgress;
      ProgressBar lobbyProgress = ViewBindings.findChildViewById(rootView, id);
      if (lobbyProgress == null) {
        break missingId;
      }

      id = R.id.lobbyRoom;
      LinearLayout lobbyRoom = ViewBindings.findChildViewById(rootView, id);
      if (lobbyRoom == null) {
        break missingId;
      }

      id = R.id.lobbyTitle;
      TextView lobbyTitle = ViewBindings.findChildViewById(rootView, id);
      if (lobbyTitle == null) {
        break missingId;
      }

      id = R.id.membersList;
      LinearLayout membersList = ViewBindings.findChildViewById(rootView, id);
      if (membersList == null) {
        break missingId;
      }

      id = R.id.readyHint;
      TextView readyHint = ViewBindings.findChildViewById(rootView, id);
      if (readyHint == null) {
        break missingId;
      }

      id = R.id.roomCode;
      TextView roomCode = ViewBindings.findChildViewById(rootView, id);
      if (roomCode == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned views. The root cast throws
      // ClassCastException if the layout's top element is not a FrameLayout.
      return new ActivityPartyLobbyBinding((FrameLayout) rootView, btnCreate, btnJoin, btnJoinGo,
          btnReady, codeInput, countdown, lobbyChoose, lobbyJoinEntry, lobbyMediaTitle,
          lobbyProgress, lobbyRoom, lobbyTitle, membersList, readyHint, roomCode);
    }
    // id still holds the value assigned just before the failed lookup. getResourceName turns it
    // into a readable package:id/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
