/*
 * Fetches up to 18 popular movies and 18 popular shows, then adds a labelled poster row for each
 * list that is not empty. It then walks into the last row added, expecting a LinearLayout whose
 * second child is a HorizontalScrollView around the poster strip, so that D-pad down on any poster
 * moves focus to next.
 */
package com.bririro.tv.ui

import android.view.KeyEvent
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.bririro.tv.R
import com.bririro.tv.data.repository.MediaRepository

/** Poster rows of popular movies and shows to pick from, with D-pad navigation wired up. */
internal suspend fun OnboardingActivity.loadGenreRows(container: LinearLayout, mobile: Boolean) {
    // A failed fetch becomes an empty list, so that row is skipped instead of throwing.
    val movies = MediaRepository.popularMovies().getOrDefault(emptyList()).take(18)
    val shows = MediaRepository.popularShows().getOrDefault(emptyList()).take(18)
    if (movies.isNotEmpty()) container.addView(posterRow(getString(R.string.onb_pick_movies), movies, mobile))
    if (shows.isNotEmpty()) container.addView(posterRow(getString(R.string.onb_pick_shows), shows, mobile))
    // Down from a poster in the last row → CONTINUE
    (container.getChildAt(container.childCount - 1) as? LinearLayout)
        ?.getChildAt(1)?.let { it as? HorizontalScrollView }
        ?.let { it.getChildAt(0) as? LinearLayout }
        ?.let { row ->
            for (i in 0 until row.childCount) row.getChildAt(i).setOnKeyListener { _, kc, ev ->
                if (ev.action == KeyEvent.ACTION_DOWN && kc == KeyEvent.KEYCODE_DPAD_DOWN) {
                    next.requestFocus(); true
                } else false
            }
        }
    // Posted so the focus request runs after the new rows are attached, and only off mobile.
    if (!mobile) container.post {
        (container.getChildAt(0) as? LinearLayout)?.getChildAt(1)
            ?.let { it as? HorizontalScrollView }
            ?.let { (it.getChildAt(0) as? LinearLayout)?.getChildAt(0)?.requestFocus() }
    }
}
