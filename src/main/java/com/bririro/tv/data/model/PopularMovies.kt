package com.bririro.tv.data.model

import com.bririro.tv.data.model.MediaItem

/**
 * Omitting page requests page 1; failures come back inside Result.
 */
suspend fun popularMovies(page: Int = 1): Result<List<MediaItem>> = io {
    api.getPopularMovies(key, page).results.tag("movie")
}
