/*
 * Overrides focus-driven scrolling: position 0 snaps to the top, position 1 is centered
 * vertically, and any later row is placed topOffset pixels below the top. It also lays out one
 * extra viewport height on each side, so neighbouring rows exist before focus reaches them.
 */
package com.bririro.tv.ui.common

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class TopAlignLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Pixel offset used for rows from position 2 on, and as the fallback for row 1.
     */
    var topOffset = 0

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        extraLayoutSpace[0] = height
        extraLayoutSpace[1] = height
    }

    override fun requestChildRectangleOnScreen(
        parent: RecyclerView,
        child: View,
        rect: Rect,
        immediate: Boolean,
        focusedChildVisible: Boolean
    ): Boolean {
        val position = parent.getChildAdapterPosition(child)
        if (position == RecyclerView.NO_POSITION) return false
        when (position) {
            0 -> scrollToPositionWithOffset(0, 0)
            1 -> centerRow(parent, 1, 3)
            else -> scrollToPositionWithOffset(position, topOffset)
        }
        // Returning true stops RecyclerView from applying its own scroll.
        return true
    }

    private fun centerRow(parent: RecyclerView, position: Int, retries: Int) {
        val child = findViewByPosition(position)
        val h = child?.height ?: 0
        // A height of 0 means the row is not measured yet. It retries on later posts, then falls
        // back to topOffset.
        if (h <= 0) {
            if (retries > 0) {
                parent.post { centerRow(parent, position, retries - 1) }
            } else {
                scrollToPositionWithOffset(position, topOffset)
            }
            return
        }
        // For example, a 1080 px list and a 400 px row give an offset of 340. A row taller than
        // the list clamps to 0.
        val top = (this.height - h) / 2
        scrollToPositionWithOffset(position, top.coerceAtLeast(0))
    }
}
