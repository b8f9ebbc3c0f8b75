/*
 * Loads saved favorites and splits them into a Movies row and a Series row, reloading on each
 * resume; the hero picks come from a fresh read of the same favorites.
 */
package com.bririro.tv.ui.favorites

import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.ui.common.MediaRow
import com.bririro.tv.ui.common.RowsFragment
import com.bririro.tv.util.FavoritesManager

class FavoritesFragment : RowsFragment() {

    override val reloadOnResume: Boolean = true

    override suspend fun loadRows(): List<MediaRow> {
        val all = FavoritesManager.getAll(requireContext().applicationContext)
        // Items whose resolved type is neither movie nor tv land in no row, and an empty row is
        // left out.
        val movies = all.filter { it.resolvedType() == "movie" }
        val series = all.filter { it.resolvedType() == "tv" }
        val rows = mutableListOf<MediaRow>()
        if (movies.isNotEmpty()) rows.add(MediaRow("Movies", movies))
        if (series.isNotEmpty()) rows.add(MediaRow("Series", series))
        return rows
    }

    override fun pickHeroes(rows: List<MediaRow>): List<MediaItem> =
        FavoritesManager.getAll(requireContext().applicationContext).take(10)
}
