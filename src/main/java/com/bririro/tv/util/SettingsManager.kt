/*
 * Stores two app-wide values in the "settings" preferences file. One is an autoplay flag that
 * reads true until it is set. The other is the id of the last notice seen, which reads null until
 * one is stored. Writes use apply, so they return before the value reaches disk.
 */
package com.bririro.tv.util

import android.content.Context
import android.content.SharedPreferences

/** App-wide user settings. */
object SettingsManager {

    private const val PREFS = "settings"
    private const val KEY_AUTOPLAY = "autoplay_next"
    private const val KEY_LAST_NOTICE = "last_notice_id"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun isAutoplayEnabled(ctx: Context): Boolean =
        prefs(ctx).getBoolean(KEY_AUTOPLAY, true)

    fun setAutoplayEnabled(ctx: Context, enabled: Boolean) {
        prefs(ctx).edit().putBoolean(KEY_AUTOPLAY, enabled).apply()
    }

    fun lastSeenNoticeId(ctx: Context): String? =
        prefs(ctx).getString(KEY_LAST_NOTICE, null)

    fun setLastSeenNoticeId(ctx: Context, id: String) {
        prefs(ctx).edit().putString(KEY_LAST_NOTICE, id).apply()
    }
}
