/*
 * Binds the activity_onboarding_choice layout, whose root is a LinearLayout, to typed fields.
 * inflate creates the views and hands the root to bind. bind resolves six children by id and then
 * treats the root itself as choiceRoot. Construction is all-or-nothing: the first child that
 * cannot be found stops bind with an exception naming its id.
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

public final class ActivityOnboardingChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout choiceAccount;

  @NonNull
  public final TextView choiceAccountDesc;

  @NonNull
  public final LinearLayout choiceCards;

  @NonNull
  public final LinearLayout choiceLocal;

  @NonNull
  public final TextView choiceLocalCta;

  @NonNull
  public final ImageView choiceQr;

  /**
   * Refers to the same view as rootView. It is public so callers can reach the root under its
   * layout id name.
   */
  @NonNull
  public final LinearLayout choiceRoot;

  private ActivityOnboardingChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout choiceAccount, @NonNull TextView choiceAccountDesc,
      @NonNull LinearLayout choiceCards, @NonNull LinearLayout choiceLocal,
      @NonNull TextView choiceLocalCta, @NonNull ImageView choiceQr,
      @NonNull LinearLayout choiceRoot) {
    this.rootView = rootView;
    this.choiceAccount = choiceAccount;
    this.choiceAccountDesc = choiceAccountDesc;
    this.choiceCards = choiceCards;
    this.choiceLocal = choiceLocal;
    this.choiceLocalCta = choiceLocalCta;
    this.choiceQr = choiceQr;
    this.choiceRoot = choiceRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOnboardingChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOnboardingChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout root, not the parent. When
    // attachToParent is true, the root is added manually and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_onboarding_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOnboardingChoiceBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so on a break it identifies exactly the view that was
    // missing. Lookups after that one never run.
    missingId: {
      id = R.id.choiceAccount;
      LinearLayout choiceAccount = ViewBindings.findChildViewById(rootView, id);
      if (choiceAccount == null) {
        break missingId;
      }

      id = R.id.choiceAccountDesc;
      TextView choiceAccountDesc = ViewBindings.findChildViewById(rootView, id);
      if (choiceAccountDesc == null) {
        break missingId;
      }

      id = R.id.choiceCards;
      LinearLayout choiceCards = ViewBindings.findChildViewById(rootView, id);
      if (choiceCards == null) {
        break missingId;
      }

      id = R.id.choiceLocal;
      LinearLayout choiceLocal = ViewBindings.findChildViewById(rootView, id);
      if (choiceLocal == null) {
        break missingId;
      }

      id = R.id.choiceLocalCta;
      TextView choiceLocalCta = ViewBindings.findChildViewById(rootView, id);
      if (choiceLocalCta == null) {
        break missingId;
      }

      id = R.id.choiceQr;
      ImageView choiceQr = ViewBindings.findChildViewById(rootView, id);
      if (choiceQr == null) {
        break missingId;
      }

      // choiceRoot needs no lookup because it is the root view. The cast throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout choiceRoot = (LinearLayout) rootView;

      return new ActivityOnboardingChoiceBinding((LinearLayout) rootView, choiceAccount,
          choiceAccountDesc, choiceCards, choiceLocal, choiceLocalCta, choiceQr, choiceRoot);
    }
    // Example: if choiceQr is the only view absent, the five earlier lookups succeed, id ends as
    // R.id.choiceQr, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
