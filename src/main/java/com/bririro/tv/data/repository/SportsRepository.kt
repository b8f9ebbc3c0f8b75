package com.bririro.tv.data.repository

import com.bririro.tv.data.api.SportsApi
import com.bririro.tv.data.api.SportsRetrofitClient
import com.bririro.tv.data.model.Sport
import com.bririro.tv.data.model.SportMatch
import com.bririro.tv.data.model.SportStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Sports data access:
 *  - sports()
 *  - live + today matches
 *  - "popular" = the API's popular live matches, with a local fallback when
 *     that endpoint is unavailable.
 *  - per-match streams aggregated across all sources.
 */
object SportsRepository {

    /**
     * Read from the client on every access rather than stored here.
     */
    private val api: SportsApi get() = SportsRetrofitClient.api

    // Each fetch runs on the IO dispatcher and reports errors as a failed Result.
    suspend fun sports(): Result<List<Sport>> = io { api.getSports() }

    suspend fun liveMatches(): Result<List<SportMatch>> = io { api.getLiveMatches() }

    suspend fun todayMatches(): Result<List<SportMatch>> = io { api.getTodayMatches() }

    /** The "popular" tab. Falls back to the live matches flagged as popular
     *  when the popular endpoint is unavailable. */
    suspend fun popularLiveMatches(): Result<List<SportMatch>> = io {
        // A throw or null from the popular endpoint triggers the fallback; only a failing live
        // fetch fails the whole Result.
        runCatching { api.getPopularLiveMatches() }.getOrNull()
            ?: api.getLiveMatches().filter { it.popular }
    }

    suspend fun matchesForSport(sport: String): Result<List<SportMatch>> =
        io { api.getMatchesForSport(sport) }

    /** Every stream for a match, across all of its sources; failing sources are skipped. */
    suspend fun streamsForMatch(match: SportMatch): Result<List<SportStream>> = io {
        val all = ArrayList<SportStream>()
        for (ref in match.sources) {
            // A source that throws or returns nothing is skipped, so if every source fails the
            // Result is still a success with an empty list.
            val streams = runCatching { api.getStreams(ref.source, ref.id) }.getOrNull()
            if (!streams.isNullOrEmpty()) all.addAll(streams)
        }
        all
    }

    private suspend inline fun <T> io(crossinline block: suspend () -> T): Result<T> =
        withContext(Dispatchers.IO) { runCatching { block() } }

    /**
     * Relative upstream paths get the streamed host prefixed; bare ids
     * resolve through the badge image endpoint.
     */
    fun imageUrl(pathOrId: String?): String? {
        if (pathOrId.isNullOrBlank()) return null
        return when {
            // The "http" prefix also matches "https", so absolute URLs of either scheme pass
            // through unchanged.
            pathOrId.startsWith("http") -> pathOrId
            pathOrId.startsWith("/") -> "https://streamed.pk$pathOrId"
            else -> "https://streamed.pk/api/images/badge/$pathOrId.webp"
        }
    }
}
