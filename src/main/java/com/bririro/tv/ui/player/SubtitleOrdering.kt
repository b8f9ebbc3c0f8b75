package com.bririro.tv.ui.player

/** Orders language codes by their display names. */
internal fun PlayerActivity.languageDisplayOrder(): Comparator<String> =
    compareBy { langDisplayName(it) }

/** Subtitles without hearing-impaired annotations before those with them. */
internal val hearingImpairedOrder: Comparator<SubtitleCandidate> = compareBy { it.hearingImpaired }

/** Trusted subtitles before untrusted. */
internal fun Comparator<SubtitleCandidate>.thenByTrustedDescending(): Comparator<SubtitleCandidate> =
    thenByDescending { it.trusted }
