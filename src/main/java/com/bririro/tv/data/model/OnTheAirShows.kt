package com.bririro.tv.data.model

import com.bririro.tv.data.model.MediaItem

/**
 * Runs on Dispatchers.IO; any thrown exception returns as a failed Result.
 */
suspend fun onTheAirShows(page: Int = 1): Result<List<MediaItem>> = io {
    api.getOnTheAirShows(key, page).results.tag("tv")
}
