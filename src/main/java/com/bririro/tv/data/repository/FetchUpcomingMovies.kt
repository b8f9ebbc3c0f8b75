/*
 * Fetches one page of upcoming movies on the IO dispatcher and marks them with tag("movie"); the
 * page number goes to the api unchanged.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MediaRepository.fetchUpcomingMovies(page: Int): Result<List<MediaItem>> = withContext(Dispatchers.IO) {
    runCatching {
        api.getUpcoming(key, page).results.tag("movie")
    }
}
