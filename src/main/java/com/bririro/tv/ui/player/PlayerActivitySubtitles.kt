/*
 * Downloads a subtitle over HTTP, saves it to the cache directory and rebuilds the player's HLS
 * source merged with that subtitle, and also merges fetched subtitle languages into
 * subtitlesByLang and marks the background fetch as finished. The download and file write run on
 * the caller's dispatcher. All player changes happen on Main. The functions share the activity's
 * player, referer, stream URL, subtitle map and panel state.
 */
package com.bririro.tv.ui.player

import android.net.Uri
import android.util.Log
import androidx.core.view.isVisible
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.SingleSampleMediaSource
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Any exception from the network, the file write or the player setup is logged and swallowed, so
 * the caller never learns whether the subtitle was applied.
 */
internal suspend fun PlayerActivity.downloadSubtitleAndApply(url: String) {
    try {
        Log.d("BririRo", "Downloading subtitle: $url")
        val conn = URL(url).openConnection() as HttpURLConnection
        // Asks the server for an uncompressed body so readText receives plain subtitle text.
        conn.setRequestProperty("Accept-Encoding", "identity")
        conn.setRequestProperty(
            "Referer",
            currentReferer.ifEmpty { "https://vidcore.net/" }
        )
        conn.connectTimeout = 10000
        conn.readTimeout = 10000

        // Only status 200 is accepted. Any other code, including other 2xx codes, ends the call
        // with nothing applied.
        if (conn.responseCode != 200) {
            Log.e("BririRo", "Subtitle download error: ${conn.responseCode}")
            conn.disconnect()
            return
        }
        // Removing a byte order mark and surrounding whitespace lets the WEBVTT check below see
        // the header as the first characters.
        val content = conn.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            .removePrefix("\uFEFF").trim()

        // The format is sniffed from the content. Anything not starting with WEBVTT, including
        // empty content, is treated as SubRip.
        val isVtt = content.startsWith("WEBVTT", ignoreCase = true)
        val ext = if (isVtt) "vtt" else "srt"
        val mimeType = if (isVtt) MimeTypes.TEXT_VTT else MimeTypes.APPLICATION_SUBRIP

        // The timestamp gives each download its own file. Earlier files are not deleted here.
        val file = File(cacheDir, "subtitle_${System.currentTimeMillis()}.$ext")
        file.writeText(content, Charsets.UTF_8)
        Log.d(
            "BririRo",
            "Subtitle saved: ${file.absolutePath} (${content.length} chars, $ext)"
        )

        withContext(Dispatchers.Main) {
            // These checks run again on Main because the activity, the player or the stream may
            // have gone away during the download.
            if (isDestroyed) return@withContext
            val p = player ?: return@withContext
            if (currentM3u8Url.isEmpty()) return@withContext

            // Both values are read before the source is replaced, so playback resumes at the same
            // point. For example, a player at 125000 ms is restarted at 125000 ms.
            val pos = p.currentPosition
            val wasPlaying = p.isPlaying

            val subConfig = MediaItem.SubtitleConfiguration.Builder(Uri.fromFile(file))
                .setMimeType(mimeType)
                .setLanguage("en")
                .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                .build()

            val hlsDataSourceFactory = DefaultHttpDataSource.Factory()
                .setUserAgent(
                    webViewUserAgent.ifEmpty {
                        "Mozilla/5.0 (Linux; Android 14; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/148.0.0.0 Mobile Safari/537.36"
                    }
                )
                .setDefaultRequestProperties(
                    mapOf(
                        "Referer" to currentReferer,
                        "Origin" to capturedOrigin.ifEmpty {
                            // Without a captured origin, the Origin header is built from the
                            // referer's scheme and host only, dropping its path.
                            val u =
                                Uri.parse(currentReferer)
                            "${u.scheme}://${u.host}"
                        }
                    )
                )

            val videoSource = HlsMediaSource.Factory(hlsDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(Uri.parse(currentM3u8Url)))

            // The subtitle file is loaded as a single sample with unset duration and merged with
            // the HLS tracks on one timeline.
            val subSource =
                SingleSampleMediaSource.Factory(DefaultDataSource.Factory(this@downloadSubtitleAndApply))
                    .createMediaSource(subConfig, C.TIME_UNSET)

            p.setMediaSource(MergingMediaSource(videoSource, subSource), pos)
            p.prepare()

            // This listener runs once. On the first STATE_READY it enables text tracks, prefers
            // English, resumes playback if it was playing, and then removes itself.
            p.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_READY) {
                        p.trackSelectionParameters =
                            p.trackSelectionParameters.buildUpon()
                                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                                .setPreferredTextLanguage("en")
                                .build()
                        if (wasPlaying) p.play()
                        p.removeListener(this)
                    }
                }
            })
        }
    } catch (e: Exception) {
        Log.e("BririRo", "Subtitle download failed: ${e.message}", e)
    }
}

/**
 * Replaces the fetched subtitle languages in subtitlesByLang with [grouped],
 * keeping the "Original" entry, then refreshes an open subtitle panel and
 * applies the preferred subtitle.
 */
internal fun PlayerActivity.mergeFetchedSubtitles(
    grouped: LinkedHashMap<String, List<Pair<String, String>>>
) {
    if (isDestroyed) return

    // An empty result leaves the map untouched. Otherwise every entry except "Original" is
    // replaced, and a grouped key named "Original" would overwrite it.
    if (grouped.isNotEmpty()) {
        val currentOriginals = subtitlesByLang["Original"]
        subtitlesByLang.clear()
        if (currentOriginals != null) subtitlesByLang["Original"] = currentOriginals

        subtitlesByLang.putAll(grouped)
    }

    // Reopening the panel rebuilds its list from the updated map.
    if (binding.trackSelectorPanel.isVisible && trackPanelMode == "subtitle") {
        showTrackPanel("subtitle")
    }
    autoApplyPreferredSubtitle()
}

/**
 * Marks the background subtitle fetch as finished and refreshes the subtitle
 * panel if it is open.
 */
internal fun PlayerActivity.finishSubtitleFetch() {
    // The fetch counts as done only when at least one language exists, so an empty fetch leaves
    // the flag false.
    subtitlesFetchDone = subtitlesByLang.isNotEmpty()
    subtitleFetchInProgress = false
    if (!isDestroyed && binding.trackSelectorPanel.isVisible && trackPanelMode == "subtitle") {
        showTrackPanel("subtitle")
    }
}
