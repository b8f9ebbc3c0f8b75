/*
 * Fetches trending shows on the IO dispatcher and marks them with tag("tv"), returning any
 * exception as a failed Result.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MediaRepository.fetchTrendingShows(): Result<List<MediaItem>> = withContext(Dispatchers.IO) {
    runCatching {
        val r = api.getTrendingShows(key)
        r.results.tag("tv")
    }
}
