package com.bririro.tv.ui.common

/** Release state of a title. */
internal enum class ReleaseState { UPCOMING, JUST_RELEASED, AVAILABLE }
