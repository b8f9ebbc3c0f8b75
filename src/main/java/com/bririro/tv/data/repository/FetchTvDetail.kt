/*
 * Loads a show's detail on the IO dispatcher, returning any api exception as a failed Result.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.model.MediaDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MediaRepository.fetchTvDetail(id: Int): Result<MediaDetail> = withContext(Dispatchers.IO) {
    runCatching { api.getTvDetail(id, key) }
}
