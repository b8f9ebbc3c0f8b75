package com.bririro.tv.util

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips the view to the circle (oval) that fits its bounds. */
fun View.clipCircle() {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setOval(0, 0, view.width, view.height)
        }
    }
    clipToOutline = true
}
