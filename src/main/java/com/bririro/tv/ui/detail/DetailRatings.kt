package com.bririro.tv.ui.detail

import androidx.core.view.isVisible
import com.bririro.tv.util.OmdbRatings
import com.bririro.tv.util.RatingBadge

/**
 * Fills the IMDb badge, IMDb score and Rotten Tomatoes text from the OMDb ratings.
 * Nothing changes when no ratings are available.
 */
internal suspend fun DetailActivity.bindRatings(imdbId: String, isMobileDetail: Boolean) {
    // A null fetch or no ratings returns before any view is touched, so the views keep their prior
    // state.
    val r = OmdbRatings.fetch(imdbId) ?: return
    if (!r.hasAny) return

    // Mobile detail layout: hide the rating views instead of filling them.
    if (isMobileDetail) {
        imdbBadge.isVisible = false
        imdbScore.isVisible = false
        rtText.isVisible = false
        ratingBadge.isVisible = false
        return
    }
    RatingBadge.applyImdb(imdbBadge, r.imdb)
    imdbScore.text = r.imdb ?: ""
    imdbScore.isVisible = !r.imdb.isNullOrBlank()

    val rt = r.rottenTomatoes
    // A blank but non-null score still gets the prefix text, but the next line hides it.
    rtText.text = if (rt != null) "\uD83C\uDF45 $rt" else ""
    rtText.isVisible = !rt.isNullOrBlank()
}
