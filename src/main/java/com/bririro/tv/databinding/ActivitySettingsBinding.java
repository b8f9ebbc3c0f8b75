/*
 * Binds the settings screen layout, whose root is a LinearLayout, to four typed fields. The
 * inflate overloads inflate activity_settings and pass the root to bind. bind looks up
 * settingsCategories, settingsPanel and settingsTitle in that order and throws on the first one
 * absent, naming its resource. The root needs no lookup: it fills both rootView and settingsRoot.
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

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout settingsCategories;

  @NonNull
  public final LinearLayout settingsPanel;

  /**
   * Same object as the value getRoot returns, because bind casts the root view into both fields.
   */
  @NonNull
  public final LinearLayout settingsRoot;

  @NonNull
  public final TextView settingsTitle;

  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingsCategories, @NonNull LinearLayout settingsPanel,
      @NonNull LinearLayout settingsRoot, @NonNull TextView settingsTitle) {
    this.rootView = rootView;
    this.settingsCategories = settingsCategories;
    this.settingsPanel = settingsPanel;
    this.settingsRoot = settingsRoot;
    this.settingsTitle = settingsTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflated root, not parent, is returned; passing true for
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.settingsCategories;
      LinearLayout settingsCategories = ViewBindings.findChildViewById(rootView, id);
      if (settingsCategories == null) {
        break missingId;
      }

      id = R.id.settingsPanel;
      LinearLayout settingsPanel = ViewBindings.findChildViewById(rootView, id);
      if (settingsPanel == null) {
        break missingId;
      }

      // id is not updated here, so a root that is not a LinearLayout throws ClassCastException
      // rather than the missing-view NullPointerException.
      LinearLayout settingsRoot = (LinearLayout) rootView;

      id = R.id.settingsTitle;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      return new ActivitySettingsBinding((LinearLayout) rootView, settingsCategories, settingsPanel,
          settingsRoot, settingsTitle);
    }
    // id still holds the lookup that failed; for example, it is settingsTitle if only that view is
    // missing, since both earlier lookups had succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
