/*
 * Checks the settings screen and the ProfilesActivity it opens, going through the same rows and
 * dialogs a user would. set() clicks a row in settingsPanel by the start of its text and answers
 * the dialog that row opens. The tests then read SettingsPrefs, ProfileManager or the backend to
 * see the change. Several tests register a new account so profile and avatar changes can be
 * checked on the server, in some cases after the screen has closed.
 */
package com.bririro.tv.ui

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bririro.tv.R
import com.bririro.tv.app
import com.bririro.tv.chooseInLatestDialog
import com.bririro.tv.preCaptureWebView
import com.bririro.tv.asTv
import com.bririro.tv.data.backend.AuthRequest
import com.bririro.tv.data.backend.BackendClient
import com.bririro.tv.data.backend.ProfileSettings
import com.bririro.tv.find
import com.bririro.tv.idle
import com.bririro.tv.launch
import com.bririro.tv.onboard
import com.bririro.tv.ui.detail.DetailActivity
import com.bririro.tv.ui.player.PlayerActivity
import com.bririro.tv.ui.settings.SettingsActivity
import com.bririro.tv.util.AuthManager
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.SettingsPrefs
import com.bririro.tv.waitUntil
import com.bririro.tv.withText
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The settings screen, and ProfilesActivity which it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun settings(): SettingsActivity {
        // Every settings test that uses this helper runs in TV mode.
        asTv()
        return launch(SettingsActivity::class.java)
    }

    private fun SettingsActivity.open(category: String) {
        // Selects a category by its visible text within the category list.
        findViewById<View>(R.id.settingsCategories).withText(category).performClick()
    }

    /** Clicks the option row that starts with [label], choosing [option] when it asks. */
    private fun SettingsActivity.set(label: String, option: String? = null) {
        (find(findViewById(R.id.settingsPanel)) { it is TextView && it.text.startsWith(label) } as TextView).performClick()
        // Toggle rows open no dialog, so they are called with option left null.
        if (option != null) chooseInLatestDialog(option)
    }

    @Test
    fun playbackSettingsReachThePlayer() {
        onboard()
        val s = settings()
        // Autoplay and Subtitles are toggles; after one click each, the test expects autoplay off
        // and subtitles on.
        s.set("Quality", "480p")
        s.set("Autoplay next episode")
        s.set("Subtitles")
        s.set("Server", "Mars")
        assertEquals(listOf(480, false, true, "mars"), listOf(SettingsPrefs.maxQuality(app), SettingsPrefs.autoplayNext(app),
            SettingsPrefs.subtitlesEnabled(app), SettingsPrefs.preferredServer(app)))
        val player = launch(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putExtra("extra_id", 2001).putExtra("extra_type", "tv").putExtra("extra_title", "Harbor Lights"))
        val web = preCaptureWebView()
        // The player must load its embed from the mars server and show the autoplay-off icon.
        assertEquals("https://mars.stream.example/embed/tv/2001/1/1", shadowOf(web).lastLoadedUrl)
        assertEquals(R.drawable.ic_player_autoplay_off, shadowOf(player.binding.autoplayBtn.drawable).createdFromResId)
    }

    @Test
    fun theDescriptionLanguageReachesTheDetailPage() {
        onboard()
        settings().set("Description language", "French")
        assertEquals("fr", SettingsPrefs.descriptionLang(app))
        val d = launch(DetailActivity::class.java, Intent(app, DetailActivity::class.java).putExtra("extra_id", 1001).putExtra("extra_type", "movie"))
        val overview = d.findViewById<TextView>(R.id.detailOverview)
        waitUntil { overview.text.isNotEmpty() }
        // With French chosen, the detail overview is expected in French.
        assertTrue(overview.text.startsWith("Une pilote"))
    }

    @Test
    fun editAndSwitchProfileOpenProfilesAndAChangeShowsOnReturn() {
        onboard("Ana")
        asTv()
        // Built through a controller so the settings screen can later be paused and resumed.
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val s = controller.get()
        s.open(app.getString(R.string.profile))
        s.set(app.getString(R.string.switch_profile))
        // Switch profile starts ProfilesActivity without edit_current set to true, while edit
        // profile starts the intent that is launched next.
        assertFalse(shadowOf(s).nextStartedActivity.getBooleanExtra("edit_current", false))
        s.set(app.getString(R.string.edit_profile))
        val edit = launch(ProfilesActivity::class.java, shadowOf(s).nextStartedActivity)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        (find(dialog.window!!.decorView) { it is EditText } as EditText).setText("Annie")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(edit.isFinishing)
        // Pausing and resuming the settings screen is what lets the profile row show the new name.
        controller.pause().resume()
        assertTrue(find(s.findViewById(R.id.settingsPanel)) { it is TextView && it.text.endsWith("Annie") } != null)
    }

    @Test
    fun savingTheCurrentProfileSyncsItsAvatarAfterTheScreenCloses() {
        onboard("Ana", "avatar_2")
        val auth = runBlocking { BackendClient.api.register(AuthRequest("c-${UUID.randomUUID()}@example.com", "secret123")).body()!! }
        AuthManager.saveSession(app, auth.token, auth.user.id, auth.user.email, null)
        val c = Robolectric.buildActivity(ProfilesActivity::class.java, Intent(app, ProfilesActivity::class.java).putExtra("edit_current", true)).setup()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.window!!.decorView.withText(app.getString(R.string.change_avatar)).performClick()
        (find(ShadowAlertDialog.getLatestAlertDialog().window!!.decorView) { it is GridLayout } as GridLayout).getChildAt(6).performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        c.pause().stop().destroy()
        waitUntil { runBlocking { BackendClient.api.getProfile("Bearer " + auth.token).body()!!.avatar } == "avatar_7" }
    }

    @Test
    fun switchAccountSignsOutAndOpensSignIn() {
        onboard()
        // Any stored session counts here: the Account panel shows its email, and switching account
        // clears the session and starts OnboardingActivity.
        AuthManager.saveSession(app, "token", "id", "me@example.com", "me")
        val s = settings()
        s.open("Account")
        assertTrue(find(s.findViewById(R.id.settingsPanel)) { it is TextView && it.text.endsWith("me@example.com") } != null)
        s.set(app.getString(R.string.switch_account))
        assertFalse(AuthManager.isLoggedIn(app))
        assertEquals(OnboardingActivity::class.java.name, shadowOf(s).nextStartedActivity.component!!.className)
    }

    @Test
    fun addingAProfilePicksItsAvatarAndSaves() {
        onboard("Ana")
        val p = launch(ProfilesActivity::class.java)
        p.findViewById<LinearLayout>(R.id.profileRow).withText(app.getString(R.string.add_profile)).let { (it.parent as View).performClick() }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Position 5 of the avatar list is avatar_6, and the dialog stays open so a name can be
        // entered.
        dialog.listView.performItemClick(dialog.listView, 5, 0)
        assertTrue(dialog.isShowing)
        (find(dialog.window!!.decorView) { it is EditText } as EditText).setText("Kim")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("avatar_6", ProfileManager.getProfiles(app).single { it.name == "Kim" }.avatar)
    }

    @Test
    fun editingAnotherProfileSendsNothingForTheActiveOne() {
        onboard("Ana")
        ProfileManager.addProfile(app, "Bo", "avatar_4")
        val auth = runBlocking { BackendClient.api.register(AuthRequest("p-${UUID.randomUUID()}@example.com", "secret123")).body()!! }
        AuthManager.saveSession(app, auth.token, auth.user.id, auth.user.email, null)
        // The server avatar starts as avatar_8, for the active profile Ana.
        runBlocking { BackendClient.api.putProfile("Bearer " + auth.token, ProfileSettings("avatar_8", null)) }
        val p = launch(ProfilesActivity::class.java)
        // Long-pressing Bo opens its edit dialog, which is confirmed unchanged.
        p.findViewById<LinearLayout>(R.id.profileRow).withText("Bo").let { (it.parent as View).performLongClick() }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // A fixed pause gives any upload time to arrive before the check that the server avatar is
        // still avatar_8.
        Thread.sleep(300)
        assertEquals("avatar_8", runBlocking { BackendClient.api.getProfile("Bearer " + auth.token).body()!!.avatar })
    }
}
