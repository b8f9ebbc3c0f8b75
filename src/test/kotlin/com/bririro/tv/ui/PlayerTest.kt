/*
 * Drives PlayerActivity end to end under Robolectric. Each test builds a player intent, lets
 * hostPlaysTheEmbed hand the hidden WebView's client the playlist request that the embed page
 * names, and waits for the player to report a duration before acting. The tests then check five
 * things: the stopped position is saved for continue watching, the embed page itself is shown when
 * nothing is captured, an episode moves on to the next one, the preferred subtitle is chosen, and
 * remote focus follows the TV control order. They also check that a party guest follows a host
 * socket's sync and chat events. PartyClient is shared between tests, so the After hook
 * disconnects it.
 */
package com.bririro.tv.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.WebResourceRequest
import com.bririro.tv.R
import com.bririro.tv.app
import com.bririro.tv.asTv
import com.bririro.tv.preCaptureWebView
import com.bririro.tv.launch
import com.bririro.tv.onboard
import com.bririro.tv.party.PartyClient
import com.bririro.tv.texts
import com.bririro.tv.ui.player.PlayerActivity
import com.bririro.tv.util.ContinueWatchingManager
import com.bririro.tv.util.SettingsPrefs
import com.bririro.tv.waitUntil
import androidx.test.platform.app.InstrumentationRegistry
import io.socket.client.Ack
import io.socket.client.IO
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Playback against the stream stand-in; the test plays the host's WebView. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {

    /**
     * Runs after every test, including those that never join a party, so a connection left by one
     * test cannot carry into the next.
     */
    @After
    fun leaveParty() = PartyClient.disconnect()

    /**
     * Builds the intent under the extra keys PlayerActivity reads; season and episode default to 1
     * and party to false, so movie tests pass only id, type and title.
     */
    private fun intent(id: Int, type: String, title: String, season: Int = 1, episode: Int = 1, party: Boolean = false) =
        Intent(app, PlayerActivity::class.java).putExtra("extra_id", id).putExtra("extra_type", type)
            .putExtra("extra_title", title).putExtra("extra_season", season).putExtra("extra_episode", episode)
            .putExtra("extra_party", party)

    /** What the hidden WebView would do: load the embed page and request the playlist it names. */
    private fun hostPlaysTheEmbed(): String {
        // Must run after the activity is set up, since the embed URL read next is whatever the
        // activity last loaded into this WebView.
        val web = preCaptureWebView()
        val embed = shadowOf(web).lastLoadedUrl
        // Fetches the embed page over the network and takes the first src attribute in it; the !!
        // fails the test at once if the page has none.
        val playlist = Regex("src=\"([^\"]+)\"").find(URL(embed).readText())!!.groupValues[1]
        // Hands the playlist request straight to the activity's WebViewClient, as a real WebView
        // would while playing the page, so the activity sees the playlist URL it must capture.
        shadowOf(web).webViewClient.shouldInterceptRequest(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(playlist)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            // The embed page sent as Referer is what play later expects to read back as
            // currentReferer.
            override fun getRequestHeaders() = mapOf("Referer" to embed)
        })
        return embed
    }

    private fun play(intent: Intent): ActivityController<PlayerActivity> {
        // setup() takes the activity through create, start and resume, and that is what makes it
        // load the embed into the WebView read next.
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val embed = hostPlaysTheEmbed()
        val activity = controller.get()
        // A positive duration shows the player has opened the captured playlist; a null player
        // counts as 0 and keeps the wait going.
        waitUntil { (activity.player?.duration ?: 0) > 0 }
        assertEquals(embed, activity.currentReferer)
        return controller
    }

    @Test
    fun aMoviePlaysFromItsEmbedAndLeavingSavesWhereItStopped() {
        onboard()
        SettingsPrefs.setPreferredServer(app, "mars")
        // With the preferred server set to mars, the captured playlist URL must come from that
        // server's host.
        val controller = play(intent(1001, "movie", "Orbit of Glass"))
        val player = controller.get().player!!
        assertTrue(controller.get().currentM3u8Url.startsWith("https://mars.stream.example/hls/movie-1001/"))
        // 131 minutes is 7,860,000 ms; the seek below puts the position at 20 minutes, 1,200,000
        // ms, which the saved entry must match.
        assertEquals(131 * 60_000L, player.duration)
        player.seekTo(20 * 60_000L)
        // A tap on the player root is expected to hide the controls overlay.
        controller.get().binding.playerRoot.performClick()
        assertFalse(controller.get().binding.controlsOverlay.isShown)
        // Tearing the activity down is what writes the continue-watching entry; single() fails if
        // none or more than one was saved.
        controller.pause().stop().destroy()
        val entry = ContinueWatchingManager.getEntries(app).single()
        assertEquals(1001 to 20 * 60_000L, entry.item.id to entry.positionMs)
        // The home screen must then show the continue-watching row built from that entry.
        val home = launch(MainActivity::class.java)
        waitUntil { texts(home.findViewById(R.id.rowsList)).contains(app.getString(R.string.row_continue_watching)) }
    }

    @Test
    fun anEmbedWithNothingCapturedShowsThePageItself() {
        onboard()
        val embed = "https://gooz.aapmains.net/new-stream-embed/55120"
        val activity = launch(PlayerActivity::class.java, Intent(app, PlayerActivity::class.java)
            .putExtra("extra_type", "live").putExtra("extra_title", "FC North vs Harbour City")
            .putStringArrayListExtra("extra_embeds", arrayListOf(embed)))
        // No extra_id is passed, only the embed list; advancing 30 seconds of simulated time on
        // the main looper lets any wait for a captured stream run out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertTrue(activity.binding.webViewFallback.isShown)
        // The fallback WebView must be visible and must have loaded exactly the given embed.
        assertEquals(embed, shadowOf(activity.binding.webViewFallback).lastLoadedUrl)
    }

    @Test
    fun anEpisodeEndsIntoTheNextOne() {
        onboard()
        // Starts at season 1 episode 3; seeking to 20 seconds before the end should bring up the
        // up-next panel naming S2 E1.
        val controller = play(intent(2001, "tv", "Harbor Lights", 1, 3))
        val activity = controller.get()
        activity.player!!.seekTo(activity.player!!.duration - 20_000)
        waitUntil { activity.binding.upNextPanel.isShown }
        assertEquals("S2 E1", activity.binding.upNextTitle.text.toString())
        // Advances 11 seconds of simulated time, after which the next player is expected to have
        // been started for season 2, episode 1.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(2, 1), listOf(next.getIntExtra("extra_season", 0), next.getIntExtra("extra_episode", 0)))
    }

    @Test
    fun subtitlesAreListedAndThePreferredOneApplied() {
        onboard()
        // Subtitles on with description language fr makes French the track that should be applied.
        SettingsPrefs.setSubtitlesEnabled(app, true)
        SettingsPrefs.setDescriptionLang(app, "fr")
        val activity = play(intent(1001, "movie", "Orbit of Glass")).get()
        // The applied subtitle is written to the cache dir as a subtitle_ file; it must be .srt
        // and contain the [fr] marker.
        waitUntil { activity.cacheDir.listFiles().orEmpty().any { it.name.startsWith("subtitle_") } }
        val file = activity.cacheDir.listFiles()!!.first { it.name.startsWith("subtitle_") }
        assertTrue(file.name.endsWith(".srt") && "[fr]" in file.readText())
        activity.binding.subtitleBtn.performClick()
        // Five rows: Off plus four tracks, with the applied one prefixed by a check mark.
        waitUntil { activity.binding.trackList.childCount == 5 }
        assertEquals(listOf("Off", "English · #1", "English · #2 (SDH)", "✓  French · #1", "Spanish · #1"), texts(activity.binding.trackList))
        // Child 4 is Spanish; after reopening the list, the single check mark must have moved to
        // it.
        activity.binding.trackList.getChildAt(4).performClick()
        activity.binding.subtitleBtn.performClick()
        waitUntil { texts(activity.binding.trackList).contains("✓  Spanish · #1") }
        assertEquals(1, texts(activity.binding.trackList).count { it.startsWith("✓") })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land")
    fun onATvTheRemoteWalksTheControlsAndOkPressesThem() {
        asTv()
        // Leaving touch mode lets views take focus the way they do under a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        onboard()
        SettingsPrefs.setAutoplayNext(app, true)
        val activity = play(intent(2001, "tv", "Harbor Lights")).get()
        val b = activity.binding
        fun focused() = activity.window.decorView.findFocus()
        // Moves focus as a D-pad press would and fails if nothing lies in that direction.
        fun press(direction: Int) = assertTrue(focused().focusSearch(direction)!!.requestFocus())
        // Sends a DPAD_CENTER down and then up through the activity, as the OK key of a remote.
        fun ok() = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_DPAD_CENTER)) }
        assertEquals(b.playPauseBtn, focused())
        // One press left from play/pause reaches rewind, then seven presses right walk all eight
        // controls of the row in order.
        press(View.FOCUS_LEFT)
        val row = mutableListOf(focused())
        repeat(7) { press(View.FOCUS_RIGHT); row += focused() }
        assertEquals(listOf(b.rewindBtn, b.playPauseBtn, b.forwardBtn, b.subtitleBtn, b.audioBtn, b.qualityBtn, b.episodesBtn, b.autoplayBtn), row)
        // Focus ends on autoplayBtn, the last in the row, so OK turns autoplay from on to off.
        ok()
        assertFalse(SettingsPrefs.autoplayNext(app))
        // Two presses up from the control row are expected to land on close, and OK there finishes
        // the activity.
        press(View.FOCUS_UP)
        press(View.FOCUS_UP)
        assertEquals(b.closeBtn, focused())
        ok()
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "w760dp-h360dp-land")
    fun aPartyGuestFollowsTheHostAndSeesTheChat() {
        onboard("Guest")
        // A second socket, on websocket transport only, acts as the host and creates the room that
        // the guest then joins by its code.
        val host = IO.socket("https://watch-party.example", IO.Options().apply { transports = arrayOf("websocket") })
        host.connect()
        var code: String? = null
        waitUntil { host.connected() }
        host.emit("create_room", JSONObject().put("name", "Host").put("mediaType", "tv").put("mediaId", 2001).put("title", "Harbor Lights"),
            Ack { a -> code = (a[0] as JSONObject).getString("code") })
        waitUntil { code != null }
        var joined = false
        // The guest joins through PartyClient before the player opens, so the activity starts
        // already in the room.
        PartyClient.connect { PartyClient.joinRoom(code!!, "Guest", "avatar_2") { ok, _ -> joined = ok } }
        waitUntil { joined }
        val activity = play(intent(2001, "tv", "Harbor Lights", party = true)).get()
        // A phone plays in landscape, where every control of the row, chat too, fits whole.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.packageManager.getActivityInfo(activity.componentName, 0).screenOrientation)
        val b = activity.binding
        for (control in listOf(b.rewindBtn, b.playPauseBtn, b.forwardBtn, b.subtitleBtn, b.audioBtn, b.qualityBtn, b.episodesBtn, b.autoplayBtn, b.chatBtn)) {
            // Each control must be shown, lie horizontally inside playerRoot, and be at least as
            // wide as it is tall.
            val x = IntArray(2).also { control.getLocationOnScreen(it) }[0]
            assertTrue(control.isShown && x >= 0 && x + control.width <= b.playerRoot.width && control.width >= control.height)
        }
        // Position is given in seconds, so 600.0 should pause the guest's player at 600,000 ms.
        host.emit("sync", JSONObject().put("action", "pause").put("position", 600.0).put("at", System.currentTimeMillis()))
        waitUntil { activity.player!!.currentPosition == 600_000L }
        // A chat message from the host should appear in the new-message pill and be the only item
        // in the chat list.
        host.emit("chat", JSONObject().put("text", "Popcorn ready?"))
        waitUntil { activity.binding.newMsgPill.isShown }
        assertEquals("Popcorn ready?", activity.binding.newMsgPillText.text.toString())
        assertEquals(1, activity.binding.chatList.adapter!!.itemCount)
        // Disconnects only the host socket; the guest's PartyClient is left to the After hook.
        host.disconnect()
    }
}
