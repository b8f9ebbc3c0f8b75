/*
 * Checks the tab screens MainActivity shows in its content container, reading each tab's loaded
 * rows from its fragment's RowsViewModel rather than from views. Tests first seed a profile genre,
 * continue-watching entries, favourites or a server session, then launch MainActivity. They check
 * row titles, card art, what a card click opens, and whether the hero's add button reaches both
 * the local library and the backend favourites.
 */
package com.bririro.tv.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bririro.tv.R
import com.bririro.tv.app
import com.bririro.tv.data.backend.AuthRequest
import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.data.model.MediaItem
import com.bririro.tv.find
import com.bririro.tv.idle
import com.bririro.tv.launch
import com.bririro.tv.onboard
import com.bririro.tv.runFor
import com.bririro.tv.ui.common.MediaRow
import com.bririro.tv.ui.common.RowsViewModel
import com.bririro.tv.ui.common.UiState
import com.bririro.tv.ui.detail.DetailActivity
import com.bririro.tv.util.AuthManager
import com.bririro.tv.util.ContinueWatchingManager
import com.bririro.tv.util.FavoritesManager
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.waitUntil
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rows tabs, as MainActivity shows them. */
@RunWith(RobolectricTestRunner::class)
class RowsTest {

    /**
     * The fragment currently in the content container; the !! fails the test when no tab is shown.
     */
    private fun MainActivity.shown(): Fragment = supportFragmentManager.findFragmentById(R.id.contentContainer)!!

    /** The rows the shown tab loaded, once loaded. */
    private fun MainActivity.rows(): List<MediaRow> {
        var rows: List<MediaRow>? = null
        waitUntil {
            // ViewModelProvider on the fragment gives that fragment's own RowsViewModel; any state
            // other than Success, loading included, leaves rows null and keeps the wait going.
            rows = (ViewModelProvider(shown())[RowsViewModel::class.java].state.value as? UiState.Success)?.data
            rows != null
        }
        return rows!!
    }

    private fun MainActivity.tab(item: Int): List<MediaRow> {
        // Clicks the nav item and idles so the new tab's fragment replaces the old one before
        // rows() looks it up.
        findViewById<View>(item).performClick()
        idle()
        return rows()
    }

    @Test
    fun homeShowsTheHeroAndItsRows() {
        val me = onboard()
        // The Drama genre adds the Drama row, and the saved movie adds Continue Watching and the
        // Because you watched row.
        ProfileManager.setGenres(app, me.id, listOf("Drama"))
        ContinueWatchingManager.save(app, MediaItem(id = 1001, title = "Orbit of Glass", mediaType = "movie", posterPath = "/m1001.jpg"),
            20 * 60_000L, 131 * 60_000L, 1, 1)
        val m = launch(MainActivity::class.java)
        val rows = m.rows()
        assertEquals(
            listOf("Continue Watching", "Trending", "Because you watched Orbit of Glass", "New This Month", "Drama",
                "Popular Movies", "Popular Series", "Top Rated Movies", "Top Rated Series"),
            rows.map { it.title },
        )
        // 20 of 131 minutes is a fraction of 0.1526, which truncates to 15 percent.
        assertEquals(15, (rows[0].progress.getValue(1001).fraction * 100).toInt())
        waitUntil { m.findViewById<View?>(R.id.heroPlay)?.isShown == true }
        // The hero title may be shown as text or as a logo. When the text is empty, Tidebreak
        // counts only if the logo view is visible; otherwise the comparison is against null and
        // fails.
        assertEquals("Tidebreak", m.findViewById<android.widget.TextView>(R.id.heroTitle).text.toString()
            .ifEmpty { "Tidebreak".takeIf { m.findViewById<View>(R.id.heroLogo).isShown } })
    }

    @Test
    fun aShowSharingAMoviesIdKeepsItsOwnCardArt() {
        onboard()
        ContinueWatchingManager.save(app, MediaItem(id = 1001, title = "Orbit of Glass", mediaType = "movie", posterPath = "/m1001.jpg"),
            20 * 60_000L, 131 * 60_000L, 1, 1)
        // Any visible card logo anywhere under rowsList, or null when there is none.
        val logo = { m: MainActivity -> find(m.findViewById(R.id.rowsList)) { it.id == R.id.cardLogo && it.isShown } }
        val movie = launch(MainActivity::class.java)
        waitUntil { logo(movie) != null }
        // A series saved under the same id 1001 must keep its own card: the new activity shows its
        // title as text and, a second later, still shows no logo taken from the movie.
        ContinueWatchingManager.save(app, MediaItem(id = 1001, name = "Glass Harbour", mediaType = "tv", posterPath = "/t2001.jpg"),
            10 * 60_000L, 50 * 60_000L, 1, 2)
        val show = launch(MainActivity::class.java)
        waitUntil { find(show.findViewById(R.id.rowsList)) { it.id == R.id.cardTitle && (it as TextView).text == "Glass Harbour" } != null }
        runFor(1_000)
        assertEquals(null, logo(show))
    }

    @Test
    fun moviesShowsAndLibraryShowTheirRows() {
        onboard()
        FavoritesManager.toggle(app, MediaItem(id = 2002, name = "Pocket Galaxy", mediaType = "tv", posterPath = "/t2002.jpg"))
        val m = launch(MainActivity::class.java)
        m.rows()
        val movies = m.tab(R.id.navMovies)
        // The Movies tab lists trending plus eleven genres, and its first row is the hero.
        assertEquals(listOf("Trending Movies", "Action", "Adventure", "Comedy", "Crime", "Drama", "Family", "Fantasy",
            "Horror", "Mystery", "Sci-Fi", "Thriller"), movies.map { it.title })
        assertTrue(movies.first().isHero)
        val shows = m.tab(R.id.navShows)
        assertEquals(listOf("Trending TV Shows", "Animation", "Comedy", "Crime", "Drama", "Fantasy", "Mystery", "Sci-Fi"),
            shows.map { it.title })
        // The library shows only the favourited series, under Series, by display title.
        assertEquals(listOf("Series" to listOf("Pocket Galaxy")), m.tab(R.id.navLibrary).map { r -> r.title to r.items.map { it.displayTitle() } })
    }

    @Test
    fun aCardOpensItsTitle() {
        onboard()
        val m = launch(MainActivity::class.java)
        val first = m.rows().first()
        var row: RecyclerView? = null
        // Waits for a nested row list holding at least one card; its first card belongs to the
        // first loaded row.
        waitUntil { row = find(m.findViewById(R.id.rowsList)) { it.id == R.id.rowList && (it as RecyclerView).childCount > 0 } as RecyclerView?; row != null }
        row!!.getChildAt(0).performClick()
        // The click must start DetailActivity with that item's id.
        val started = shadowOf(m).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals(first.items[0].id, started.getIntExtra("extra_id", 0))
    }

    @Test
    fun heroAddKeepsAFavouriteInLibraryAndOnTheServer() {
        onboard()
        // A random email registers a new account on every run, so the server's favourites start
        // empty.
        val auth = runBlocking { BackendClient.api.register(AuthRequest("fav-${UUID.randomUUID()}@example.com", "secret123")).body()!! }
        AuthManager.saveSession(app, auth.token, auth.user.id, auth.user.email, null)
        val m = launch(MainActivity::class.java)
        m.rows()
        waitUntil { m.findViewById<View?>(R.id.heroAdd) != null }
        m.findViewById<View>(R.id.heroAdd).performClick()
        // 1006 is the hero's item. It must be a favourite locally, be listed under Movies in the
        // library, and in the end be the only favourite on the server.
        assertTrue(FavoritesManager.isFavorite(app, 1006))
        assertEquals(listOf("Movies" to listOf("Tidebreak")), m.tab(R.id.navLibrary).map { r -> r.title to r.items.map { it.displayTitle() } })
        waitUntil { runBlocking { BackendClient.api.getFavorites("Bearer " + auth.token).body()!!.favorites }.map { it.mediaId } == listOf(1006L) }
    }
}
