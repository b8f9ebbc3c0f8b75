package com.bririro.tv.ui.movies

import com.bririro.tv.R
import com.bririro.tv.data.repository.MediaRepository
import com.bririro.tv.ui.common.MediaRow
import com.bririro.tv.ui.common.RowsFragment
import com.bririro.tv.util.Genres
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Movies browse page — trending movies plus discover-by-genre rows for every
 * genre that has a movie genre id.
 */
class MoviesFragment : RowsFragment() {

    override suspend fun loadRows(): List<MediaRow> = coroutineScope {
        val ctx = requireContext()
        val trendingJob = async { MediaRepository.trendingMovies() }
        val genreJobs = Genres.ALL.mapNotNull { g ->
            g.movieId?.let { id -> g.name to async { MediaRepository.discoverMoviesByGenre(id) } }
        }

        val rows = mutableListOf<MediaRow>()
        trendingJob.await().getOrElse { emptyList() }.takeIf { it.isNotEmpty() }?.let {
            rows += MediaRow(ctx.getString(R.string.row_trending_movies), it, isHero = true)
        }
        for ((name, job) in genreJobs) {
            job.await().getOrElse { emptyList() }.takeIf { it.isNotEmpty() }?.let {
                rows += MediaRow(name, it)
            }
        }
        rows
    }
}
