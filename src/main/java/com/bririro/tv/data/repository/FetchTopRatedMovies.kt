/*
 * Fetches one page of top-rated movies, tagged "movie", inside a Result.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem

suspend fun fetchTopRatedMovies(page: Int): Result<List<MediaItem>> = MediaRepository.runCatching {
    api.getTopRatedMovies(key, page).results.tag("movie")
}
