package com.bririro.tv.ui.common

import com.bririro.tv.data.model.MediaItem

/** A titled row of poster cards. */
data class MediaRow(
    val title: String,
    val items: List<MediaItem>,
    val progress: Map<Int, MediaCardAdapter.CardProgress> = emptyMap(),
    val genreOnly: Boolean = false,
    /** The row the hero cycles through. */
    val isHero: Boolean = false,
)
