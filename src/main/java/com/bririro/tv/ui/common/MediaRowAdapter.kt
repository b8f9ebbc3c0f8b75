package com.bririro.tv.ui.common

import java.text.SimpleDateFormat
import java.util.Locale

/** Yields a ReleaseState from an ISO date string (yyyy-MM-dd): Upcoming | Just Released
 *  (< 5 days old) | Available. Blank or unparsable dates count as Available. */
internal fun releaseState(releaseDate: String?): ReleaseState {
    if (releaseDate.isNullOrBlank()) return ReleaseState.AVAILABLE
    return try {
        // The parsed date is midnight in the device's default time zone.
        val parsed = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(releaseDate)
            ?: return ReleaseState.AVAILABLE
        val rd = parsed.time
        val now = System.currentTimeMillis()
        when {
            now < rd -> ReleaseState.UPCOMING
            // 5 * 86,400,000 ms is 432,000,000 ms, so a title stays Just Released for five days
            // after that midnight.
            now < rd + 5L * 86_400_000L -> ReleaseState.JUST_RELEASED
            else -> ReleaseState.AVAILABLE
        }
    } catch (_: Exception) { ReleaseState.AVAILABLE }
}
