/*
 * Fetches movie and show lists and details through RetrofitClient and returns each outcome as a
 * Result. Every list call follows one path inside io: an api call, then tag to fill a missing
 * media type, then clean. Detail, person and season calls return the parsed object unfiltered. api
 * and key are getters, so each call reads RetrofitClient.api and TmdbConfig.API_KEY afresh, and
 * the object holds no state of its own.
 */
package com.bririro.tv.data.repository

import com.bririro.tv.data.api.RetrofitClient
import com.bririro.tv.data.api.TmdbApi
import com.bririro.tv.data.api.TmdbConfig
import com.bririro.tv.data.model.MediaDetail
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.data.model.PersonDetail
import com.bririro.tv.data.model.SeasonDetail
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Repository layer. All network work is dispatched to Dispatchers.IO and
 * wrapped in Result<T>.
 */
object MediaRepository {

    internal val api: TmdbApi get() = RetrofitClient.api
    internal val key get() = TmdbConfig.API_KEY

    /** Tags items whose API response omitted media_type. */
    internal fun List<MediaItem>.tag(type: String) = onEach {
        // onEach changes the items in place and returns the same list. A mediaType already set by
        // the response is kept, and only null values take the given type.
        if (it.mediaType == null) it.mediaType = type
    }

    // Filter out anything that can't be displayed as a movie/show card:
    // persons and items with no poster artwork.
    internal fun List<MediaItem>.clean() =
        filter { it.mediaType != "person" && it.posterPath != null }

    /**
     * No tag here, because the response mixes types. Items keep the mediaType as parsed, which may
     * stay null, while clean still drops entries marked "person".
     */
    suspend fun trending(): Result<List<MediaItem>> = io {
        api.getTrending(key).results.clean()
    }

    suspend fun trendingMovies() = io {
        api.getTrendingMovies(key).results.tag("movie").clean()
    }

    suspend fun trendingShows() = io {
        api.getTrendingShows(key).results.tag("tv").clean()
    }

    suspend fun popularMovies(page: Int = 1) = io {
        api.getPopularMovies(key, page).results.tag("movie").clean()
    }

    suspend fun topRatedMovies(page: Int = 1) = io {
        api.getTopRatedMovies(key, page).results.tag("movie").clean()
    }

    suspend fun discoverMoviesByGenre(genreId: Int) = io {
        api.discoverMovies(key, genreId).results.tag("movie").clean()
    }

    suspend fun discoverShowsByGenre(genreId: Int) = io {
        api.discoverShows(key, genreId).results.tag("tv").clean()
    }

    /** Discovers movies or shows limited by genre and a range of years. */
    suspend fun discoverFiltered(
        type: String,
        genreId: Int?,
        yearFrom: Int?,
        yearTo: Int?,
        sortBy: String = "popularity.desc",
    ) = io {
        // Years widen to whole-year date bounds: yearFrom 2010 and yearTo 2015 give "2010-01-01"
        // and "2015-12-31". A null year passes null for that bound.
        val gte = yearFrom?.let { "$it-01-01" }
        val lte = yearTo?.let { "$it-12-31" }
        // Only the exact string "tv" selects shows. Any other type, including a typo, falls
        // through to movies, and the tag matches the branch taken.
        if (type == "tv")
            api.discoverShows(
                key = key,
                genreId = genreId,
                gte = gte,
                tagged = null,
                sort = sortBy,
                lte = lte,
            ).results.tag("tv").clean()
        else
            api.discoverMovies(
                key = key,
                genreId = genreId,
                gte = gte,
                tagged = null,
                sort = sortBy,
                lte = lte,
            ).results.tag("movie").clean()
    }

    /**
     * "New This Month" — movies released within the last 30 days,
     * sorted by popularity.
     */
    suspend fun newThisMonth() = io {
        // LocalDate.toString gives yyyy-MM-dd. The window runs from 30 days before today through
        // today, so it can cross into the previous month or year.
        val to = LocalDate.now()
        val from = to.minusDays(30)
        api.discoverMovies(
            key = key,
            genreId = null,
            gte = from.toString(),
            tagged = null,
            sort = "popularity.desc",
            lte = to.toString(),
        ).results.tag("movie").clean()
    }

    suspend fun nowPlayingMovies(page: Int = 1) = io {
        api.getNowPlaying(key, page).results.tag("movie").clean()
    }

    suspend fun upcomingMovies(page: Int = 1) = io {
        api.getUpcoming(key, page).results.tag("movie").clean()
    }

    suspend fun popularShows(page: Int = 1) = io {
        api.getPopularShows(key, page).results.tag("tv").clean()
    }

    suspend fun topRatedShows(page: Int = 1) = io {
        api.getTopRatedShows(key, page).results.tag("tv").clean()
    }

    suspend fun onTheAirShows(page: Int = 1) = io {
        api.getOnTheAirShows(key, page).results.tag("tv").clean()
    }

    suspend fun search(query: String): Result<List<MediaItem>> = io {
        // Multi search can return person entries, and clean removes them. Results are untagged,
        // like trending.
        api.searchMulti(key, query).results.clean()
    }

    suspend fun movieDetail(id: Int): Result<MediaDetail> = io {
        api.getMovieDetail(id, key, "credits,videos,external_ids,release_dates,watch/providers,images,translations")
    }

    suspend fun personDetail(id: Int): Result<PersonDetail> = io {
        api.getPersonDetail(id, key)
    }

    suspend fun tvDetail(id: Int): Result<MediaDetail> = io {
        // The comma-separated list matches movieDetail's, except that content_ratings takes the
        // place of release_dates.
        api.getTvDetail(id, key, "credits,videos,external_ids,content_ratings,watch/providers,images,translations")
    }

    /**
     * This needs no io of its own, since tvDetail and movieDetail each wrap their call. Any type
     * other than "tv" goes to movieDetail.
     */
    suspend fun detail(type: String, id: Int): Result<MediaDetail> =
        if (type == "tv") tvDetail(id) else movieDetail(id)

    suspend fun similar(type: String, id: Int) = io {
        val list = if (type == "tv") api.getSimilarShows(id, key).results
                   else              api.getSimilarMovies(id, key).results
        // Similar results are never tagged, so a mediaType the response omits stays null after
        // clean.
        list.clean()
    }

    suspend fun seasonDetail(id: Int, season: Int): Result<SeasonDetail> = io {
        api.getSeasonDetail(id, season, key)
    }

    // Shared wrapper: runs the call on IO and captures the outcome as a Result.
    private suspend inline fun <T> io(crossinline block: suspend () -> T): Result<T> =
        withContext(Dispatchers.IO) {
            // runCatching turns any exception thrown by block into Result.failure instead of
            // letting it propagate to the caller.
            runCatching { block() }
        }
}
