/*
 * Sends the credentials to the register or login endpoint and saves the returned session on
 * success. It then starts local profile setup after sign-up, or links the account after sign-in. A
 * thrown exception or an unusable response becomes one message, chosen by HTTP status, passed to
 * onError.
 */
package com.bririro.tv.ui

import com.bririro.tv.data.backend.AuthRequest
import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.util.AuthManager

internal suspend fun performAuthRequest(
    email: String,
    password: String,
    username: String,
    signUp: Boolean,
    activity: OnboardingActivity,
    onError: (String) -> Unit
) {
    val api = BackendClient.api
    val body = AuthRequest(email, password, if (signUp) username else null)
    // runCatching turns a thrown exception into a null response, which ends in the generic
    // connection message.
    val resp = runCatching { if (signUp) api.register(body) else api.login(body) }.getOrNull()
    val auth = resp?.body()
    if (resp != null && resp.isSuccessful && auth != null) {
        AuthManager.saveSession(activity, auth.token, auth.user.id, auth.user.email, auth.user.username)
        // After sign-up, continue with the local profile setup instead of linking right away.
        if (signUp) {
            // Falls back to the typed username when the server returns none.
            activity.name = auth.user.username ?: username
            activity.postSignupSetup = true
            activity.step = 1
            activity.startLocalFlow()
        } else activity.onAccountLinked()
    } else onError(when (resp?.code()) {
        409 -> "That email is already registered. Try signing in."
        401 -> "Wrong email or password."
        400 -> "Check your details and try again."
        else -> "Couldn't connect. Try again."
    })
}
