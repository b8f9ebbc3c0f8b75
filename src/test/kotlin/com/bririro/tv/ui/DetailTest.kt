/*
 * Opens DetailActivity and PersonActivity under Robolectric with a TV setup and an onboarded
 * profile, then checks what the pages show once their data has loaded. The detail helper launches
 * a title by id and type and takes a non-empty similar-titles list as the sign that loading is
 * done. RecyclerView.texts waits for laid-out children and flattens their texts. Clicks on play,
 * episodes, cast, favourite and watch party are checked through the intent each one starts, which
 * is consumed from Robolectric's shadow of the activity. Expected strings and counts are tied to
 * the catalogue data these ids return.
 */
package com.bririro.tv.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bririro.tv.R
import com.bririro.tv.app
import com.bririro.tv.asTv
import com.bririro.tv.launch
import com.bririro.tv.onboard
import com.bririro.tv.party.PartyLobbyActivity
import com.bririro.tv.texts
import com.bririro.tv.ui.detail.DetailActivity
import com.bririro.tv.ui.detail.PersonActivity
import com.bririro.tv.ui.player.PlayerActivity
import com.bririro.tv.util.FavoritesManager
import com.bririro.tv.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Title and person pages against the catalogue stand-in. */
@RunWith(RobolectricTestRunner::class)
class DetailTest {

    @Before
    fun tv() {
        // Every test starts from the TV setup with a profile already onboarded.
        asTv()
        onboard()
    }

    /**
     * This consumes one started intent, and the !! fails the test if the click started nothing.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity!!

    private fun detail(id: Int, type: String): DetailActivity {
        // The page reads its title from the extra_id and extra_type extras.
        val intent = Intent(app, DetailActivity::class.java).putExtra("extra_id", id).putExtra("extra_type", type)
        return launch(DetailActivity::class.java, intent).also { d ->
            waitUntil { (d.findViewById<RecyclerView>(R.id.similarList).adapter?.itemCount ?: 0) > 0 }
        }
    }

    private fun RecyclerView.texts(): List<String> {
        waitUntil { childCount > 0 }
        // Only attached children are read, so rows scrolled off screen are left out.
        return (0 until childCount).flatMap { texts(getChildAt(it)) }
    }

    @Test
    fun aMovieShowsItsDetails() {
        val d = detail(1001, "movie")
        // The ratings row is checked only after its score view is shown, since the similar-list
        // wait alone does not cover it.
        waitUntil { d.findViewById<TextView>(R.id.detailImdbScore).isShown }
        assertTrue(d.findViewById<View>(R.id.detailLogo).isShown)
        assertTrue(d.findViewById<TextView>(R.id.detailMeta).text.startsWith("2021"))
        assertEquals("PG-13", d.findViewById<TextView>(R.id.detailRatingBadge).text.toString())
        assertEquals("8.1", d.findViewById<TextView>(R.id.detailImdbScore).text.toString())
        assertEquals("\uD83C\uDF45 92%", d.findViewById<TextView>(R.id.detailRtText).text.toString())
        assertTrue(d.findViewById<TextView>(R.id.detailOverview).text.startsWith("A salvage pilot"))
        // The first card is the director, with name then role, and the first cast member follows
        // with name then character.
        assertEquals(listOf("Elena Duarte", "Director", "Mara Lindqvist", "Captain Ilse Varn"),
            d.findViewById<RecyclerView>(R.id.castList).texts().take(4))
        assertEquals(app.getString(R.string.play), d.findViewById<Button>(R.id.detailPlay).text.toString())
        d.findViewById<Button>(R.id.detailPlay).performClick()
        val play = started(d)
        assertEquals(PlayerActivity::class.java.name to 1001, play.component!!.className to play.getIntExtra("extra_id", 0))
    }

    @Test
    fun aSeriesListsSeasonsAndTheirEpisodes() {
        val d = detail(2001, "tv")
        val chips = d.findViewById<LinearLayout>(R.id.seasonRow)
        assertEquals(listOf("Season 1", "Season 2"), texts(chips))
        val episodes = d.findViewById<RecyclerView>(R.id.episodesList)
        waitUntil { episodes.adapter?.itemCount == 3 }
        // On a series, the second text of the first card is the Creator role in place of Director.
        assertEquals("Creator", d.findViewById<RecyclerView>(R.id.castList).texts()[1])
        (0 until chips.childCount).map { chips.getChildAt(it) }.first { (it as Button).text == "Season 2" }.performClick()
        // Picking the Season 2 chip reloads the episode list, and the count drops from three to
        // two.
        waitUntil { episodes.adapter?.itemCount == 2 }
        // Episode rows begin with the episode number, a dot and the episode name.
        assertTrue(episodes.texts().first().startsWith("1. Spring Tide"))
    }

    @Test
    fun aShowWithOnlySpecialsListsThem() {
        val d = detail(2004, "tv")
        // A show whose only season is number 0 still gets a chip and lists that season's episodes.
        assertEquals(listOf("Season 0"), texts(d.findViewById<LinearLayout>(R.id.seasonRow)))
        val episodes = d.findViewById<RecyclerView>(R.id.episodesList)
        waitUntil { episodes.adapter?.itemCount == 2 }
        assertTrue(episodes.texts().first().startsWith("1. Warm-up"))
    }

    @Test
    fun aLongOverviewEndsInMoreWhichOpensTheAboutSheet() {
        val d = detail(1004, "movie")
        val overview = d.findViewById<TextView>(R.id.detailOverview)
        assertTrue(overview.text.endsWith("More"))
        // The shortened overview ends in a More span. single() requires exactly one ClickableSpan,
        // and calling onClick on it directly opens the about sheet.
        val more = (overview.text as android.text.Spanned).getSpans(0, overview.text.length, android.text.style.ClickableSpan::class.java).single()
        more.onClick(overview)
        val sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        // The sheet holds the full overview, which is checked by the ending that the shortened
        // text lacks.
        assertTrue(sheet.findViewById<TextView>(R.id.sheetOverview).text.endsWith("hung somewhere in the sky."))
    }

    @Test
    fun anEpisodeAndPlayStartTheRightEpisode() {
        val d = detail(2001, "tv")
        val episodes = d.findViewById<RecyclerView>(R.id.episodesList)
        waitUntil { episodes.adapter?.itemCount == 3 }
        // Scrolling first ensures that position 1 has a bound view holder before it is clicked.
        episodes.scrollToPosition(1)
        waitUntil { episodes.findViewHolderForAdapterPosition(1) != null }
        episodes.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val ep = started(d)
        // The second row of season 1 starts episode 2 of season 1. getIntExtra returns 0 for a
        // missing key, which would fail the match.
        assertEquals(listOf(2001, 1, 2), listOf("extra_id", "extra_season", "extra_episode").map { ep.getIntExtra(it, 0) })
        d.findViewById<Button>(R.id.detailPlay).performClick()
        val first = started(d)
        // Play on a series starts season 1, episode 1, no matter which episode was clicked before.
        assertEquals(listOf(2001, 1, 1), listOf("extra_id", "extra_season", "extra_episode").map { first.getIntExtra(it, 0) })
    }

    @Test
    fun theFavouriteButtonToggles() {
        val d = detail(1002, "movie")
        val fav = d.findViewById<Button>(R.id.detailFavorite)
        fav.performClick()
        // The favourite state is read from FavoritesManager by id, not just from the button label.
        assertTrue(FavoritesManager.isFavorite(app, 1002))
        assertEquals(app.getString(R.string.remove_favorite), fav.text.toString())
        fav.performClick()
        assertTrue(!FavoritesManager.isFavorite(app, 1002))
        assertEquals(app.getString(R.string.add_favorite), fav.text.toString())
    }

    @Test
    fun aCastMemberOpensTheirPage() {
        val d = detail(1001, "movie")
        val cast = d.findViewById<RecyclerView>(R.id.castList)
        cast.texts()
        // Child 1 is the first cast member, because child 0 is the director card.
        cast.getChildAt(1).performClick()
        // The intent from the click is launched so the person page actually loads.
        val person = launch(PersonActivity::class.java, started(d))
        waitUntil { person.findViewById<TextView>(R.id.personName).text.isNotEmpty() }
        assertEquals("Mara Lindqvist", person.findViewById<TextView>(R.id.personName).text.toString())
        assertTrue(person.findViewById<TextView>(R.id.personBio).text.startsWith("Mara Lindqvist is"))
        assertTrue(person.findViewById<TextView>(R.id.personBorn).text.contains("Uppsala"))
        val known = person.findViewById<RecyclerView>(R.id.knownForList)
        // The known-for list has to reach exactly six items.
        waitUntil { known.adapter?.itemCount == 6 }
    }

    @Test
    fun watchPartyOpensTheLobby() {
        val d = detail(1001, "movie")
        d.findViewById<Button>(R.id.detailWatchParty).performClick()
        val lobby = started(d)
        assertEquals(PartyLobbyActivity::class.java.name, lobby.component!!.className)
        // The lobby intent carries the loaded title under the plain key title.
        assertEquals("Orbit of Glass", lobby.getStringExtra("title"))
    }
}
