/*
 * Exercises MainActivity's search screen through three inputs: the on-screen SearchKeyboard, the
 * nav search box and the phone search field. results() waits for the progress view to hide and the
 * list to fill, then returns the list's texts, and status() reads the status line. The tests also
 * check the recent-search history, that opening a result records its query, and the type, genre
 * and year filter chips.
 */
package com.bririro.tv.ui

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririro.tv.R
import com.bririro.tv.app
import com.bririro.tv.chooseInLatestDialog
import com.bririro.tv.asTv
import com.bririro.tv.idle
import com.bririro.tv.launch
import com.bririro.tv.onboard
import com.bririro.tv.texts
import com.bririro.tv.ui.common.SearchKeyboard
import com.bririro.tv.ui.detail.DetailActivity
import com.bririro.tv.util.SearchHistory
import com.bririro.tv.waitUntil
import com.bririro.tv.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Search against the catalogue stand-in. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /**
     * Onboards, launches MainActivity and opens the search tab by its label.
     */
    private fun search(): MainActivity {
        onboard()
        val m = launch(MainActivity::class.java)
        m.findViewById<View>(R.id.tabSearchLabel).performClick()
        idle()
        return m
    }

    private fun MainActivity.results(): List<String> {
        val list = findViewById<RecyclerView>(R.id.searchList)
        // Needs both the progress view hidden and at least one row, so a search with no results
        // never passes here; that case is checked through status() instead.
        waitUntil { findViewById<View>(R.id.searchProgress).visibility != View.VISIBLE && list.childCount > 0 }
        return texts(list)
    }

    private fun MainActivity.status() = findViewById<TextView>(R.id.searchStatus).text.toString()

    @Test
    fun typingOnTheKeyboardShowsMatchingPosters() {
        asTv()
        val m = search()
        val keyboard = m.findViewById<SearchKeyboard>(R.id.searchKeyboard)
        "orbit".forEach { keyboard.withText(it.toString()).performClick() }
        assertEquals(listOf("Orbit of Glass"), m.results())
        assertEquals(app.getString(R.string.search_results), m.status())
    }

    @Test
    fun theNavSearchBoxSearchesAndNoMatchSaysSo() {
        val m = search()
        val box = m.findViewById<EditText>(R.id.navSearchInput)
        box.setText("lantern")
        assertEquals(listOf("The Lantern Road"), m.results())
        box.setText("no such film")
        // A query matching no title must leave the status saying there are no results.
        waitUntil { m.status() == app.getString(R.string.no_results) }
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp-port")
    fun onAPhoneTheFieldTakesItsRowAndARecentSearchFillsIt() {
        onboard()
        // History is read newest first, so the list later shows orbit before harbor.
        SearchHistory.add(app, "harbor")
        SearchHistory.add(app, "orbit")
        val m = launch(MainActivity::class.java)
        m.findViewById<View>(R.id.navSearch).performClick()
        idle()
        val field = m.findViewById<EditText>(R.id.searchInput)
        // The field must fill its bar's whole width, and every filter chip must lie inside its
        // parent.
        assertEquals(m.findViewById<View>(R.id.searchFieldBar).width, field.width)
        for (chip in listOf(R.string.filter_type, R.string.filter_year, R.string.filter_genre, R.string.filter_clear)) {
            val v = m.window.decorView.withText(app.getString(chip))
            assertTrue(v.left >= 0 && v.right <= (v.parent as View).width)
        }
        field.setText("pocket")
        waitUntil { m.results() == listOf("Pocket Galaxy") }
        // Clearing the field switches the list back to recent searches; child 1 is harbor, and
        // clicking it fills the field and runs that search.
        field.setText("")
        assertEquals(app.getString(R.string.recent_searches), m.status())
        assertEquals(listOf("orbit", "harbor"), m.results())
        m.findViewById<RecyclerView>(R.id.searchList).getChildAt(1).performClick()
        assertEquals("harbor", field.text.toString())
        waitUntil { m.results() == listOf("Harbor Lights") }
    }

    @Test
    fun aResultOpensItsPageAndIsRemembered() {
        val m = search()
        m.findViewById<EditText>(R.id.navSearchInput).setText("harbor")
        m.results()
        m.findViewById<RecyclerView>(R.id.searchList).getChildAt(0).performClick()
        val detail = shadowOf(m).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, detail.component!!.className)
        assertEquals(2001 to "tv", detail.getIntExtra("extra_id", 0) to detail.getStringExtra("extra_type"))
        // Opening a result saves the query that found it.
        assertEquals(listOf("harbor"), SearchHistory.recent(app))
    }

    @Test
    fun filtersNarrowByTypeYearAndGenre() {
        val m = search()
        val screen = m.findViewById<View>(R.id.contentContainer)
        fun pick(chip: String, option: String) {
            screen.withText(chip).performClick()
            chooseInLatestDialog(option)
        }
        pick(app.getString(R.string.filter_type), "TV Shows")
        // The type filter alone keeps four series; adding Drama and the 2010s leaves only The
        // Quiet Ward.
        assertEquals(listOf("Harbor Lights", "Pocket Galaxy", "The Quiet Ward", "Studio Sessions"), m.results())
        pick(app.getString(R.string.filter_genre), "Drama")
        pick(app.getString(R.string.filter_year), "2010s")
        waitUntil { m.results() == listOf("The Quiet Ward") }
    }
}
