/*
 * Appends the scores to the info line, separated by spaced dots; e.g. "2023" with "7.8" and "91%"
 * becomes "2023   ·   ★ 7.8   ·   🍅 91%". A null fetch result or blank scores leave the text
 * unchanged.
 */
package com.bririro.tv.ui.detail

import android.widget.TextView
import com.bririro.tv.util.OmdbRatings

internal suspend fun DetailActivity.appendRatings(imdbId: String, info: TextView) {
    val r = OmdbRatings.fetch(imdbId)
    val parts = mutableListOf<String>()
    r?.imdb?.takeIf { it.isNotBlank() }?.let { parts += "★ $it" }
    r?.rottenTomatoes?.takeIf { it.isNotBlank() }?.let { parts += "🍅 $it" }
    if (parts.isNotEmpty()) {
        info.text = info.text.toString() + "   ·   " + parts.joinToString("   ·   ")
    }
}
