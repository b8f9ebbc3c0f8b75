package com.bririro.tv.ui

import android.widget.LinearLayout
import com.bririro.tv.data.repository.MediaRepository

/** Mobile: 3-column poster wall built from trending movie and show posters. */
internal suspend fun OnboardingActivity.loadAnimatedChoiceMobile(
    screenW: Int,
    wall: LinearLayout,
    d: Float
) {
    val movies = MediaRepository.trendingMovies().getOrDefault(emptyList())
    val shows = MediaRepository.trendingShows().getOrDefault(emptyList())
    val posters = (movies + shows)
        .mapNotNull { it.posterPath }
        .distinct()
        .shuffled()
    // Each column below needs at least 3 posters, so fewer than 9 cannot fill all three columns.
    if (posters.size < 9) return

    val gap = (3 * d).toInt()
    // Three columns share the width with two gaps between them.
    val colW = (screenW - gap * 2) / 3
    // Posters are 1.5 times the column width in height. The extra 2 covers the raised middle
    // column. Example: colW 300, gap 6 gives 456 px per poster; 1920 / 456 = 4, plus 2 = 6.
    val perCol = resources.displayMetrics.heightPixels / (((colW * 1.5f).toInt()) + gap) + 2
    // Too few posters for three full columns are shared out evenly, so each column gets 3 or more.
    val n = minOf(perCol, posters.size / 3)
    val buckets = listOf(
        posters.take(n),
        posters.drop(n).take(n),
        posters.drop(n * 2).take(n)
    )
    wall.removeAllViews()
    buckets.forEachIndexed { i, col ->
        if (col.size < 3) return@forEachIndexed
        val column = buildPosterColumn(col, colW, gap, i < 2)
        // Middle column is shifted up by half a poster height
        if (i == 1) column.translationY = -(colW * 1.5f * 0.5f)
        wall.addView(column)
    }
}
