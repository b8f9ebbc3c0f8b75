/*
 * Fetches one page of top-rated shows, tagged "tv", inside a Result.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem

suspend fun fetchTopRatedShows(page: Int): Result<List<MediaItem>> = MediaRepository.runCatching {
    api.getTopRatedShows(key, page).results.tag("tv")
}
