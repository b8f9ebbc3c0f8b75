/*
 * Covers MainActivity's shell under Robolectric: the start fragment and navigation chrome on phone
 * and TV, tab switching, the profile menu and its dialogs, the TV rail's user switcher, and the
 * notice and update dialogs shown at start. main() launches the activity and treats it as ready
 * once the home rows list has more than three items. Dialogs are found among Robolectric's shown
 * dialogs by a text they contain rather than by view id. Profile edits are verified through
 * ProfileManager and SettingsManager as well as on screen, right after the clicks return.
 */
package com.bririro.tv.ui

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.bririro.tv.R
import com.bririro.tv.app
import com.bririro.tv.asTv
import com.bririro.tv.find
import com.bririro.tv.idle
import com.bririro.tv.launch
import com.bririro.tv.onboard
import com.bririro.tv.runFor
import com.bririro.tv.texts
import com.bririro.tv.ui.common.MaxHeightScrollView
import com.bririro.tv.ui.favorites.FavoritesFragment
import com.bririro.tv.ui.home.HomeFragment
import com.bririro.tv.ui.live.LiveFragment
import com.bririro.tv.ui.movies.MoviesFragment
import com.bririro.tv.ui.search.SearchFragment
import com.bririro.tv.ui.shows.ShowsFragment
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.SettingsManager
import com.bririro.tv.waitUntil
import com.bririro.tv.withText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * More than three rows is the threshold for a loaded home screen.
     */
    private fun main(): MainActivity = launch(MainActivity::class.java).also { m ->
        waitUntil { (m.findViewById<RecyclerView>(R.id.rowsList)?.adapter?.itemCount ?: 0) > 3 }
    }

    /**
     * lastOrNull returns the newest showing dialog whose whole view tree contains the text, or
     * null if there is none.
     */
    private fun dialogWith(text: String): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in texts(it.window!!.decorView) }

    /**
     * The fragment in contentContainer is the one the current tab shows.
     */
    private fun MainActivity.fragment() = supportFragmentManager.findFragmentById(R.id.contentContainer)

    @Test
    fun phoneOpensOnHomeWithTheBottomNav() {
        onboard()
        val m = main()
        assertTrue(m.fragment() is HomeFragment)
        // On a phone the bottom nav is visible and the side rail is gone.
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.bottomNav).visibility)
        assertEquals(View.GONE, m.findViewById<View>(R.id.sideRail).visibility)
    }

    @Test
    fun tvOpensOnHomeWithTheSideRail() {
        asTv()
        onboard()
        val m = main()
        assertTrue(m.fragment() is HomeFragment)
        assertEquals(View.VISIBLE, m.findViewById<View>(R.id.sideRail).visibility)
        assertEquals(View.GONE, m.findViewById<View>(R.id.bottomNav).visibility)
        // On TV the tab bar is gone as well as the bottom nav.
        assertEquals(View.GONE, m.findViewById<View>(R.id.tabBar).visibility)
    }

    @Test
    fun eachTabSwitchesItsFragment() {
        onboard()
        val m = main()
        listOf(
            R.id.navMovies to MoviesFragment::class.java, R.id.navShows to ShowsFragment::class.java,
            R.id.navLive to LiveFragment::class.java, R.id.navLibrary to FavoritesFragment::class.java,
            R.id.navSearch to SearchFragment::class.java, R.id.navHome to HomeFragment::class.java,
        ).forEach { (item, fragment) ->
            m.findViewById<View>(item).performClick()
            // Fragment transactions run on the main looper, so it is idled before the container is
            // read.
            idle()
            assertEquals(fragment, m.fragment()!!.javaClass)
        }
    }

    @Test
    fun profileMenuEditsNameAvatarAndPin() {
        asTv()
        val me = onboard("Ana", "avatar_2")
        val m = main()
        m.findViewById<View>(R.id.tabProfile).performClick()
        m.findViewById<View>(R.id.menuEdit).performClick()
        val edit = ShadowDialog.getLatestDialog()
        edit.findViewById<EditText>(R.id.editName).setText("Anna")
        // Index 2 of the second avatar row has to select avatar_7, as asserted below.
        edit.findViewById<LinearLayout>(R.id.avatarRow2).getChildAt(2).performClick()
        edit.findViewById<View>(R.id.editPin).performClick()
        // The PIN pad opens as a second dialog over the edit dialog, and its digit buttons are
        // found by their text.
        val pad = ShadowDialog.getLatestDialog().window!!.decorView
        "4321".forEach { pad.withText(it.toString()).performClick() }
        edit.findViewById<View>(R.id.editSave).performClick()
        val p = ProfileManager.activeProfile(app)
        // Editing keeps the profile id, while name, avatar and PIN change.
        assertEquals(me.id, p.id)
        assertEquals("Anna" to "avatar_7", p.name to p.avatar)
        assertTrue(ProfileManager.checkPin(p, "4321"))
        // createdFromResId shows which drawable resource the tab avatar came from, and it must
        // match avatarRes for the new avatar.
        val shown = shadowOf(m.findViewById<ImageView>(R.id.tabProfileAvatar).drawable).createdFromResId
        assertEquals(ProfileManager.avatarRes(app, "avatar_7"), shown)
    }

    @Test
    fun switchingToAProfileWithAPinAsksForItAndRefusesAWrongOne() {
        asTv()
        onboard("Ana")
        // The PIN-protected profile is added directly through ProfileManager, not through
        // onboarding.
        val bo = ProfileManager.addProfile(app, "Bo", "avatar_4", pin = "1234")
        val m = main()
        m.findViewById<View>(R.id.tabProfile).performClick()
        m.findViewById<View>(R.id.menuSwitch).performClick()
        // withText finds the name label, and its parent is the clickable tile.
        m.findViewById<View>(R.id.profileSwitcherRow).withText("Bo").let { (it.parent as View).performClick() }
        val pad = ShadowDialog.getLatestDialog()
        "9999".forEach { pad.window!!.decorView.withText(it.toString()).performClick() }
        // After four wrong digits the pad stays open and the active profile is unchanged.
        assertTrue(pad.isShowing)
        assertFalse(ProfileManager.activeId(app) == bo.id)
        "1234".forEach { pad.window!!.decorView.withText(it.toString()).performClick() }
        assertEquals(bo.id, ProfileManager.activeId(app))
        // A successful switch restarts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(m).nextStartedActivity.component!!.className)
    }

    @Test
    fun profilesAreAddedUpToSixAndDeleted() {
        asTv()
        onboard("Ana")
        (2..5).forEach { ProfileManager.addProfile(app, "P$it", "avatar_$it") }
        // The onboarded profile plus four added ones makes five, one short of six, so the add tile
        // still shows and leads to OnboardingActivity.
        val m = main()
        m.findViewById<View>(R.id.tabProfile).performClick()
        m.findViewById<View>(R.id.menuSwitch).performClick()
        m.findViewById<View>(R.id.profileSwitcherRow).withText(app.getString(R.string.add_profile)).let { (it.parent as View).performClick() }
        assertEquals(OnboardingActivity::class.java.name, shadowOf(m).nextStartedActivity.component!!.className)
        // Adding a sixth profile directly fills the list, so a freshly launched main hides the add
        // tile.
        ProfileManager.addProfile(app, "P6", "avatar_6")
        val full = main()
        full.findViewById<View>(R.id.tabProfile).performClick()
        full.findViewById<View>(R.id.menuSwitch).performClick()
        assertFalse(app.getString(R.string.add_profile) in texts(full.findViewById(R.id.profileSwitcherRow)))
        full.findViewById<View>(R.id.tabProfile).performClick()
        full.findViewById<View>(R.id.menuDelete).performClick()
        // menuDelete removes the active profile once the confirm dialog's positive button
        // (button1) is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        idle()
        // Six profiles minus the deleted active one leaves five, and the onboarded profile must be
        // the one gone.
        assertEquals(5, ProfileManager.getProfiles(app).size)
        assertTrue(ProfileManager.getProfiles(app).none { it.name == "Ana" })
    }

    @Test
    fun theRailsSwitchUsersPanelClosesWhenFocusLeavesOrAProfileIsAdded() {
        asTv()
        // Outside touch mode, requestFocus works on views that are focusable but not focusable in
        // touch mode, as with a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        onboard("Ana")
        val m = main()
        val switcher = m.findViewById<LinearLayout>(R.id.switchUsers)
        val pill = m.findViewById<View>(R.id.railPill)
        fun openSwitcher() { m.openNav(); runFor(300); m.findViewById<View>(R.id.railProfile).performClick(); runFor(300) }
        openSwitcher()
        assertTrue(switcher.isShown)
        // Moving focus into the home rows must close the switcher and bring back the rail pill.
        assertTrue(find(m.findViewById(R.id.rowsList)) { it.isFocusable && it.isShown }!!.requestFocus())
        assertFalse(switcher.isShown)
        assertTrue(pill.isShown)
        openSwitcher()
        // Add user starts onboarding and also closes the panel.
        switcher.withText(app.getString(R.string.add_user)).let { (it.parent as View).performClick() }
        assertEquals(OnboardingActivity::class.java.name, shadowOf(m).nextStartedActivity.component!!.className)
        assertFalse(switcher.isShown)
        assertTrue(pill.isShown)
        // The rail's scroll keeps within less height than its cap when that is all its parent offers.
        val scroll = MaxHeightScrollView(m).apply { maxHeightPx = 500; addView(View(m).apply { minimumHeight = 2_000 }) }
        // Width is exactly 100 and height at most 300. With a 500 cap and a 2000-tall child, the
        // parent's 300 is the smaller bound and wins.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST))
        assertEquals(300, scroll.measuredHeight)
    }

    @Test
    fun anActiveNoticeShowsOnce() {
        onboard()
        main()
        // The maintenance notice shows on the first launch and is dismissed with its positive
        // button.
        waitUntil { dialogWith("Maintenance") != null }
        val notice = dialogWith("Maintenance")!!
        notice.findViewById<View>(android.R.id.button1).performClick()
        idle()
        // Dismissing stores that notice's id as the last one seen.
        assertEquals("maintenance-1", SettingsManager.lastSeenNoticeId(app))
        main()
        waitUntil { dialogWith("Faster start-up and a new Live tab layout.") != null }
        // On the second launch the update dialog still appears, but the notice already seen does
        // not.
        assertNull(dialogWith("Maintenance"))
    }

    @Test
    fun anUpdateIsOffered() {
        onboard()
        main()
        waitUntil { dialogWith("Faster start-up and a new Live tab layout.") != null }
        // One text view in the update dialog must start with Update available and mention 1.01.
        assertTrue(find(dialogWith("Faster start-up and a new Live tab layout.")!!.window!!.decorView) {
            it is android.widget.TextView && it.text.toString().startsWith("Update available") && it.text.contains("1.01")
        } != null)
    }
}
