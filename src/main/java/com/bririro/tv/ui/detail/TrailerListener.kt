/*
 * Plays the activity's trailerKeys in a YouTube player inside a dialog and moves on to the next
 * key when a clip fails. onReady stores the player in the shared ObjectRef and starts the first
 * key. index and advancedFrom are IntRefs shared with the caller: index holds the current key, and
 * advancedFrom holds the index last skipped from. PLAYING resets advancedFrom to -1 and hides the
 * loading view, ENDED closes the dialog, and loadAt closes it once the keys run out.
 */
package com.bririro.tv.ui.detail

import android.app.Dialog
import android.view.View
import androidx.core.view.isVisible
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import kotlin.jvm.internal.Ref

class TrailerListener(
    private val player: Ref.ObjectRef<YouTubePlayer?>,
    private val activity: DetailActivity,
    private val advancedFrom: Ref.IntRef,
    private val loading: View,
    private val dialog: Dialog,
    private val index: Ref.IntRef,
) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        player.element = youTubePlayer
        activity.trailerKeys.firstOrNull()?.let { youTubePlayer.loadVideo(it, 0f) }
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        when (state) {
            // Playback confirmed — this clip works.
            PlayerConstants.PlayerState.PLAYING -> {
                advancedFrom.element = -1
                loading.isVisible = false
            }
            // Clip finished — close the trailer dialog.
            PlayerConstants.PlayerState.ENDED -> dialog.dismiss()
            else -> Unit
        }
    }

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
        // Skip to the next trailer, at most once per failing clip.
        if (advancedFrom.element != index.element) {
            advancedFrom.element = index.element
            loadAt(activity, dialog, index, player, index.element + 1)
        }
    }
}

/** Loads the trailer at [at], or closes the dialog past the last one. */
private fun loadAt(
    activity: DetailActivity,
    dialog: Dialog,
    index: Ref.IntRef,
    player: Ref.ObjectRef<YouTubePlayer?>,
    at: Int,
) {
    // Past the last key, getOrNull returns null and the dialog is dismissed. index only moves when
    // a key exists.
    val key = activity.trailerKeys.getOrNull(at) ?: return dialog.dismiss()
    index.element = at
    player.element?.loadVideo(key, 0f)
}
