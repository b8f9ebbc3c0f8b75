package com.bririro.tv.ui

import android.view.View

/**
 * Error callback of the login form: re-enables the continue button and shows the message.
 */
internal class ContinueButtonError(
    private val continueBtn: View,
    private val activity: OnboardingActivity
) : (String) -> Unit {
    override fun invoke(msg: String) {
        // Undoes the disabled, dimmed state set on submit so the user can retry.
        continueBtn.isEnabled = true
        continueBtn.alpha = 1f
        activity.toast(msg)
    }
}
