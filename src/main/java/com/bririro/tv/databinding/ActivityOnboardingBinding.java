/*
 * Binds the activity_onboarding layout to typed view fields. inflate builds the view tree and then
 * calls bind. bind looks up every required child by id and passes them to the private constructor.
 * A layout missing any of these views makes bind throw rather than return a partly filled binding.
 */
package com.bririro.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bririro.tv.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  /**
   * Top of the bound tree, and the same object as onbRoot, because bind casts the root view for
   * both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button onbBack;

  @NonNull
  public final FrameLayout onbContent;

  @NonNull
  public final Button onbNext;

  @NonNull
  public final LinearLayout onbPips;

  @NonNull
  public final LinearLayout onbRoot;

  @NonNull
  public final TextView onbStepLabel;

  @NonNull
  public final TextView onbSubtitle;

  @NonNull
  public final TextView onbTitle;

  private ActivityOnboardingBinding(@NonNull LinearLayout rootView, @NonNull Button onbBack,
      @NonNull FrameLayout onbContent, @NonNull Button onbNext, @NonNull LinearLayout onbPips,
      @NonNull LinearLayout onbRoot, @NonNull TextView onbStepLabel, @NonNull TextView onbSubtitle,
      @NonNull TextView onbTitle) {
    this.rootView = rootView;
    this.onbBack = onbBack;
    this.onbContent = onbContent;
    this.onbNext = onbNext;
    this.onbPips = onbPips;
    this.onbRoot = onbRoot;
    this.onbStepLabel = onbStepLabel;
    this.onbSubtitle = onbSubtitle;
    this.onbTitle = onbTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root, which is what
    // bind needs. The parent still supplies layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    // With attachToParent true, a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first, so a break leaves id naming the first view not found and skips
    // the remaining lookups.
    missingId: {
      id = R.id.onbBack;
      Button onbBack = ViewBindings.findChildViewById(rootView, id);
      if (onbBack == null) {
        break missingId;
      }

      id = R.id.onbContent;
      FrameLayout onbContent = ViewBindings.findChildViewById(rootView, id);
      if (onbContent == null) {
        break missingId;
      }

      id = R.id.onbNext;
      Button onbNext = ViewBindings.findChildViewById(rootView, id);
      if (onbNext == null) {
        break missingId;
      }

      id = R.id.onbPips;
      LinearLayout onbPips = ViewBindings.findChildViewById(rootView, id);
      if (onbPips == null) {
        break missingId;
      }

      // onbRoot is the root itself rather than a child lookup, so it needs no null check. A root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout onbRoot = (LinearLayout) rootView;

      id = R.id.onbStepLabel;
      TextView onbStepLabel = ViewBindings.findChildViewById(rootView, id);
      if (onbStepLabel == null) {
        break missingId;
      }

      id = R.id.onbSubtitle;
      TextView onbSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (onbSubtitle == null) {
        break missingId;
      }

      id = R.id.onbTitle;
      TextView onbTitle = ViewBindings.findChildViewById(rootView, id);
      if (onbTitle == null) {
        break missingId;
      }

      return new ActivityOnboardingBinding((LinearLayout) rootView, onbBack, onbContent, onbNext,
          onbPips, onbRoot, onbStepLabel, onbSubtitle, onbTitle);
    }
    // Example: if onbBack and onbContent resolve but onbNext does not, id holds R.id.onbNext.
    // getResourceName then turns it into a package:id/onbNext style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
