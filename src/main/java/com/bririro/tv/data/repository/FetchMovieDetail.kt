/*
 * Loads one movie's detail on the IO dispatcher and turns any exception from the api call into a
 * failed Result.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/* ── detail ──────────────────────────────────────────────────────── */

suspend fun MediaRepository.fetchMovieDetail(id: Int): Result<MediaDetail> = withContext(Dispatchers.IO) {
    runCatching { api.getMovieDetail(id, key) }
}
