package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MediaRepository.fetchMoviesByGenre(genreId: Int): Result<List<MediaItem>> = withContext(Dispatchers.IO) {
    runCatching {
        val r = api.discoverMovies(
            key = key,
            genreId = genreId
        )
        r.results.tag("movie").clean()
    }
}
