/*
 * Gives typed access to the sheet_about layout: three TextViews for meta, overview and title, held
 * with the LinearLayout root in final fields. inflate builds the tree and routes its root through
 * bind. bind checks the ids in the order sheetMeta, sheetOverview, sheetTitle and throws a
 * NullPointerException naming the first one it cannot find. bind also works on its own with a root
 * inflated by other code, as long as that root holds these three ids.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class SheetAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView sheetMeta;

  @NonNull
  public final TextView sheetOverview;

  @NonNull
  public final TextView sheetTitle;

  /**
   * Only bind calls this, once all three views are non-null.
   */
  private SheetAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView sheetMeta,
      @NonNull TextView sheetOverview, @NonNull TextView sheetTitle) {
    this.rootView = rootView;
    this.sheetMeta = sheetMeta;
    this.sheetOverview = sheetOverview;
    this.sheetTitle = sheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SheetAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SheetAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.sheet_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetAboutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Breaking out leaves id on the failed lookup; for example, a root that lacks only sheetTitle
    // is reported under that name.
    missingId: {
      id = R.id.sheetMeta;
      TextView sheetMeta = ViewBindings.findChildViewById(rootView, id);
      if (sheetMeta == null) {
        break missingId;
      }

      id = R.id.sheetOverview;
      TextView sheetOverview = ViewBindings.findChildViewById(rootView, id);
      if (sheetOverview == null) {
        break missingId;
      }

      id = R.id.sheetTitle;
      TextView sheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (sheetTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new SheetAboutBinding((LinearLayout) rootView, sheetMeta, sheetOverview, sheetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
