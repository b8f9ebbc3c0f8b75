/*
 * Fetches one page of popular shows and tags the results as "tv".
 */
package com.bririro.tv.data.repository

suspend fun MediaRepository.popularShows(page: Int) = runCatching {
    api.getPopularShows(key, page).results.tag("tv")
}
