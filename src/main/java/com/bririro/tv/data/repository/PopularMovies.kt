/*
 * Fetches a page of popular movies, page 1 by default, on the IO dispatcher, wrapped in a Result.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.data.model.io

suspend fun MediaRepository.popularMovies(page: Int = 1): Result<List<MediaItem>> = io {
    api.getPopularMovies(key, page).results.tag("movie")
}
