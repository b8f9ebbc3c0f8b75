/*
 * Persists the signed-in session in a private SharedPreferences file: saveSession writes every
 * field in one edit, the getters read them back, and the stored token alone decides logged-in
 * state and the bearer header.
 */
package com.bririro.tv.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Holds the signed-in account session, persisted to SharedPreferences.
 */
object AuthManager {
    private const val PREFS = "velix_account"
    private const val KEY_TOKEN = "token"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_EMAIL = "email"
    private const val KEY_USERNAME = "username"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * A token that is empty or only whitespace counts as logged out, the same as a missing one.
     */
    fun isLoggedIn(ctx: Context): Boolean = !token(ctx).isNullOrBlank()

    fun token(ctx: Context): String? = prefs(ctx).getString(KEY_TOKEN, null)

    /** `Bearer <token>` ready for an Authorization header, or null if logged out. */
    fun bearer(ctx: Context): String? = token(ctx)?.let { "Bearer $it" }

    fun username(ctx: Context): String? = prefs(ctx).getString(KEY_USERNAME, null)

    fun email(ctx: Context): String? = prefs(ctx).getString(KEY_EMAIL, null)

    fun userId(ctx: Context): String? = prefs(ctx).getString(KEY_USER_ID, null)

    fun saveSession(ctx: Context, token: String, userId: String, email: String, username: String?) {
        // apply commits to memory at once, so later reads in this process see the new values while
        // the disk write finishes in the background.
        prefs(ctx).edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_USER_ID, userId)
            .putString(KEY_EMAIL, email)
            .putString(KEY_USERNAME, username)
            .apply()
    }

    fun clear(ctx: Context) {
        prefs(ctx).edit().clear().apply()
    }
}
