/*
 * Checks MainActivity's Live tab under Robolectric in a w1280dp-h1600dp configuration, against a
 * sports service whose schedule a test can shift by an HTTP PUT. liveTab onboards, opens the tab
 * from the nav and waits for the live list to fill. card finds a match card through its title
 * view's text, and choice waits for a button inside a shown dialog. Card clicks are judged by the
 * intents and toasts they produce. The clock is reset to zero after every test, so a shifted
 * schedule never leaks into the next one.
 */
package com.bririro.tv.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririro.tv.R
import com.bririro.tv.app
import com.bririro.tv.data.model.SportMatch
import com.bririro.tv.data.model.SportTeam
import com.bririro.tv.data.model.SportTeams
import com.bririro.tv.find
import com.bririro.tv.idle
import com.bririro.tv.launch
import com.bririro.tv.onboard
import com.bririro.tv.party.PartyLobbyActivity
import com.bririro.tv.texts
import com.bririro.tv.ui.live.MatchCardAdapter
import com.bririro.tv.ui.player.PlayerActivity
import com.bririro.tv.waitUntil
import java.net.HttpURLConnection
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The live tab against the sports stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1600dp")
class LiveTest {

    /** Has the sports stand-in schedule every match [minutes] later. */
    private fun clock(minutes: Int) {
        val c = URL("https://streamed.pk/__clock?minutes=$minutes").openConnection() as HttpURLConnection
        c.requestMethod = "PUT"
        // check throws IllegalStateException unless the server answers 200, so a failed clock
        // shift stops the test before any screen checks.
        check(c.responseCode == 200)
    }

    @After
    fun now() = clock(0)

    private fun liveTab(): Pair<MainActivity, RecyclerView> {
        onboard()
        val m = launch(MainActivity::class.java)
        m.findViewById<View>(R.id.navLive).performClick()
        idle()
        val list = m.findViewById<RecyclerView>(R.id.liveList)
        // The tab counts as loaded once the list has any laid-out child.
        waitUntil { list.childCount > 0 }
        return m to list
    }

    private fun RecyclerView.card(title: String): View =
        (find(this) { it.id == R.id.matchTitle && (it as TextView).text == title }!!.parent as View)

    /** A button of the watch-choice dialog, once it shows. */
    private fun choice(id: Int): View {
        var button: View? = null
        // Only dialogs still showing are searched, and the first one that holds a view with the id
        // wins. button is assigned inside the wait condition so the found view can be returned.
        waitUntil { button = ShadowDialog.getShownDialogs().filter { it.isShowing }.firstNotNullOfOrNull { it.findViewById<View>(id) }; button != null }
        return button!!
    }

    @Test
    fun popularLiveAndEachSportHaveTheirCards() {
        val (_, list) = liveTab()
        val shown = texts(list)
        assertEquals(listOf("Popular Live", "Football · Live", "Basketball · Upcoming", "Tennis · Upcoming"),
            shown.filter { "·" in it || it == "Popular Live" })
        val live = list.card("FC North vs Harbour City")
        // Only the live match carries a visible live badge, while the upcoming card shows a time
        // and the home badge.
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.liveBadge).visibility)
        val upcoming = list.card("Skyline vs Dockers")
        assertTrue(upcoming.findViewById<TextView>(R.id.matchTime).text.isNotBlank())
        assertTrue(upcoming.findViewById<View>(R.id.homeBadge).isShown)
    }

    @Test
    fun aRecycledCardDropsTheBadgeItsNewMatchLacks() {
        val (_, list) = liveTab()
        val card = list.card("Skyline vs Dockers")
        val away = card.findViewById<ImageView>(R.id.awayBadge)
        waitUntil { away.drawable != null }
        val row = card.parent as RecyclerView
        val adapter = row.adapter as MatchCardAdapter
        // A match with only a home team is submitted and the same holder is rebound. The away
        // badge must then be cleared instead of keeping the old image.
        adapter.submit(listOf(SportMatch("skyline-vs-tbd", "Skyline vs TBD", "basketball",
            teams = SportTeams(home = SportTeam("Skyline", "skyline")))))
        adapter.onBindViewHolder(row.getChildViewHolder(card) as MatchCardAdapter.VH, 0)
        assertEquals(null, away.drawable)
    }

    @Test
    fun aMatchWithStreamsOffersWatchNowAndAParty() {
        val (m, list) = liveTab()
        list.card("FC North vs Harbour City").performClick()
        choice(R.id.choiceWatchNow).performClick()
        val watch = shadowOf(m).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, watch.component!!.className)
        // All three embed URLs have to be passed, in this order, as one string list.
        assertEquals(listOf(
            "https://auto.stream.example/embed/live/fc-north-vs-harbour-city",
            "https://prime.stream.example/embed/live/fc-north-vs-harbour-city",
            "https://gooz.aapmains.net/new-stream-embed/55120",
        ), watch.getStringArrayListExtra("extra_embeds"))
        // The card is clicked again so the choice dialog can offer the party option.
        list.card("FC North vs Harbour City").performClick()
        choice(R.id.choiceWatchParty).performClick()
        assertEquals(PartyLobbyActivity::class.java.name, shadowOf(m).nextStartedActivity.component!!.className)
    }

    @Test
    fun aMatchWithoutStreamsSaysSo() {
        val (_, list) = liveTab()
        list.card("Riverside vs Plateau").performClick()
        // A match without streams must end in the no_stream_live toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.no_stream_live) }
    }

    @Test
    fun withNothingLiveTheBannerLeadsToWhatIsNext() {
        // Shifting every match 120 minutes later leaves nothing live. The banner then shows and
        // every sport section reads Upcoming.
        clock(120)
        val (m, list) = liveTab()
        assertTrue(m.findViewById<View>(R.id.noLiveBanner).isShown)
        assertEquals(listOf("Football · Upcoming", "Basketball · Upcoming", "Tennis · Upcoming"), texts(list).filter { "·" in it })
    }
}
