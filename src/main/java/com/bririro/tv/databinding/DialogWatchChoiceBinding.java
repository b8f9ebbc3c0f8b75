/*
 * Binds the watch-choice dialog layout, a LinearLayout root with a title TextView and two Buttons.
 * inflate produces the tree from R.layout.dialog_watch_choice, then bind resolves the title,
 * watch-now and watch-party views in that order. The holder exists only when all three are found,
 * so its fields are never null.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class DialogWatchChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView choiceTitle;

  @NonNull
  public final Button choiceWatchNow;

  @NonNull
  public final Button choiceWatchParty;

  private DialogWatchChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView choiceTitle, @NonNull Button choiceWatchNow,
      @NonNull Button choiceWatchParty) {
    this.rootView = rootView;
    this.choiceTitle = choiceTitle;
    this.choiceWatchNow = choiceWatchNow;
    this.choiceWatchParty = choiceWatchParty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatchChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatchChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_watch_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatchChoiceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    // If choiceWatchNow is absent, the block is left before choiceWatchParty is looked up. id then
    // still holds R.id.choiceWatchNow, and the message ends with that view's resource name, such
    // as com.bririro.tv:id/choiceWatchNow.
    missingId: {
      id = R.id.choiceTitle;
      TextView choiceTitle = ViewBindings.findChildViewById(rootView, id);
      if (choiceTitle == null) {
        break missingId;
      }

      id = R.id.choiceWatchNow;
      Button choiceWatchNow = ViewBindings.findChildViewById(rootView, id);
      if (choiceWatchNow == null) {
        break missingId;
      }

      id = R.id.choiceWatchParty;
      Button choiceWatchParty = ViewBindings.findChildViewById(rootView, id);
      if (choiceWatchParty == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout at the top of the layout, or it throws
      // ClassCastException.
      return new DialogWatchChoiceBinding((LinearLayout) rootView, choiceTitle, choiceWatchNow,
          choiceWatchParty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
