/*
 * Builds the series screen's rows for RowsFragment: four show lists are fetched from
 * MediaRepository together and turned into titled rows in a fixed order, trending first as the
 * hero.
 */
package com.bririro.tv.ui.series

import com.bririro.tv.R
import com.bririro.tv.data.repository.MediaRepository
import com.bririro.tv.ui.common.MediaRow
import com.bririro.tv.ui.common.RowsFragment

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class SeriesFragment : RowsFragment() {
    /**
     * coroutineScope returns only after all four async fetches finish; they are all started before
     * any await, so they overlap rather than run one after another.
     */
    override suspend fun loadRows(): List<MediaRow> = coroutineScope {
        val ctx = requireContext()
        val trending = async { MediaRepository.trendingShows() }
        val popular  = async { MediaRepository.popularShows() }
        val topRated = async { MediaRepository.topRatedShows() }
        val air      = async { MediaRepository.onTheAirShows() }
        // A failed request yields an empty row instead of failing the whole load; the hero
        // cycles through the trending row.
        listOf(
            MediaRow(ctx.getString(R.string.row_trending_series), trending.await().getOrElse { emptyList() }, isHero = true),
            MediaRow(ctx.getString(R.string.row_popular),         popular.await().getOrElse { emptyList() }),
            MediaRow(ctx.getString(R.string.row_top_rated),       topRated.await().getOrElse { emptyList() }),
            MediaRow(ctx.getString(R.string.row_on_the_air),      air.await().getOrElse { emptyList() }),
        )
    }
}
