package com.bririro.tv.ui.player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A track list that keeps D-pad focus inside itself while the panel is open. */
class LockedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : RecyclerView(context, attrs, defStyle) {
    override fun focusSearch(focused: View?, direction: Int): View? {
        val next = super.focusSearch(focused, direction)
        // Leaving the list by UP or DOWN would drop focus onto the video behind the panel.
        if ((direction == FOCUS_UP || direction == FOCUS_DOWN) && (next == null || !isAncestorOf(next))) return focused
        return next
    }

    private fun isAncestorOf(v: View): Boolean {
        var p = v.parent
        while (p != null) {
            if (p === this) return true
            p = p.parent
        }
        return false
    }
}

/** The up-next card's border, drawn around the view as far as [progress] (0..1) has run. */
class AnimatedBorderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : View(context, attrs, defStyle) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        color = Color.WHITE
    }

    var progress = 0f
        set(value) { field = value.coerceIn(0f, 1f); invalidate() }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        var left = (2 * (w + h)) * progress
        // Top, right, bottom, left edges in turn, each drawn as far as the progress reaches.
        val edges = listOf(
            floatArrayOf(0f, 0f, w, 0f), floatArrayOf(w, 0f, w, h),
            floatArrayOf(w, h, 0f, h), floatArrayOf(0f, h, 0f, 0f),
        )
        for (e in edges) {
            if (left <= 0f) break
            val len = if (e[0] == e[2]) h else w
            val f = (left / len).coerceAtMost(1f)
            canvas.drawLine(e[0], e[1], e[0] + (e[2] - e[0]) * f, e[1] + (e[3] - e[1]) * f, paint)
            left -= len
        }
    }
}
