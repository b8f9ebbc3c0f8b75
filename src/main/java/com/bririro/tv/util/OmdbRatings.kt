package com.bririro.tv.util

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Fetches IMDb rating and Rotten Tomatoes score from OMDb API for a given imdb_id.
 * Returns null if imdbId is null or blank. Results with any rating are cached in memory per imdbId.
 */
object OmdbRatings {

    private const val TAG = "VelixOmdb"
    private const val API_KEY = "YOUR_OMDB_API_KEY"

    /**
     * Holds only results that have some rating, so an all-empty answer is fetched again on the
     * next call. Lookups for different titles may run at once, so the map is a concurrent one.
     */
    private val cache = ConcurrentHashMap<String, Ratings>()

    data class Ratings(val imdb: String?, val rottenTomatoes: String?) {
        val hasAny get() = !imdb.isNullOrBlank() || !rottenTomatoes.isNullOrBlank()
    }

    suspend fun fetch(imdbId: String?): Ratings? {
        if (imdbId.isNullOrBlank()) return null
        cache[imdbId]?.let { return it }

        return withContext(Dispatchers.IO) {
            try {
                // The id is URL-encoded so characters like '&' cannot change the query.
                val url = "https://www.omdbapi.com/?i=${URLEncoder.encode(imdbId, "UTF-8")}&apikey=$API_KEY"
                val conn = (URL(url).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 8_000
                    readTimeout = 8_000
                }
                val json = JSONObject(conn.inputStream.bufferedReader().use { it.readText() })
                // An OMDb "False" response means no title was found. It returns null and is never
                // cached.
                if (json.optString("Response") == "False") return@withContext null

                // Blank or "N/A" ratings become null.
                val imdb = json.optString("imdbRating", "")
                    .takeUnless { it.isBlank() || it == "N/A" }

                // Rotten Tomatoes is in the Ratings array; the last matching entry wins
                val ratingsArr = json.optJSONArray("Ratings")
                val rt = ratingsArr
                    ?.let { arr ->
                        (0 until arr.length())
                            .map { arr.getJSONObject(it) }
                            .lastOrNull { it.optString("Source") == "Rotten Tomatoes" }
                            ?.optString("Value")
                            ?.takeUnless { it.isBlank() || it == "N/A" }
                    }

                val result = Ratings(imdb, rt)
                // Failed and rating-less lookups are never stored, so later calls retry them.
                if (result.hasAny) cache[imdbId] = result
                result
            } catch (e: Exception) {
                Log.w(TAG, "OMDb fetch failed: ${e.message}")
                null
            }
        }
    }
}
