/*
 * Styles TextView badges as rounded pills. apply colours a content rating with colorFor, and
 * applyImdb shows a fixed yellow "IMDb" label; both hide the view for null or blank input.
 */
package com.bririro.tv.util

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

/**
 * Shared rating / IMDb badge formatting so the look stays consistent.
 */
object RatingBadge {

    /**
     * Branches are tried in order on the trimmed, upper-cased text. "M" is amber only as an exact
     * match, while "MA15+" is red through startsWith. "12A" is amber, "13+" is red, and "E10+" is
     * grey because "E" matches only exactly.
     */
    private fun colorFor(raw: String): Int {
        val r = raw.uppercase().trim()
        return when {
            r in listOf("G", "U", "TV-G", "TV-Y", "E", "0+") -> 0xFF2E9E4F.toInt()
            r in listOf("PG", "M", "PG-13", "TV-PG", "TV-14", "TV-Y7") ||
                    r.startsWith("7") || r.startsWith("12") -> 0xFFD8A21A.toInt()
            r.startsWith("MA") || r.startsWith("R") || r in listOf("NC-17", "TV-MA") ||
                    r.startsWith("13") || r.startsWith("15") || r.startsWith("16") ||
                    r.startsWith("18") || r.startsWith("X") -> 0xFFD32F2F.toInt()
            else -> 0xFF555560.toInt()
        }
    }

    /** Colored rating pill (e.g. "MA-17", "PG-13"). Hidden when no rating. */
    fun apply(badge: TextView, rating: String?) {
        if (rating.isNullOrBlank()) { badge.visibility = View.GONE; return }
        badge.text = rating
        val c = colorFor(rating)
        badge.background = GradientDrawable().apply {
            setColor(c)
            // A 5dp radius is converted to pixels with the screen density.
            cornerRadius = 5f * badge.resources.displayMetrics.density
        }
        badge.setTextColor(Color.WHITE)
        badge.visibility = View.VISIBLE
    }

    /** Yellow pill for the IMDb label. Hidden when no score. */
    fun applyImdb(badge: TextView, score: String?) {
        if (score.isNullOrBlank()) { badge.visibility = View.GONE; return }
        // The score only decides visibility; the badge always reads "IMDb" and never shows the
        // number.
        badge.text = "IMDb"
        badge.background = GradientDrawable().apply {
            setColor(0xFFF5C518.toInt())
            cornerRadius = 5f * badge.resources.displayMetrics.density
        }
        badge.setTextColor(0xFF111111.toInt())
        badge.visibility = View.VISIBLE
    }
}
