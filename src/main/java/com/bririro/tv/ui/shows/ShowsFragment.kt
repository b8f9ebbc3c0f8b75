/*
 * Builds the show browse rows by starting the trending request and one discover request per genre
 * that has a TV id concurrently, then awaiting them in a fixed order so trending comes first and
 * genre rows follow the order of Genres.ALL.
 */
package com.bririro.tv.ui.shows

import com.bririro.tv.R
import com.bririro.tv.data.repository.MediaRepository
import com.bririro.tv.ui.common.MediaRow
import com.bririro.tv.ui.common.RowsFragment
import com.bririro.tv.util.Genres
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * TV Shows browse page — trending TV plus discover-by-genre rows for every
 * genre that has a TV genre id.
 */
class ShowsFragment : RowsFragment() {

    override suspend fun loadRows(): List<MediaRow> = coroutineScope {
        val ctx = requireContext()
        val trendingJob = async { MediaRepository.trendingShows() }
        val genreJobs = Genres.ALL.mapNotNull { g ->
            g.tvId?.let { id -> g.name to async { MediaRepository.discoverShowsByGenre(id) } }
        }

        val rows = mutableListOf<MediaRow>()
        // A failed or empty result is dropped instead of shown as an empty row, and only the
        // trending row is marked as hero.
        trendingJob.await().getOrElse { emptyList() }.takeIf { it.isNotEmpty() }?.let {
            rows += MediaRow(ctx.getString(R.string.row_trending_tv_shows), it, isHero = true)
        }
        for ((name, job) in genreJobs) {
            job.await().getOrElse { emptyList() }.takeIf { it.isNotEmpty() }?.let {
                rows += MediaRow(name, it)
            }
        }
        rows
    }
}
