/*
 * Fetches one show season's detail, capturing thrown errors in a Result.
 */
package com.bririro.tv.data.repository

suspend fun MediaRepository.fetchSeasonDetail(tvId: Int, seasonNum: Int) =
    runCatching { api.getSeasonDetail(tvId, seasonNum, key) }
