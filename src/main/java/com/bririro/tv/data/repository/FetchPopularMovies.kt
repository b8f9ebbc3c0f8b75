/*
 * Asks the discover endpoint for the most popular movies released in the last 45 days that have at
 * least 20 votes, then passes them through tag("movie") and clean().
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* ── movies ──────────────────────────────────────────────────────── */

suspend fun MediaRepository.fetchPopularMovies(): Result<List<MediaItem>> = withContext(Dispatchers.IO) {
    runCatching {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val cal = Calendar.getInstance()
        val today = sdf.format(cal.time)
        // Today is formatted before this shift because cal is changed in place, and going back by
        // DAY_OF_YEAR rolls into earlier months and years as needed.
        cal.add(Calendar.DAY_OF_YEAR, -45)
        val fortyFiveDaysAgo = sdf.format(cal.time)

        api.discoverMovies(
            key = key,
            sort = "popularity.desc",
            gte = fortyFiveDaysAgo,
            lte = today,
            voteCountGte = 20
        ).results.tag("movie").clean()
    }
}
