/*
 * Drives PartyLobbyActivity under Robolectric while a raw socket.io client, opened before each
 * test, acts as a second room member over websocket. Tests either host a room through the lobby
 * buttons and read the six-character code off the screen, or let the raw socket create the room so
 * the activity joins as a guest. Room events such as join_room, set_ready and create_room are
 * emitted as JSON payloads, some with acknowledgements, and the tests block until the ack or the
 * expected view state arrives. After each test disconnect is called on the raw socket and on
 * PartyClient, so no connection is carried into the next test.
 */
package com.bririro.tv.party

import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bririro.tv.R
import com.bririro.tv.app
import com.bririro.tv.launch
import com.bririro.tv.onboard
import com.bririro.tv.runFor
import com.bririro.tv.texts
import com.bririro.tv.ui.player.PlayerActivity
import com.bririro.tv.waitUntil
import io.socket.client.Ack
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The lobby against the party stand-in, with a second member played by a socket.io client. */
@RunWith(RobolectricTestRunner::class)
class PartyLobbyTest {
    /**
     * lateinit: it is assigned in connect before every test and disconnected in leave.
     */
    private lateinit var other: Socket

    @Before
    fun connect() {
        onboard("Ana")
        // Restricting transports to websocket keeps socket.io from opening the connection with
        // HTTP long-polling.
        other = IO.socket("https://watch-party.example", IO.Options().apply { transports = arrayOf("websocket") }).connect()
    }

    @After
    fun leave() {
        other.disconnect()
        // PartyClient holds the app's socket as object-level state, so it has to be disconnected
        // here or the next test would inherit the connection.
        PartyClient.disconnect()
    }

    private fun lobby(): PartyLobbyActivity = lobbyController().get()

    /**
     * setup() takes the activity through create, start and resume. The controller itself is
     * returned so a test can later pause, stop and destroy the same activity.
     */
    private fun lobbyController() = Robolectric.buildActivity(PartyLobbyActivity::class.java,
        Intent(app, PartyLobbyActivity::class.java).putExtra("id", 1002).putExtra("type", "movie").putExtra("title", "The Lantern Road")).setup()

    /** The app's lobby hosts a room; its code once shown. */
    private fun PartyLobbyActivity.host(): String {
        findViewById<TextView>(R.id.btnCreate).performClick()
        val code = findViewById<TextView>(R.id.roomCode)
        // The code counts as shown once the view holds exactly six characters.
        waitUntil { code.text.length == 6 }
        return code.text.toString()
    }

    private fun otherJoins(code: String) {
        var ok = false
        // The ack's first argument is a JSONObject whose ok flag reports whether the join was
        // accepted. A refused join leaves ok false, so the wait below is never satisfied.
        other.emit("join_room", JSONObject().put("code", code).put("name", "Zoe").put("avatar", "avatar_3"), Ack { a -> ok = (a[0] as JSONObject).getBoolean("ok") })
        waitUntil { ok }
    }

    @Test
    fun theHostSeesTheRoomCode() {
        val l = lobby()
        val code = l.host()
        assertTrue(l.findViewById<LinearLayout>(R.id.lobbyRoom).isShown)
        // Every character must be a letter or a digit and none may be lower case. Digits and
        // capitals pass, while a single lower-case letter fails.
        assertTrue(code.all { it.isLetterOrDigit() && !it.isLowerCase() })
    }

    @Test
    fun aSecondCreateWhileConnectingClosesTheFirstSocket() {
        val l = lobby()
        l.findViewById<TextView>(R.id.btnCreate).performClick()
        // The private socket field is read by reflection right after the first click, before
        // host() clicks create a second time.
        val first = PartyClient::class.java.getDeclaredField("socket").apply { isAccessible = true }.get(PartyClient) as Socket
        l.host()
        // The sleep gives the first socket's close time to complete before its connected state is
        // read.
        Thread.sleep(500)
        assertFalse(first.connected())
    }

    @Test
    fun aSecondMemberJoinsWithTheCode() {
        val l = lobby()
        otherJoins(l.host())
        val members = l.findViewById<LinearLayout>(R.id.membersList)
        waitUntil { members.childCount == 2 }
        // Each member row reads as a name, a host marker for the host only, and a trailing bullet.
        // The host row comes first.
        assertEquals(listOf("Ana  (host)  •", "Zoe  •"), texts(members))
    }

    /** This lobby and the other member get ready, and the countdown shows. */
    private fun PartyLobbyActivity.allReady() {
        val ready = findViewById<TextView>(R.id.btnReady)
        // Ready is clicked only once the room view shows and the button is enabled.
        waitUntil { findViewById<LinearLayout>(R.id.lobbyRoom).isShown && ready.isEnabled }
        ready.performClick()
        other.emit("set_ready", JSONObject().put("ready", true))
        waitUntil { findViewById<TextView>(R.id.countdown).isShown }
    }

    /** This lobby and the other member get ready; the countdown runs into the player it starts. */
    private fun PartyLobbyActivity.allReadyStartsThePlayer(): Intent {
        allReady()
        // The test waits for the countdown to start an activity, then consumes that intent with
        // nextStartedActivity.
        waitUntil { shadowOf(this).peekNextStartedActivity() != null }
        val player = shadowOf(this).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        // The extra_party flag defaults to false, so the player has to be told explicitly that it
        // runs in party mode.
        assertTrue(player.getBooleanExtra("extra_party", false))
        return player
    }

    @Test
    fun everyoneReadyCountsDownIntoThePartyPlayer() {
        val l = lobby()
        otherJoins(l.host())
        assertEquals(1002, l.allReadyStartsThePlayer().getIntExtra("extra_id", 0))
    }

    @Test
    fun leavingDuringTheCountdownStartsNoPlayer() {
        val c = lobbyController()
        val l = c.get()
        otherJoins(l.host())
        l.allReady()
        // The lobby is torn down in the middle of the countdown. runFor(4_000) then lets the
        // countdown's time pass, and no activity may have been started.
        c.pause().stop().destroy()
        runFor(4_000)
        assertEquals(null, shadowOf(l).peekNextStartedActivity())
    }

    @Test
    fun aGuestPlaysTheRoomsTitleNotItsOwnPages() {
        var code: String? = null
        // Here the other member creates the room for a show with season 2 and episode 4, so the
        // room's title differs from the lobby's own intent extras.
        other.emit("create_room", JSONObject().put("name", "Ana").put("mediaType", "tv").put("mediaId", 3102)
            .put("title", "Marzipan Heist").put("season", 2).put("episode", 4), Ack { a -> code = (a[0] as JSONObject).getString("code") })
        waitUntil { code != null }
        val l = launch(PartyLobbyActivity::class.java, Intent(app, PartyLobbyActivity::class.java)
            .putExtra("id", 3101).putExtra("type", "movie").putExtra("title", "Copper Lighthouse"))
        l.findViewById<TextView>(R.id.btnJoin).performClick()
        l.findViewById<EditText>(R.id.codeInput).setText(code)
        l.findViewById<TextView>(R.id.btnJoinGo).performClick()
        waitUntil { l.findViewById<LinearLayout>(R.id.membersList).childCount == 2 }
        // The guest and the room's creator share a display name, so host status must not be
        // derived from a name match.
        assertFalse("a guest named like the host is no host", PartyClient.isHost)
        val player = l.allReadyStartsThePlayer()
        // The player has to receive the room's id, type, title, season and episode rather than the
        // 3101 movie the lobby was opened with. The int extras are turned into strings so that
        // everything fits one list.
        assertEquals(listOf("3102", "tv", "Marzipan Heist", "2", "4"), listOf(player.getIntExtra("extra_id", 0).toString(),
            player.getStringExtra("extra_type"), player.getStringExtra("extra_title"),
            player.getIntExtra("extra_season", 0).toString(), player.getIntExtra("extra_episode", 0).toString()))
    }

    @Test
    fun aWrongCodeIsRefused() {
        val l = lobby()
        l.findViewById<TextView>(R.id.btnJoin).performClick()
        // A code that no room has must end in the party_join_failed toast.
        l.findViewById<EditText>(R.id.codeInput).setText("zzzzzz")
        l.findViewById<TextView>(R.id.btnJoinGo).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.party_join_failed) }
    }
}
