package com.bririro.tv.ui

/**
 * No-op finish callback of the PIN form.
 */
internal object PinFormFinish : () -> Unit {
    /**
     * Does nothing, so completing the PIN form has no further effect.
     */
    override fun invoke() {}
}
