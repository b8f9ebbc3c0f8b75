/*
 * Holds typed references to the avatar, name, text and time views of R.layout.item_chat_message.
 * inflate builds the tree and delegates to bind. bind resolves the four IDs in turn and constructs
 * the binding only when all are found, otherwise it throws with the missing view's resource name.
 * Because the constructor is private, bind is the only path to an instance.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class ItemChatMessageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView chatAvatar;

  public final TextView chatName;

  public final TextView chatText;

  public final TextView chatTime;

  private ItemChatMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView chatAvatar,
      @NonNull TextView chatName, @NonNull TextView chatText, @NonNull TextView chatTime) {
    this.rootView = rootView;
    this.chatAvatar = chatAvatar;
    this.chatName = chatName;
    this.chatText = chatText;
    this.chatTime = chatTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are ignored during inflation, so the caller
    // must supply LayoutParams before adding the row.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChatMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater only reads the parent's LayoutParams. Attaching is
    // done by addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_chat_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChatMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    // Each miss breaks out with id set to the view just tried. For example, a layout lacking
    // chatText and chatTime reports chatText, because it is checked first.
    missingId: {
      id = R.id.chatAvatar;
      ImageView chatAvatar = ViewBindings.findChildViewById(rootView, id);
      if (chatAvatar == null) {
        break missingId;
      }

      id = R.id.chatName;
      TextView chatName = ViewBindings.findChildViewById(rootView, id);
      if (chatName == null) {
        break missingId;
      }

      id = R.id.chatText;
      TextView chatText = ViewBindings.findChildViewById(rootView, id);
      if (chatText == null) {
        break missingId;
      }

      id = R.id.chatTime;
      TextView chatTime = ViewBindings.findChildViewById(rootView, id);
      if (chatTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout whose top element is another class fails
      // here.
      return new ItemChatMessageBinding((LinearLayout) rootView, chatAvatar, chatName, chatText,
          chatTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
