/*
 * Returns a genre's shows by handing the same id straight to discoverShowsByGenre.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaItem

suspend fun MediaRepository.fetchShowsByGenre(genreId: Int): Result<List<MediaItem>> = discoverShowsByGenre(genreId)
