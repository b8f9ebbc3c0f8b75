/*
 * Checks the form input when invoked. An empty email or password, or in sign-up mode a trimmed
 * username under two characters, gets a toast. Otherwise the continue button is disabled and
 * dimmed and the input goes to the activity's authentication, along with a ContinueButtonError
 * that restores the button on error.
 */
package com.bririro.tv.ui

import android.view.View
import android.widget.EditText

/**
 * Submit action of the login / sign-up form: validates the input, disables the continue button
 * and starts the authentication.
 */
internal class LoginSubmit(
    private val emailField: EditText,
    private val passwordField: EditText,
    private val usernameField: EditText,
    private val signUp: Boolean,
    private val activity: OnboardingActivity,
    private val continueBtn: View
) : () -> Unit {
    override fun invoke() {
        val e = emailField.text.toString().trim()
        // Unlike email and username, the password is not trimmed.
        val p = passwordField.text.toString()
        val u = usernameField.text.toString().trim()
        when {
            e.isEmpty() || p.isEmpty() -> activity.toast("Enter email and password")
            signUp && u.length < 2 -> activity.toast("Enter a username")
            else -> {
                continueBtn.isEnabled = false
                continueBtn.alpha = .6f
                activity.performAuth(e, p, u, signUp, ContinueButtonError(continueBtn, activity))
            }
        }
    }
}
