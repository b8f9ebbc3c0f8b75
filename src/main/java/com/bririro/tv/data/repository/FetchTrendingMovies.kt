/*
 * Fetches trending movies tagged "movie"; a thrown exception becomes a failed Result.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem

suspend fun fetchTrendingMovies(): Result<List<MediaItem>> = MediaRepository.runCatching {
    api.getTrendingMovies(key).results.tag("movie")
}
