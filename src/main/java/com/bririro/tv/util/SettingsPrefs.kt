/*
 * Stores playback settings in the "velix_settings" preferences file, each with a default until
 * saved: quality cap 720, autoplay on, subtitles off, server "auto" and description language
 * "off". Its autoplay key has the same name as one in SettingsManager but sits in a different
 * file, so the two values are separate. SERVERS and DESC_LANGUAGES pair stored keys with display
 * labels. The label getters look up the saved key and fall back to a fixed label when it is
 * absent. The subtitle language is derived from the description language rather than stored.
 */
package com.bririro.tv.util

import android.content.Context
import android.content.SharedPreferences

/** Persistent user settings (quality cap, autoplay, subtitles, server, language). */
object SettingsPrefs {
    private const val PREFS = "velix_settings"
    private const val KEY_MAX_QUALITY = "max_quality"
    private const val KEY_AUTOPLAY_NEXT = "autoplay_next"
    private const val KEY_SUBTITLES = "subtitles_enabled"
    private const val KEY_PREFERRED_SERVER = "preferred_server"
    private const val KEY_DESC_LANG = "desc_lang"

    private fun prefs(ctx: Context): SharedPreferences = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun maxQuality(ctx: Context): Int = prefs(ctx).getInt(KEY_MAX_QUALITY, 720)
    fun setMaxQuality(ctx: Context, v: Int) = prefs(ctx).edit().putInt(KEY_MAX_QUALITY, v).apply()

    fun autoplayNext(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_AUTOPLAY_NEXT, true)
    fun setAutoplayNext(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_AUTOPLAY_NEXT, v).apply()

    fun subtitlesEnabled(ctx: Context): Boolean = prefs(ctx).getBoolean(KEY_SUBTITLES, false)
    fun setSubtitlesEnabled(ctx: Context, v: Boolean) =
        prefs(ctx).edit().putBoolean(KEY_SUBTITLES, v).apply()

    /** Preferred server key, one of the keys in [SERVERS]; defaults to "auto". */
    fun preferredServer(ctx: Context): String =
        prefs(ctx).getString(KEY_PREFERRED_SERVER, "auto") ?: "auto"

    fun setPreferredServer(ctx: Context, v: String) =
        prefs(ctx).edit().putString(KEY_PREFERRED_SERVER, v).apply()

    /** Subtitle language code, taken from the description language; "off" maps to "en". */
    fun subtitleLanguageCode(ctx: Context): String =
        descriptionLang(ctx).let { if (it == "off") "en" else it }

    /**
     * Pairs are stored key to label. The fallback literal in preferredServerLabel matches the
     * "auto" label here, so both must change together.
     */
    val SERVERS: List<Pair<String, String>> = listOf(
        "auto" to "Auto (recommended)",
        "prime" to "Prime",
        "mars" to "Mars",
    )

    /**
     * A saved key not in SERVERS, for example "beta", yields "Auto (recommended)".
     */
    fun preferredServerLabel(ctx: Context): String =
        SERVERS.firstOrNull { it.first == preferredServer(ctx) }?.second ?: "Auto (recommended)"

    /** Preferred description/caption language code, or "off". */
    fun descriptionLang(ctx: Context): String =
        prefs(ctx).getString(KEY_DESC_LANG, "off") ?: "off"

    fun setDescriptionLang(ctx: Context, v: String) =
        prefs(ctx).edit().putString(KEY_DESC_LANG, v).apply()

    /**
     * Only "off" is remapped, to "en", by subtitleLanguageCode. Other keys pass through, so "fr"
     * gives subtitle code "fr".
     */
    val DESC_LANGUAGES: List<Pair<String, String>> = listOf(
        "off" to "Off (English)",
        "es" to "Spanish",
        "fr" to "French",
        "de" to "German",
        "it" to "Italian",
        "pt" to "Portuguese",
        "nl" to "Dutch",
        "ru" to "Russian",
        "uk" to "Ukrainian",
        "pl" to "Polish",
        "tr" to "Turkish",
        "ar" to "Arabic",
        "hi" to "Hindi",
        "ja" to "Japanese",
        "ko" to "Korean",
        "zh" to "Chinese",
        "th" to "Thai",
        "vi" to "Vietnamese",
        "id" to "Indonesian",
        "ms" to "Malay",
        "tl" to "Tagalog",
        "sv" to "Swedish"
    )

    /**
     * A saved code missing from this list shows "Off (English)", yet subtitleLanguageCode still
     * returns that code.
     */
    fun descriptionLangLabel(ctx: Context): String =
        DESC_LANGUAGES.firstOrNull { it.first == descriptionLang(ctx) }?.second ?: "Off (English)"
}
