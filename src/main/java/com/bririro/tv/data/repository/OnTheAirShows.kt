/*
 * Fetches a page of on-the-air shows on the IO dispatcher, passing the results through tag with
 * "tv".
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.data.model.io

suspend fun MediaRepository.onTheAirShows(page: Int = 1): Result<List<MediaItem>> = io {
    api.getOnTheAirShows(key, page).results.tag("tv")
}
