package com.bririro.tv.ui.player

/** Orders language codes by their display names. */
internal fun PlayerActivity.languageDisplayOrder(): Comparator<String> =
    compareBy { langDisplayName(it) }

/** Subtitles without hearing-impaired annotations before those with them. */
internal val hearingImpairedOrder: Comparator<Cand> = compareBy { it.hearingImpaired }

/** Trusted subtitles before untrusted. */
internal fun Comparator<Cand>.thenByTrustedDescending(): Comparator<Cand> =
    thenByDescending { it.trusted }
