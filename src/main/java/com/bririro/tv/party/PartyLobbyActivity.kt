/*
 * Runs the lobby screen between picking a title and opening the player in party mode. onCreate
 * reads the intent extras, binds the views and registers the PartyClient callbacks. The create,
 * join and ready buttons then call PartyClient and switch between the choose, join-entry and room
 * panels. Each room update repaints the member list and overwrites most media fields, so the
 * player later gets the room's choice rather than the caller's. A countdown callback polls the
 * start time on the main-thread handler until launchPlayer runs, and the launched flag decides
 * whether onDestroy leaves and disconnects.
 */
package com.bririro.tv.party

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bririro.tv.R
import com.bririro.tv.ui.player.PlayerActivity
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.clipCircle

/**
 * Watch-Together lobby. Two entry paths:
 *  - HOST: creates a room for the item passed in the intent extras, shows a join
 *    code to share, waits for members to be ready, then auto-launches the player.
 *  - GUEST: joins with a code, waits for the host, then auto-launches.
 *
 * When the server broadcasts start (all ready + countdown), [launchPlayer] launches
 * PlayerActivity in PARTY mode. When destroyed without launching, the lobby leaves
 * the room and disconnects from the party.
 */
class PartyLobbyActivity : AppCompatActivity() {

    /**
     * Main-looper handler shared by the ready-button delay and the countdown ticks, so onDestroy
     * can cancel both with one call.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Intent extras
    private var mediaType = "movie"; private var title = ""; private var recSeason = 1; private var recEpisode = 1; private var recPoster: String? = null; private var recEmbeds: ArrayList<String>? = null
    /**
     * Starts as the caller's id and is replaced by the room's id on every renderRoom, which means
     * a guest ends up playing whatever the host chose.
     */
    private var mediaId = 0

    /**
     * choose, joinEntry and room are alternative panels; the click handlers and enterRoom hide one
     * and show another.
     */
    private lateinit var choose: View
    private lateinit var joinEntry: View
    private lateinit var room: View
    private lateinit var progress: ProgressBar
    private lateinit var roomCode: TextView
    private lateinit var membersList: LinearLayout
    private lateinit var btnReady: Button
    private lateinit var readyHint: TextView
    private lateinit var countdown: TextView

    /**
     * Local mirror of the ready state sent to the server; each tap flips it and sends the new
     * value.
     */
    private var iAmReady = false
    /**
     * Set once by launchPlayer; it stops a second launch and tells onDestroy not to leave the
     * room.
     */
    private var launched = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_lobby)

        // Missing extras fall back to id 0, type "movie", an empty title and season and episode 1.
        mediaId = intent.getIntExtra(EXTRA_ID, 0)
        mediaType = intent.getStringExtra(EXTRA_TYPE) ?: "movie"
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        recSeason = intent.getIntExtra(EXTRA_SEASON, 1)
        recEpisode = intent.getIntExtra(EXTRA_EPISODE, 1)
        recPoster = intent.getStringExtra(EXTRA_POSTER)
        recEmbeds = intent.getStringArrayListExtra(EXTRA_EMBEDS)

        choose = findViewById(R.id.lobbyChoose)
        joinEntry = findViewById(R.id.lobbyJoinEntry)
        room = findViewById(R.id.lobbyRoom)
        progress = findViewById(R.id.lobbyProgress)
        roomCode = findViewById(R.id.roomCode)
        membersList = findViewById(R.id.membersList)
        btnReady = findViewById(R.id.btnReady)
        readyHint = findViewById(R.id.readyHint)
        countdown = findViewById(R.id.countdown)

        findViewById<TextView>(R.id.lobbyMediaTitle).text = title

        val btnCreate = findViewById<Button>(R.id.btnCreate)
        val btnJoin = findViewById<Button>(R.id.btnJoin)
        val btnJoinGo = findViewById<Button>(R.id.btnJoinGo)
        val codeInput = findViewById<EditText>(R.id.codeInput)

        // Callbacks are registered before any button can connect, so the first room update or
        // connect error is not missed.
        wirePartyCallbacks()

        btnCreate.setOnClickListener {
            showProgress(true)
            // The connect completion and the createRoom result may arrive off the UI thread, so
            // each step is wrapped in runOnUiThread before touching views.
            PartyClient.connect {
                runOnUiThread {
                    PartyClient.createRoom(
                        deviceName(), deviceAvatar(), mediaType, mediaId, title, recSeason, recEpisode, recEmbeds ?: emptyList()
                    ) { code ->
                        runOnUiThread {
                            showProgress(false)
                            // A null code counts as failure and leaves the user on the choose
                            // panel.
                            if (code != null) enterRoom() else toast("Couldn't create party")
                        }
                    }
                }
            }
        }

        btnJoin.setOnClickListener {
            choose.visibility = View.GONE
            joinEntry.visibility = View.VISIBLE
            codeInput.requestFocus()
        }

        btnJoinGo.setOnClickListener {
            // Input is trimmed and upper-cased before the length check, so " ab1 " becomes "AB1"
            // and is rejected as too short.
            val code = codeInput.text.toString().trim().uppercase()
            if (code.length < 4) {
                toast("Enter the party code"); return@setOnClickListener
            }
            showProgress(true)
            PartyClient.connect {
                runOnUiThread {
                    PartyClient.joinRoom(code, deviceName(), deviceAvatar()) { ok, err ->
                        runOnUiThread {
                            showProgress(false)
                            // Shows the server's error text when there is one, otherwise the
                            // generic join-failed string.
                            if (ok) enterRoom() else toast(err ?: getString(R.string.party_join_failed))
                        }
                    }
                }
            }
        }

        btnReady.setOnClickListener {
            // The first tap sends true and shows the waiting label, and a second tap sends false
            // and restores the ready label.
            iAmReady = !iAmReady
            PartyClient.setReady(iAmReady)
            btnReady.text = if (iAmReady) getString(R.string.party_ready_waiting) else getString(R.string.party_ready_btn)
        }
    }

    private fun wirePartyCallbacks() {
        PartyClient.onRoomUpdate = { state -> runOnUiThread { renderRoom(state) } }
        PartyClient.onStartCountdown = { startAt, seconds -> runOnUiThread { beginCountdown(startAt, seconds) } }
        PartyClient.onConnectError = { m -> runOnUiThread { showProgress(false); toast("Connection error: $m") } }
    }

    private fun enterRoom() {
        choose.visibility = View.GONE
        joinEntry.visibility = View.GONE
        room.visibility = View.VISIBLE
        PartyClient.roomCode?.let { roomCode.text = it }
        // Ready stays disabled for a short delay after entering the room.
        btnReady.isEnabled = false
        btnReady.text = getString(R.string.party_loading_stream)
        // After 1500 ms the button is re-enabled; onDestroy's removeCallbacksAndMessages drops
        // this runnable if the screen closes first.
        handler.postDelayed({
            btnReady.isEnabled = true
            btnReady.text = getString(R.string.party_ready_btn)
        }, 1_500)
    }

    /**
     * Called for every room update, so it rebuilds the member rows from scratch rather than
     * patching them.
     */
    private fun renderRoom(state: PartyClient.RoomState) {
        roomCode.text = state.code
        // Adopt the title, season and episode that the room's host picked, and the room's embed URLs
        // whenever it has any.
        mediaType = state.mediaType; mediaId = state.mediaId; title = state.title; recSeason = state.season; recEpisode = state.episode
        findViewById<TextView>(R.id.lobbyMediaTitle).text = title
        // An update with no embed URLs keeps the previous list, so embeds from the intent survive
        // until the room supplies its own.
        if (state.embedUrls.isNotEmpty()) recEmbeds = ArrayList(state.embedUrls)
        membersList.removeAllViews()
        val density = resources.displayMetrics.density
        // Rows are sized in dp converted by screen density, so with density 2.0 the avatar is 72
        // px square and the row padding is 12 px.
        val avatarPx = (36 * density).toInt()
        state.members.forEach { m ->
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, (6 * density).toInt(), 0, (6 * density).toInt())
            }
            val av = ImageView(this).apply {
                layoutParams = LinearLayout.LayoutParams(avatarPx, avatarPx).apply { marginEnd = (12 * density).toInt() }
                setImageResource(ProfileManager.avatarRes(context, m.avatar)); clipCircle()
            }
            val name = TextView(this).apply {
                // A member row reads like "Sam  (host)  ✓" when ready, or ends in "•" while not
                // ready.
                text = m.name + (if (m.isHost) "  (host)" else "") + "  " + (if (m.ready) "✓" else "•")
                setTextColor(getColor(if (m.ready) R.color.text_primary else R.color.text_secondary))
                textSize = 18f
            }
            row.addView(av); row.addView(name)
            membersList.addView(row)
        }
    }

    private fun beginCountdown(startAtServerMs: Long, seconds: Int) {
        // The server timestamp is mapped to the local clock first, so the countdown does not
        // depend on the offset between the two clocks.
        val startAtLocal = PartyClient.serverToLocal(startAtServerMs)
        countdown.visibility = View.VISIBLE
        btnReady.visibility = View.GONE
        readyHint.text = getString(R.string.party_all_ready)
        tick(startAtLocal)
    }

    private fun tick(startAtLocal: Long) {
        val remaining = startAtLocal - System.currentTimeMillis()
        if (remaining <= 0) { launchPlayer(); return }
        // Shows whole seconds rounded up, so 2300 ms left shows "3", 800 ms shows "1" and 0 ms
        // launches.
        countdown.text = ((remaining / 1000) + 1).toString()
        // Re-polls every 200 ms against the fixed target instead of counting down by one, so a
        // late tick still shows the right number.
        handler.postDelayed({ tick(startAtLocal) }, 200)
    }

    private fun launchPlayer() {
        // The flag keeps the player from opening twice if the launch path is reached again.
        if (launched) return
        launched = true
        // Live rooms with embed URLs start through the embed flow; everything else by id.
        val embeds = recEmbeds
        // The embed path needs both the "live" type and a non-empty URL list; otherwise the
        // id-based start is used with the room's season and episode.
        if (mediaType == "live" && !embeds.isNullOrEmpty()) {
            PlayerActivity.startEmbed(this, title, embeds, recPoster, party = true)
        } else {
            PlayerActivity.start(
                this, mediaId, mediaType, title, recSeason, recEpisode, recPoster, party = true
            )
        }
        // Finishing after launch makes onDestroy see launched as true and keep the party
        // connection for the player.
        finish()
    }

    /**
     * Falls back to "Viewer" when the profile lookup throws or the name is blank.
     */
    private fun deviceName(): String = runCatching { ProfileManager.activeProfile(this).name }.getOrNull()?.takeIf { it.isNotBlank() } ?: "Viewer"
    /**
     * Falls back to an empty avatar key only when the profile lookup throws.
     */
    private fun deviceAvatar(): String = runCatching { ProfileManager.activeProfile(this).avatar }.getOrNull() ?: ""

    private fun showProgress(show: Boolean) { progress.visibility = if (show) View.VISIBLE else View.GONE }
    private fun toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    override fun onDestroy() {
        super.onDestroy()
        // Pending countdown ticks would otherwise launch the player after the lobby was left.
        handler.removeCallbacksAndMessages(null)
        // Leave is sent before disconnect, so the room hears the departure while the connection is
        // still open.
        if (!launched) {
            // Leaving the lobby without starting: drop out of the room.
            PartyClient.leave()
            PartyClient.disconnect()
        }
    }

    companion object {
        private const val EXTRA_ID = "id"
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_SEASON = "season"
        private const val EXTRA_EPISODE = "episode"
        private const val EXTRA_POSTER = "poster"
        private const val EXTRA_EMBEDS = "embeds"

        /**
         * Season and episode default to 1, and the embed list is only added to the intent when it
         * is non-empty, which matches the null fallback in onCreate.
         */
        fun start(
            context: Context, mediaId: Int, type: String, title: String,
            season: Int = 1, episode: Int = 1, posterPath: String? = null, embedUrls: List<String>? = null
        ) {
            context.startActivity(Intent(context, PartyLobbyActivity::class.java).apply {
                putExtra(EXTRA_ID, mediaId)
                putExtra(EXTRA_TYPE, type)
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_SEASON, season)
                putExtra(EXTRA_EPISODE, episode)
                putExtra(EXTRA_POSTER, posterPath)
                // Embed URLs are only passed along when there are any.
                if (!embedUrls.isNullOrEmpty()) putStringArrayListExtra(EXTRA_EMBEDS, ArrayList(embedUrls))
            })
        }
    }
}
