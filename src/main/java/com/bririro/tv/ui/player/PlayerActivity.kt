package com.bririro.tv.ui.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.bririro.tv.BuildConfig
import com.bririro.tv.R
import com.bririro.tv.data.model.Episode
import com.bririro.tv.data.repository.MediaRepository
import com.bririro.tv.databinding.ActivityPlayerBinding
import com.bririro.tv.party.ChatAdapter
import com.bririro.tv.party.PartyClient
import com.bririro.tv.util.AdBlocker
import com.bririro.tv.util.ContinueWatchingManager
import com.bririro.tv.util.DeviceType
import com.bririro.tv.util.ImageUrls
import com.bririro.tv.util.ProfileManager
import com.bririro.tv.util.SettingsPrefs
import com.bririro.tv.util.StreamPreCapture
import com.bririro.tv.util.SyncManager
import com.bririro.tv.util.clipCircle
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Plays a title or a live embed: the embed page is loaded out of sight by StreamPreCapture, its
 * playlist goes to ExoPlayer with the page's Referer and Origin, and when nothing is captured the
 * embed page itself is shown. Progress is saved locally and to the backend; series get an episode
 * list and up next; with party on, playback follows the host and the chat panel is live.
 */
class PlayerActivity : AppCompatActivity() {

    internal lateinit var binding: ActivityPlayerBinding
    internal var player: ExoPlayer? = null
    internal var currentReferer = ""
    internal var currentM3u8Url = ""
    internal var webViewUserAgent = ""
    internal var capturedOrigin = ""
    internal val subtitlesByLang = LinkedHashMap<String, List<Pair<String, String>>>()
    internal var trackPanelMode = ""
    internal var subtitlesFetchDone = false
    internal var subtitleFetchInProgress = false

    private var mediaId = 0
    private var mediaType = "movie"
    private var title = ""
    private var season = 1
    private var episode = 1
    private var posterPath: String? = null
    private var party = false
    private var embeds: List<String> = emptyList()
    private var embedIndex = 0
    private var captureKey = ""
    private var appliedSubtitle: String? = null
    private var episodes: List<Episode> = emptyList()
    private var upNextShown = false
    private var upNextDismissed = false
    private var upNextLeft = 0
    private val handler = Handler(Looper.getMainLooper())
    private val chatAdapter = ChatAdapter()

    private val isEmbed get() = mediaId <= 0 || intent.hasExtra(EXTRA_EMBEDS)

    /** The tallest video to play: the user's setting, within what this device decodes. */
    private val qualityCap get() = minOf(SettingsPrefs.maxQuality(this), DeviceType.videoMaxHeight(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mediaId = intent.getIntExtra(EXTRA_ID, 0)
        mediaType = intent.getStringExtra(EXTRA_TYPE) ?: "movie"
        title = intent.getStringExtra(EXTRA_TITLE).orEmpty()
        season = intent.getIntExtra(EXTRA_SEASON, 1)
        episode = intent.getIntExtra(EXTRA_EPISODE, 1)
        posterPath = intent.getStringExtra(EXTRA_POSTER)
        party = intent.getBooleanExtra(EXTRA_PARTY, false)
        embeds = intent.getStringArrayListExtra(EXTRA_EMBEDS)
            ?: listOf(embedUrl(SettingsPrefs.preferredServer(this), mediaType, mediaId, season, episode))

        binding.playerTitle.text = if (mediaType == "tv" && !isEmbed) "$title  ·  S$season E$episode" else title
        binding.loadingBackdrop.load(posterPath?.let { if (it.startsWith("http")) it else ImageUrls.backdrop(it) })
        webViewUserAgent = runCatching { WebSettings.getDefaultUserAgent(this) }.getOrDefault("")

        setupControls()
        setupTrackPanel()
        if (mediaType == "tv" && !isEmbed) loadEpisodes() else binding.episodesBtn.isVisible = false
        if (party) setupParty() else binding.chatBtn.isVisible = false

        AdBlocker.init(this)
        captureNext()
        if (!isEmbed) fetchSubtitles()
    }

    // ── Stream capture ─────────────────────────────────────────────────────────

    /** Captures the next embed's playlist; with none left, shows the first embed page itself. */
    private fun captureNext() {
        val embed = embeds.getOrNull(embedIndex) ?: return showWebViewFallback()
        embedIndex++
        binding.loadingStatus.text = getString(R.string.loading_stream)
        captureKey = if (isEmbed) embed else StreamPreCapture.keyFor(mediaType, mediaId, season, episode)
        val origin = Uri.parse(embed).let { "${it.scheme}://${it.host}/" }
        StreamPreCapture.start(this, captureKey, embed, origin)
        val deadline = SystemClock.uptimeMillis() + CAPTURE_WAIT_MS
        val poll = object : Runnable {
            override fun run() {
                if (isDestroyed) return
                val r = StreamPreCapture.take(captureKey)
                when {
                    r != null -> {
                        currentM3u8Url = r.m3u8
                        currentReferer = r.referer
                        capturedOrigin = r.origin
                        startPlayback()
                    }
                    SystemClock.uptimeMillis() < deadline -> handler.postDelayed(this, 250)
                    else -> { StreamPreCapture.cancel(); captureNext() }
                }
            }
        }
        handler.post(poll)
    }

    private fun showWebViewFallback() {
        binding.loadingSpinner.isVisible = false
        binding.loadingStatus.isVisible = false
        binding.webViewFallback.apply {
            isVisible = true
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.mediaPlaybackRequiresUserGesture = false
            loadUrl(embeds.first())
        }
    }

    private fun startPlayback() {
        val p = ExoPlayer.Builder(this).build()
        player = p
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
            .setMaxVideoSize(Int.MAX_VALUE, qualityCap)
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !SettingsPrefs.subtitlesEnabled(this))
            .build()
        val http = DefaultHttpDataSource.Factory()
            .setUserAgent(webViewUserAgent.ifEmpty { null })
            .setDefaultRequestProperties(mapOf("Referer" to currentReferer, "Origin" to capturedOrigin))
        p.setMediaSource(HlsMediaSource.Factory(http).createMediaSource(MediaItem.fromUri(currentM3u8Url)))
        // The view's own controller goes first, so that it never shows and takes the remote's focus.
        binding.exoPlayerView.useController = false
        binding.exoPlayerView.player = p
        p.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_READY || state == Player.STATE_BUFFERING) {
                    binding.loadingSpinner.isVisible = state == Player.STATE_BUFFERING
                    binding.loadingStatus.isVisible = false
                    binding.loadingBackdrop.isVisible = false
                    binding.loadingBackdropScrim.isVisible = false
                }
                if (state == Player.STATE_ENDED) onEnded()
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                binding.playPauseBtn.setImageResource(if (isPlaying) R.drawable.ic_player_pause else R.drawable.ic_player_play)
                if (!isPlaying) saveProgress()
                if (party && PartyClient.isHost) PartyClient.sendSync(if (isPlaying) "play" else "pause", p.currentPosition / 1000.0)
            }
        })
        p.prepare()
        if (isEmbed) {
            p.play()
        } else {
            val local = ContinueWatchingManager.getEntries(this).firstOrNull {
                it.item.id == mediaId && (mediaType != "tv" || (it.season == season && it.episode == episode))
            }
            if (local != null) resumeAt(local.positionMs)
            else SyncManager.fetchServerPosition(this, mediaId, mediaType) { resumeAt(it) }
        }
        handler.post(ticker)
        autoApplyPreferredSubtitle()
    }

    private fun resumeAt(positionMs: Long) {
        val p = player ?: return
        if (positionMs > 0) p.seekTo(positionMs)
        p.play()
    }

    // ── Controls ───────────────────────────────────────────────────────────────

    private fun setupControls() {
        binding.closeBtn.setOnClickListener { finish() }
        binding.playPauseBtn.setOnClickListener { player?.let { if (it.isPlaying) it.pause() else it.play() } }
        binding.rewindBtn.setOnClickListener { seekBy(-SEEK_STEP_MS) }
        binding.forwardBtn.setOnClickListener { seekBy(SEEK_STEP_MS) }
        binding.seekBar.max = 1000
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, value: Int, fromUser: Boolean) {
                val d = player?.duration?.takeIf { it > 0 } ?: return
                if (fromUser) binding.seekIndicator.text = formatTime(d * value / 1000)
            }
            override fun onStartTrackingTouch(bar: SeekBar) { binding.seekIndicator.isVisible = true }
            override fun onStopTrackingTouch(bar: SeekBar) {
                binding.seekIndicator.isVisible = false
                val d = player?.duration?.takeIf { it > 0 } ?: return
                seekTo(d * bar.progress / 1000)
            }
        })
        binding.subtitleBtn.setOnClickListener { showTrackPanel("subtitle") }
        binding.audioBtn.setOnClickListener { showTrackPanel("audio") }
        binding.qualityBtn.setOnClickListener { showTrackPanel("quality") }
        binding.episodesBtn.setOnClickListener { showTrackPanel("episodes") }
        refreshAutoplayIcon()
        binding.autoplayBtn.isVisible = mediaType == "tv" && !isEmbed
        binding.autoplayBtn.setOnClickListener {
            SettingsPrefs.setAutoplayNext(this, !SettingsPrefs.autoplayNext(this))
            refreshAutoplayIcon()
        }
        binding.upNextPlayBtn.setOnClickListener { playNextEpisode() }
        binding.upNextDismissBtn.setOnClickListener { upNextDismissed = true; hideUpNext() }
        // A touch on the video toggles the controls. On a TV the root takes no click listener, which
        // would make it focusable and keep the remote's focus, and the remote starts on play/pause.
        if (DeviceType.isMobile(this)) binding.playerRoot.setOnClickListener {
            binding.controlsOverlay.isVisible = !binding.controlsOverlay.isVisible
        } else binding.playPauseBtn.post { binding.playPauseBtn.requestFocus() }
    }

    private fun refreshAutoplayIcon() = binding.autoplayBtn.setImageResource(
        if (SettingsPrefs.autoplayNext(this)) R.drawable.ic_player_autoplay_on else R.drawable.ic_player_autoplay_off
    )

    private fun seekBy(deltaMs: Long) {
        val p = player ?: return
        seekTo((p.currentPosition + deltaMs).coerceAtLeast(0))
    }

    private fun seekTo(positionMs: Long) {
        val p = player ?: return
        p.seekTo(positionMs)
        if (party && PartyClient.isHost) PartyClient.sendSync(if (p.isPlaying) "play" else "pause", positionMs / 1000.0)
    }

    /** Updates the time line twice a second; near a series episode's end it offers the next one. */
    private val ticker = object : Runnable {
        private var ticks = 0
        override fun run() {
            val p = player ?: return
            val pos = p.currentPosition
            val dur = p.duration
            binding.currentTime.text = formatTime(pos)
            if (dur > 0) {
                binding.totalTime.text = formatTime(dur)
                binding.seekBar.progress = (pos * 1000 / dur).toInt()
                if (dur - pos <= UP_NEXT_BEFORE_END_MS && !upNextShown && !upNextDismissed) showUpNext()
            }
            if (party && PartyClient.isHost && ++ticks % 10 == 0) PartyClient.sendHostPosition(pos / 1000.0)
            handler.postDelayed(this, 500)
        }
    }

    internal fun formatTime(ms: Long): String {
        val s = (ms / 1000).coerceAtLeast(0)
        return if (s >= 3600) String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
        else String.format(Locale.US, "%d:%02d", s / 60, s % 60)
    }

    // ── Progress ───────────────────────────────────────────────────────────────

    private fun saveProgress() {
        val p = player ?: return
        if (isEmbed || p.duration <= 0) return
        val item = com.bririro.tv.data.model.MediaItem(
            id = mediaId,
            title = if (mediaType == "movie") title else null,
            name = if (mediaType == "tv") title else null,
            mediaType = mediaType,
            posterPath = posterPath,
        )
        ContinueWatchingManager.save(this, item, p.currentPosition, p.duration, season, episode)
        SyncManager.pushContinue(this, item, p.currentPosition, p.duration)
    }

    override fun onPause() {
        super.onPause()
        saveProgress()
        player?.pause()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        StreamPreCapture.cancel()
        player?.release()
        player = null
        if (party) {
            PartyClient.onSync = null; PartyClient.onHostPosition = null
            PartyClient.onChat = null; PartyClient.onTyping = null
        }
        super.onDestroy()
    }

    // ── Episodes and up next ───────────────────────────────────────────────────

    private fun loadEpisodes() {
        lifecycleScope.launch {
            episodes = MediaRepository.seasonDetail(mediaId, season).getOrNull()?.episodes.orEmpty()
        }
    }

    /** The episode after this one: the next in the season, else the first of the next season. */
    private suspend fun nextEpisode(): Pair<Int, Int>? {
        if (episodes.any { it.episodeNumber == episode + 1 }) return season to episode + 1
        val next = MediaRepository.seasonDetail(mediaId, season + 1).getOrNull()?.episodes.orEmpty()
        return if (next.isNotEmpty()) season + 1 to next.minOf { it.episodeNumber } else null
    }

    private fun showUpNext() {
        if (mediaType != "tv" || isEmbed) return
        upNextShown = true
        lifecycleScope.launch {
            val (s, e) = nextEpisode() ?: return@launch
            val still = if (s == season) episodes.firstOrNull { it.episodeNumber == e }?.stillPath else null
            binding.upNextTitle.text = "S$s E$e"
            binding.upNextStill.load(ImageUrls.still(still))
            binding.upNextPanel.isVisible = true
            upNextLeft = UP_NEXT_SECONDS
            countDown()
        }
    }

    private fun countDown() {
        if (!binding.upNextPanel.isVisible) return
        binding.upNextCountdown.text = upNextLeft.toString()
        binding.upNextBorder.progress = 1f - upNextLeft.toFloat() / UP_NEXT_SECONDS
        if (upNextLeft <= 0) {
            if (SettingsPrefs.autoplayNext(this)) playNextEpisode()
            return
        }
        upNextLeft--
        handler.postDelayed({ countDown() }, 1000)
    }

    private fun hideUpNext() { binding.upNextPanel.isVisible = false }

    private fun onEnded() {
        saveProgress()
        if (mediaType == "tv" && !isEmbed && !upNextShown) showUpNext()
    }

    private fun playNextEpisode() {
        lifecycleScope.launch {
            val (s, e) = nextEpisode() ?: return@launch
            saveProgress()
            start(this@PlayerActivity, mediaId, mediaType, title, s, e, posterPath, party)
            finish()
        }
    }

    // ── Track panel ────────────────────────────────────────────────────────────

    private class Row(val label: String, val selected: Boolean, val action: () -> Unit)

    private val trackRows = mutableListOf<Row>()

    private fun setupTrackPanel() {
        binding.trackList.layoutManager = LinearLayoutManager(this)
        binding.trackList.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}
            override fun getItemCount() = trackRows.size
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val row = trackRows[position]
                (holder.itemView as TextView).apply {
                    text = if (row.selected) "✓  ${row.label}" else row.label
                    setTextColor(getColor(R.color.text_primary))
                    isFocusable = true
                    setOnClickListener { row.action(); binding.trackSelectorPanel.isVisible = false }
                }
            }
        }
    }

    internal fun showTrackPanel(mode: String) {
        trackPanelMode = mode
        trackRows.clear()
        val p = player
        when (mode) {
            "subtitle" -> {
                binding.trackPanelTitle.text = getString(R.string.subtitles)
                val textOn = p?.trackSelectionParameters?.disabledTrackTypes?.contains(C.TRACK_TYPE_TEXT) == false
                trackRows += Row("Off", !textOn) { setSubtitlesOn(false) }
                for ((lang, list) in subtitlesByLang) {
                    list.forEach { (label, url) ->
                        trackRows += Row("${langDisplayName(lang)} · $label", textOn && url == appliedSubtitle) { applySubtitle(url) }
                    }
                }
                if (subtitlesByLang.isEmpty() && subtitleFetchInProgress) trackRows += Row("…", false) {}
            }
            "audio" -> {
                binding.trackPanelTitle.text = getString(R.string.audio)
                p?.currentTracks?.groups?.filter { it.type == C.TRACK_TYPE_AUDIO }?.forEach { g ->
                    val f = g.getTrackFormat(0)
                    trackRows += Row(f.label ?: f.language?.let { langDisplayName(it) } ?: "Audio", g.isSelected) {
                        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon()
                            .setOverrideForType(TrackSelectionOverride(g.mediaTrackGroup, 0)).build()
                    }
                }
            }
            "quality" -> {
                binding.trackPanelTitle.text = getString(R.string.quality)
                val cap = qualityCap
                trackRows += Row("Auto", true) { setMaxHeight(cap) }
                p?.currentTracks?.groups?.filter { it.type == C.TRACK_TYPE_VIDEO }
                    ?.flatMap { g -> (0 until g.length).map { g.getTrackFormat(it).height } }
                    ?.filter { it in 1..cap }?.distinct()?.sortedDescending()
                    ?.forEach { h -> trackRows += Row("${h}p", false) { setMaxHeight(h) } }
            }
            "episodes" -> {
                binding.trackPanelTitle.text = "Episodes"
                episodes.forEach { ep ->
                    trackRows += Row("${ep.episodeNumber}. ${ep.name ?: "Episode ${ep.episodeNumber}"}", ep.episodeNumber == episode) {
                        saveProgress()
                        start(this, mediaId, mediaType, title, season, ep.episodeNumber, posterPath, party)
                        finish()
                    }
                }
            }
        }
        binding.trackList.adapter?.notifyDataSetChanged()
        binding.trackSelectorPanel.isVisible = true
        binding.trackList.post { binding.trackList.getChildAt(0)?.requestFocus() }
    }

    private fun setMaxHeight(h: Int) {
        val p = player ?: return
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon().setMaxVideoSize(Int.MAX_VALUE, h).build()
    }

    private fun setSubtitlesOn(on: Boolean) {
        val p = player ?: return
        p.trackSelectionParameters = p.trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !on).build()
    }

    private fun applySubtitle(url: String) {
        appliedSubtitle = url
        lifecycleScope.launch(Dispatchers.IO) { downloadSubtitleAndApply(url) }
    }

    // ── Subtitles ──────────────────────────────────────────────────────────────

    internal fun langDisplayName(code: String): String =
        if (code == "Original") code else Locale(code).getDisplayLanguage(Locale.ENGLISH).ifBlank { code }

    /** Searches the subtitle service for this title in every language it has, best first per language. */
    private fun fetchSubtitles() {
        subtitleFetchInProgress = true
        lifecycleScope.launch {
            val found = withContext(Dispatchers.IO) {
                runCatching {
                    val query = "tmdb_id=$mediaId&type=${URLEncoder.encode(mediaType, "UTF-8")}" +
                        if (mediaType == "tv") "&season=$season&episode=$episode" else ""
                    val conn = URL("$SUBTITLES_URL?$query").openConnection() as HttpURLConnection
                    conn.setRequestProperty("Api-Key", BuildConfig.OPENSUBTITLES_API_KEY)
                    conn.connectTimeout = 10_000
                    conn.readTimeout = 10_000
                    val data = JSONObject(conn.inputStream.bufferedReader().use { it.readText() }).getJSONArray("data")
                    (0 until data.length()).map { i ->
                        val o = data.getJSONObject(i)
                        SubtitleCandidate(o.getString("language"), o.getString("url"), o.optInt("downloads"),
                            o.optBoolean("trusted"), o.optBoolean("hearing_impaired"))
                    }
                }.getOrDefault(emptyList())
            }
            val order = hearingImpairedOrder.thenByTrustedDescending().thenByDescending { it.downloads }
            val grouped = LinkedHashMap<String, List<Pair<String, String>>>()
            found.groupBy { it.lang }.keys.sortedWith(languageDisplayOrder()).forEach { lang ->
                grouped[lang] = found.filter { it.lang == lang }.sortedWith(order).mapIndexed { i, c ->
                    "#${i + 1}" + (if (c.hearingImpaired) " (SDH)" else "") to c.url
                }
            }
            mergeFetchedSubtitles(grouped)
            finishSubtitleFetch()
        }
    }

    /** Applies the preferred language's best subtitle once both the list and the stream are there. */
    internal fun autoApplyPreferredSubtitle() {
        if (appliedSubtitle != null || player == null || !SettingsPrefs.subtitlesEnabled(this)) return
        val url = subtitlesByLang[SettingsPrefs.subtitleLanguageCode(this)]?.firstOrNull()?.second ?: return
        applySubtitle(url)
    }

    // ── Watch party ────────────────────────────────────────────────────────────

    private fun setupParty() {
        binding.chatList.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        binding.chatList.adapter = chatAdapter
        binding.chatBtn.setOnClickListener { setChatOpen(!binding.chatPanel.isVisible) }
        binding.chatClose.setOnClickListener { setChatOpen(false) }
        binding.chatScrim.setOnClickListener { setChatOpen(false) }
        binding.newMsgPill.setOnClickListener { setChatOpen(true) }
        binding.chatSend.setOnClickListener { sendChat() }
        binding.chatInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) { PartyClient.sendTyping(!s.isNullOrEmpty()) }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.tvKeyboard.apply {
            onChar = { binding.chatInput.append(it.toString()) }
            onSpace = { binding.chatInput.append(" ") }
            onBackspace = { binding.chatInput.text?.let { t -> if (t.isNotEmpty()) t.delete(t.length - 1, t.length) } }
            onSend = { sendChat() }
            onClose = { setChatOpen(false) }
        }
        PartyClient.onSync = { action, position, at -> runOnUiThread { followHost(action, position, at) } }
        PartyClient.onHostPosition = { position, at ->
            runOnUiThread {
                val p = player
                val target = hostPositionMs(position, at)
                if (p != null && !PartyClient.isHost && Math.abs(p.currentPosition - target) > DRIFT_MS) p.seekTo(target)
            }
        }
        PartyClient.onChat = { name, avatar, text, at -> runOnUiThread { showChat(ChatAdapter.Msg(name, avatar, text, at)) } }
        PartyClient.onTyping = { _, name, _, typing ->
            runOnUiThread {
                binding.chatTyping.text = "$name is typing…"
                binding.chatTyping.isVisible = typing
            }
        }
    }

    /** Where the host is now, from a position reported at server time [at]. */
    private fun hostPositionMs(position: Double, at: Long): Long {
        val since = if (at > 0) (System.currentTimeMillis() - PartyClient.serverToLocal(at)).coerceAtLeast(0) else 0
        return (position * 1000).toLong() + since
    }

    private fun followHost(action: String, position: Double, at: Long) {
        if (PartyClient.isHost) return
        val p = player ?: return
        if (action == "play") {
            p.seekTo(hostPositionMs(position, at))
            p.play()
        } else {
            p.seekTo((position * 1000).toLong())
            p.pause()
        }
    }

    private fun setChatOpen(open: Boolean) {
        binding.chatPanel.isVisible = open
        binding.chatScrim.isVisible = open
        binding.newMsgPill.isVisible = false
        binding.tvKeyboard.isVisible = open && DeviceType.isTv(this)
        if (open) {
            if (DeviceType.isTv(this)) binding.tvKeyboard.focusFirstKey() else binding.chatInput.requestFocus()
            binding.chatList.scrollToPosition(chatAdapter.itemCount - 1)
        }
    }

    private fun sendChat() {
        val text = binding.chatInput.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        PartyClient.sendChat(text)
        PartyClient.sendTyping(false)
        binding.chatInput.setText("")
    }

    private fun showChat(msg: ChatAdapter.Msg) {
        chatAdapter.add(msg)
        binding.chatList.scrollToPosition(chatAdapter.itemCount - 1)
        if (binding.chatPanel.isVisible || msg.name == PartyClient.myName) return
        binding.newMsgPillName.text = msg.name
        binding.newMsgPillText.text = msg.text
        binding.newMsgPillAvatar.setImageResource(ProfileManager.avatarRes(this, msg.avatar))
        binding.newMsgPillAvatar.clipCircle()
        binding.newMsgPill.isVisible = true
        handler.postDelayed({ binding.newMsgPill.isVisible = false }, NEW_MSG_PILL_MS)
    }

    companion object {
        private const val EXTRA_ID = "extra_id"
        private const val EXTRA_TYPE = "extra_type"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_SEASON = "extra_season"
        private const val EXTRA_EPISODE = "extra_episode"
        private const val EXTRA_POSTER = "extra_poster"
        private const val EXTRA_PARTY = "extra_party"
        private const val EXTRA_EMBEDS = "extra_embeds"
        private const val CAPTURE_WAIT_MS = 25_000L
        private const val SEEK_STEP_MS = 10_000L
        private const val UP_NEXT_BEFORE_END_MS = 30_000L
        private const val UP_NEXT_SECONDS = 10
        private const val DRIFT_MS = 2_000L
        private const val NEW_MSG_PILL_MS = 4_000L
        private const val SUBTITLES_URL = "https://subtitles.example/api/v1/subtitles"

        /** One base address per stream server, keyed as SettingsPrefs.SERVERS. */
        private val SERVER_BASES = mapOf(
            "auto" to "https://auto.stream.example",
            "prime" to "https://prime.stream.example",
            "mars" to "https://mars.stream.example",
        )

        /** The embed page of a title on [server]; an unknown server is auto. */
        fun embedUrl(server: String, type: String, id: Int, season: Int, episode: Int): String {
            val base = SERVER_BASES[server] ?: SERVER_BASES.getValue("auto")
            return if (type == "tv") "$base/embed/tv/$id/$season/$episode" else "$base/embed/movie/$id"
        }

        fun start(
            ctx: Context, mediaId: Int, type: String, title: String,
            season: Int = 1, episode: Int = 1, posterPath: String? = null, party: Boolean = false,
        ) {
            ctx.startActivity(Intent(ctx, PlayerActivity::class.java).apply {
                putExtra(EXTRA_ID, mediaId)
                putExtra(EXTRA_TYPE, type)
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_SEASON, season)
                putExtra(EXTRA_EPISODE, episode)
                putExtra(EXTRA_POSTER, posterPath)
                putExtra(EXTRA_PARTY, party)
            })
        }

        fun startEmbed(ctx: Context, title: String, embedUrls: List<String>, poster: String?, party: Boolean = false) {
            ctx.startActivity(Intent(ctx, PlayerActivity::class.java).apply {
                putExtra(EXTRA_TYPE, "live")
                putExtra(EXTRA_TITLE, title)
                putExtra(EXTRA_POSTER, poster)
                putExtra(EXTRA_PARTY, party)
                putStringArrayListExtra(EXTRA_EMBEDS, ArrayList(embedUrls))
            })
        }
    }
}
