/*
 * Binds the mobile settings layout, a LinearLayout root, to a back TextView and a container
 * LinearLayout. The inflate overloads inflate activity_settings_mobile and pass the result to
 * bind. bind finds mobileSettingsBack and then mobileSettingsContainer below the root, and builds
 * the binding only when both exist. Unlike the other settings binding, the root has no named field
 * of its own and is reached only through getRoot.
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

public final class ActivitySettingsMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView mobileSettingsBack;

  @NonNull
  public final LinearLayout mobileSettingsContainer;

  private ActivitySettingsMobileBinding(@NonNull LinearLayout rootView,
      @NonNull TextView mobileSettingsBack, @NonNull LinearLayout mobileSettingsContainer) {
    this.rootView = rootView;
    this.mobileSettingsBack = mobileSettingsBack;
    this.mobileSettingsContainer = mobileSettingsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes layout params here; the inflated root is attached separately
    // so that it can be returned.
    View root = inflater.inflate(R.layout.activity_settings_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsMobileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.mobileSettingsBack;
      // findChildViewById checks only the views below the root, so the root itself cannot satisfy
      // this id.
      TextView mobileSettingsBack = ViewBindings.findChildViewById(rootView, id);
      if (mobileSettingsBack == null) {
        break missingId;
      }

      id = R.id.mobileSettingsContainer;
      LinearLayout mobileSettingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (mobileSettingsContainer == null) {
        break missingId;
      }

      return new ActivitySettingsMobileBinding((LinearLayout) rootView, mobileSettingsBack,
          mobileSettingsContainer);
    }
    // With the back view missing, the message names mobileSettingsBack; the container is never
    // looked up in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
