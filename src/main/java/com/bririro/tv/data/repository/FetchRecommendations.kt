/*
 * Fetches recommendations for a title, topping them up with similar titles when fewer than five
 * arrive.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem

suspend fun fetchRecommendations(type: String, id: Int): Result<List<MediaItem>> = MediaRepository.runCatching {
    // A failing call gives an empty list rather than failing the whole Result.
    val personalized = runCatching {
        if (type == "tv") api.getShowRecommendations(id, key)
        else api.getMovieRecommendations(id, key)
    }.getOrNull()?.results?.tag(type)?.clean().orEmpty()

    // Enough recommendations: return them as they are, without the similar-titles fallback
    if (personalized.size >= 5) return@runCatching personalized

    // Personalized entries come first, so distinctBy keeps them over similar titles with the same
    // id.
    val fallback = runCatching {
        if (type == "tv") api.getSimilarShows(id, key)
        else api.getSimilarMovies(id, key)
    }.getOrNull()?.results?.tag(type)?.clean().orEmpty()

    (personalized + fallback).distinctBy { it.id }
}
