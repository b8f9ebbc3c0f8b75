/*
 * Holds typed references to the views of the profile-editing dialog layout. inflate creates the
 * tree from R.layout.dialog_edit_profile and always ends in bind, which resolves six children by
 * id in a fixed order. Only after all six are found does bind build the instance around the
 * LinearLayout root. So a binding either carries all six views or is never created, and callers
 * use getRoot() as the content and the public fields to reach the controls.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class DialogEditProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout avatarRow1;

  @NonNull
  public final LinearLayout avatarRow2;

  @NonNull
  public final Button editCancel;

  @NonNull
  public final EditText editName;

  /**
   * Typed as TextView rather than EditText, so code using this field gets only TextView methods.
   */
  @NonNull
  public final TextView editPin;

  @NonNull
  public final ImageView editSave;

  private DialogEditProfileBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout avatarRow1, @NonNull LinearLayout avatarRow2,
      @NonNull Button editCancel, @NonNull EditText editName, @NonNull TextView editPin,
      @NonNull ImageView editSave) {
    this.rootView = rootView;
    this.avatarRow1 = avatarRow1;
    this.avatarRow2 = avatarRow2;
    this.editCancel = editCancel;
    this.editName = editName;
    this.editPin = editPin;
    this.editSave = editSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditProfileBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view to report it.
    int id;
    // Lookups run in declaration order and stop at the first null. So when both editName and
    // editPin are absent, the exception names only editName, with a message ending in
    // com.bririro.tv:id/editName. Each lookup searches the children of rootView, not rootView
    // itself.
    missingId: {
      id = R.id.avatarRow1;
      LinearLayout avatarRow1 = ViewBindings.findChildViewById(rootView, id);
      if (avatarRow1 == null) {
        break missingId;
      }

      id = R.id.avatarRow2;
      LinearLayout avatarRow2 = ViewBindings.findChildViewById(rootView, id);
      if (avatarRow2 == null) {
        break missingId;
      }

      id = R.id.editCancel;
      Button editCancel = ViewBindings.findChildViewById(rootView, id);
      if (editCancel == null) {
        break missingId;
      }

      id = R.id.editName;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.editPin;
      TextView editPin = ViewBindings.findChildViewById(rootView, id);
      if (editPin == null) {
        break missingId;
      }

      id = R.id.editSave;
      ImageView editSave = ViewBindings.findChildViewById(rootView, id);
      if (editSave == null) {
        break missingId;
      }

      return new DialogEditProfileBinding((LinearLayout) rootView, avatarRow1, avatarRow2,
          editCancel, editName, editPin, editSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
