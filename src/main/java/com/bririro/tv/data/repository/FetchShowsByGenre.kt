package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MediaRepository.fetchShowsByGenre(genreId: Int): Result<List<MediaItem>> = withContext(Dispatchers.IO) {
    runCatching {
        val r = api.discoverShows(
            key = key,
            genreId = genreId
        )
        // Mirrors the movie genre query, but tags results "tv" before clean().
        r.results.tag("tv").clean()
    }
}
