package com.bririro.tv.ui.common

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** A ScrollView capped to a pixel [maxHeightPx]; content taller than the cap scrolls. */
class MaxHeightScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : ScrollView(context, attrs) {
    var maxHeightPx = 0
        set(value) { if (field != value) { field = value; requestLayout() } }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // When a cap is set, the parent's height is lowered to it, and a parent that offers less
        // keeps its own limit and mode. A value of 0 or below means no cap.
        val hSpec = if (maxHeightPx > 0) {
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            if (mode == MeasureSpec.UNSPECIFIED) MeasureSpec.makeMeasureSpec(maxHeightPx, MeasureSpec.AT_MOST)
            else MeasureSpec.makeMeasureSpec(minOf(maxHeightPx, MeasureSpec.getSize(heightMeasureSpec)), mode)
        } else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, hSpec)
    }
}
