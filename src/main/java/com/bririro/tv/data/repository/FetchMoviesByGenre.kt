/*
 * Exposes genre-filtered movie discovery as a repository extension, delegating to
 * discoverMoviesByGenre unchanged.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem

suspend fun MediaRepository.fetchMoviesByGenre(genreId: Int): Result<List<MediaItem>> = discoverMoviesByGenre(genreId)
