/*
 * Runs a multi search for the query and returns the cleaned results in a Result.
 */
package com.bririro.tv.data.repository

suspend fun MediaRepository.searchMedia(query: String) =
    runCatching { api.searchMulti(key, query).results.clean() }
