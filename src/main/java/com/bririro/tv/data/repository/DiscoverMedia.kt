/*
 * Picks the show or movie discover call by type, bounds release dates by the optional years, and
 * returns the tagged, cleaned items in a Result.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem

suspend fun MediaRepository.discoverMedia(
    yearFrom: Int?, yearTo: Int?, type: String?, genreId: Int?, sortBy: String?
): Result<List<MediaItem>> = runCatching {
    val gte = yearFrom?.let { "$it-01-01" }
    val lte = yearTo?.let { "$it-12-31" }
    val raw = if (type == "tv")
        api.discoverShows(key, genreId, sort = sortBy, gte = gte, lte = lte, voteCountGte = 30).results
    else
        api.discoverMovies(key, genreId, sort = sortBy, gte = gte, lte = lte, voteCountGte = 30).results
    // Any type other than "tv", including null, is tagged "movie".
    raw.tag(if (type == "tv") "tv" else "movie").clean()
}
