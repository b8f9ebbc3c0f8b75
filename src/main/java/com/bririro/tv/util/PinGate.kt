package com.bririro.tv.util

/**
 * Remembers how the active profile's PIN was last answered: entered and unlocked, or entered
 * during a switch that is still to be confirmed.
 */
object PinGate {
    private enum class State { LOCKED, AWAITING_VERIFY, UNLOCKED }

    private var state = State.LOCKED

    fun markUnlocked() { state = State.UNLOCKED }

    fun markAwaitingVerify() { state = State.AWAITING_VERIFY }
}
