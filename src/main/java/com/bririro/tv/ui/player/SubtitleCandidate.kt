package com.bririro.tv.ui.player

/**
 * A subtitle found by the external subtitle search for one language.
 */
data class SubtitleCandidate(
    val lang: String,
    val url: String,
    val downloads: Int,
    val trusted: Boolean,
    val hearingImpaired: Boolean,
)
