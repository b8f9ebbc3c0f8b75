/*
 * Sends one auth request, register when isSignup and login otherwise, and branches on the
 * response. On success it saves the session, closes the dialog, and either sets up local
 * onboarding for a new account or calls onAccountLinked. On failure it re-enables the continue
 * button and shows a toast chosen by HTTP status.
 */
package com.bririro.tv.ui

import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.bririro.tv.data.backend.AuthRequest
import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.util.AuthManager

/** Mobile modal completion: log in or sign up, save the session, then continue onboarding. */
internal suspend fun OnboardingActivity.completeMobileSignIn(
    email: String,
    password: String,
    isSignup: Boolean,
    username: String,
    dialog: AlertDialog,
    cont: Button
) {
        val api = BackendClient.api
        // The username is sent only on signup, and login requests carry null.
        val request = AuthRequest(email, password, if (isSignup) username else null)
        // Network exceptions become null, which falls into the error branch with the generic
        // connection message.
        val res = runCatching {
            if (isSignup) api.register(request)
            else api.login(request)
        }.getOrNull()
        val body = res?.body()
        if (res != null && res.isSuccessful && body != null) {
            AuthManager.saveSession(this, body.token, body.user.id, body.user.email, body.user.username)
            dialog.dismiss()
            if (isSignup) {
                // New account → seed local onboarding (name pre-filled) then run it
                name = body.user.username ?: username
                postSignupSetup = true
                // These fields are set before startLocalFlow is called, so it sees the new name,
                // postSignupSetup and step values.
                step = 1
                startLocalFlow()
            } else {
                onAccountLinked()
            }
        } else {
            cont.isEnabled = true
            val msg = when (res?.code()) {
                409 -> "That email is already registered. Try logging in."
                401 -> "Wrong email or password."
                400 -> "Check your details and try again."
                else -> "Couldn't connect. Try again."
            }
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }
}
