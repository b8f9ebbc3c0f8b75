/*
 * Fetches trending titles, passed through clean, with any failure caught in a Result.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem

suspend fun fetchTrending(): Result<List<MediaItem>> = MediaRepository.runCatching {
    api.getTrending(key).results.clean()
}
