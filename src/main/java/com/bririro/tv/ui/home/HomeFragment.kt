/*
 * Builds the home screen's rows and picks its hero items. When signed in, it first merges server
 * continue-watching entries into local storage under a time cap. It then starts all catalogue
 * fetches in parallel and awaits them in the fixed display order. Backdrop enrichment for
 * continue-watching cards is capped per item. The hero pool is drawn from the trending row that
 * loadRows adds, matched by its localized title.
 */
package com.bririro.tv.ui.home

import android.util.Log
import com.bririro.tv.R
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.data.repository.MediaRepository
import com.bririro.tv.ui.common.MediaCardAdapter
import com.bririro.tv.ui.common.MediaRow
import com.bririro.tv.ui.common.RowsFragment
import com.bririro.tv.util.AuthManager
import com.bririro.tv.util.ContinueWatchingManager
import com.bririro.tv.util.Genres
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.SyncManager
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

class HomeFragment : RowsFragment() {

    /**
     * Finds the trending row by comparing titles with the localized string, so it depends on
     * loadRows using the same resource. It prefers items with a backdrop and falls back to the
     * whole pool if none have one. It returns at most six items, or an empty list when there is no
     * trending row.
     */
    override fun pickHeroes(rows: List<MediaRow>): List<MediaItem> {
        val trendingTitle = requireContext().applicationContext.getString(R.string.row_trending)
        val pool = rows.firstOrNull { it.title == trendingTitle }?.items.orEmpty()
        val withBackdrop = pool.filter { !it.backdropPath.isNullOrBlank() }
        return (withBackdrop.ifEmpty { pool }).take(6)
    }

    /**
     * coroutineScope makes every async below a child, so the function returns only after all of
     * them finish.
     */
    override suspend fun loadRows(): List<MediaRow> = coroutineScope {
        val appContext = requireContext().applicationContext
        // Timing instrumentation
        val t0 = System.currentTimeMillis()
        // Logs the milliseconds elapsed since t0, so each label shows cumulative time, not the
        // duration of its own step.
        fun mark(label: String) = Log.d("BririRo", "loadRows ⏱ $label: ${System.currentTimeMillis() - t0}ms")
        // Merge server continue-watching entries if signed in
        val loggedIn = AuthManager.isLoggedIn(appContext)
        Log.d("BririRo", "CW load: profile=${ProfileManager.activeId(appContext)} loggedIn=$loggedIn localBefore=${ContinueWatchingManager.getEntries(appContext).size}")
        if (loggedIn) {
            // The server fetch is capped at 4 s. On timeout it yields null, the merge is skipped,
            // and only local entries are shown.
            val serverEntries = withTimeoutOrNull(4000L) { SyncManager.fetchServerContinue(appContext) }
            Log.d("BririRo", "CW load: server=${serverEntries?.size ?: "null/timeout"}")
            serverEntries?.let { ContinueWatchingManager.mergeFromServer(appContext, it) }
        }
        // Entries are re-read after the merge so the server entries are included. The first entry
        // is treated as the most recent.
        val entries = ContinueWatchingManager.getEntries(appContext)
        Log.d("BririRo", "CW load: finalEntries=${entries.size}")
        mark("getEntries done (${entries.size} cw)")

        // Kick off everything in parallel
        val trendingD = async { MediaRepository.trending().also { mark("trending done") } }
        val popMoviesD = async { MediaRepository.popularMovies().also { mark("popularMovies done") } }
        val popShowsD = async { MediaRepository.popularShows().also { mark("popularShows done") } }
        val topMoviesD = async { MediaRepository.topRatedMovies().also { mark("topMovies done") } }
        val topShowsD = async { MediaRepository.topRatedShows().also { mark("topShows done") } }
        val newMoviesD = async { MediaRepository.newThisMonth().also { mark("newMovies done") } }

        // Because you watched — based on most recent entry
        val mostRecent = entries.firstOrNull()?.item
        // Uses only the first entry. It yields an empty list when there are no entries or the
        // similar lookup fails.
        val becauseD = async {
            mostRecent?.let { src ->
                MediaRepository.similar(src.resolvedType(), src.id).getOrElse { emptyList() }
            } ?: emptyList()
        }

        // Enrich CW items with missing backdrop (parallel, no serial blocking)
        val cwEnrichD = entries.map { entry ->
            async {
                val item = entry.item
                // Items that already have a backdrop pass through unchanged. A timeout, a failed
                // detail call or a blank backdrop all fall back to the original item.
                if (!item.backdropPath.isNullOrBlank()) item
                else {
                    // 2.5s cap per item — don't hold up the rest of the CW row
                    withTimeoutOrNull(2500L) {
                        MediaRepository.detail(item.resolvedType(), item.id).getOrNull()?.backdropPath
                            ?.takeIf { it.isNotBlank() }
                            ?.let { bp -> item.copy(backdropPath = bp) }
                    } ?: item
                }
            }
        }

        // awaitAll keeps the order of the entries, so the cards stay in continue-watching order.
        val cwItems = cwEnrichD.awaitAll()
        mark("cwItems enriched done")
        // Keyed by item id, so if two entries share an id, the later entry's progress wins.
        val progressMap = entries.associate { entry ->
            val frac = if (entry.durationMs > 0) entry.positionMs.toFloat() / entry.durationMs else 0f
            // Integer division floors the result: 90,000 ms left gives 1 minute. A position past
            // the duration is clamped to 0.
            val minutesLeft = ((entry.durationMs - entry.positionMs).coerceAtLeast(0L) / 60_000L).toInt()
            entry.item.id to MediaCardAdapter.CardProgress(
                fraction = frac,
                minutesLeft = minutesLeft,
                season = entry.season,
                episode = entry.episode,
                isSeries = entry.item.resolvedType() == "tv",
            )
        }

        val rows = mutableListOf<MediaRow>()
        if (cwItems.isNotEmpty()) rows.add(MediaRow(appContext.getString(R.string.row_continue_watching), cwItems, progressMap))

        // Always added, even when empty, so pickHeroes can find it by title.
        rows.add(MediaRow(appContext.getString(R.string.row_trending), trendingD.await().getOrElse { emptyList() }, isHero = true))

        val because = becauseD.await().also { mark("becauseYouWatched done") }
        if (mostRecent != null && because.isNotEmpty()) {
            // Falls back from title to name, then to a fixed phrase.
            val name = mostRecent.title ?: mostRecent.name ?: "what you watched"
            rows.add(MediaRow(appContext.getString(R.string.row_because_you_watched, name), because))
        }

        val newThisMonth = newMoviesD.await().getOrElse { emptyList() }
        if (newThisMonth.isNotEmpty()) rows.add(MediaRow(appContext.getString(R.string.row_new_this_month), newThisMonth))

        // Preference-driven rows: resolve profile genre names to genre IDs
        val prefGenres = ProfileManager.activeProfile(appContext)
            .genres
            .mapNotNull { Genres.byName(it) }
        // Genre names that Genres.byName does not recognise were dropped above. Movie discovery
        // runs first. TV discovery runs only when there is no movie id or the movie result is
        // empty.
        val prefRows = prefGenres.map { gid ->
            async {
                // Try discover by movie genre first, fall back to TV discover if that yields nothing
                val items = (gid.movieId?.let { id ->
                    MediaRepository.discoverMoviesByGenre(id).getOrElse { emptyList() }
                } ?: emptyList()).ifEmpty {
                    gid.tvId?.let { id ->
                        MediaRepository.discoverShowsByGenre(id).getOrElse { emptyList() }
                    } ?: emptyList()
                }
                MediaRow(gid.name, items)
            }
        }
        // Genre rows keep the profile's genre order, and empty ones are left out.
        rows.addAll(prefRows.awaitAll().filter { it.items.isNotEmpty() })

        // Unlike the genre rows, these four rows are added even when their fetch fails and leaves
        // them empty.
        rows.add(MediaRow(appContext.getString(R.string.row_popular_movies), popMoviesD.await().getOrElse { emptyList() }))
        rows.add(MediaRow(appContext.getString(R.string.row_popular_series), popShowsD.await().getOrElse { emptyList() }))
        rows.add(MediaRow(appContext.getString(R.string.row_top_rated_movies), topMoviesD.await().getOrElse { emptyList() }))
        rows.add(MediaRow(appContext.getString(R.string.row_top_rated_series), topShowsD.await().getOrElse { emptyList() }))

        rows
    }

    override val reloadOnResume: Boolean = true
}
