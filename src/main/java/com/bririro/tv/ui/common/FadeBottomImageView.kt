package com.bririro.tv.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that fades its lower portion to transparent (DST_OUT gradient), so the
 * background behind it shows through and there is no hard border.
 */
class FadeBottomImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle) {

    /** Fraction of the height at the bottom that becomes transparent (0..1). */
    var fadeFraction = 0.45f
        set(value) { field = value; rebuildShader(); invalidate() }

    /** Fraction of the height at the TOP that becomes transparent (0..1). 0 = no top fade. */
    var fadeTopFraction = 0f
        set(value) { field = value; rebuildShader(); invalidate() }

    private val fadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    private val topFadePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    }
    private var shaderW = 0
    private var shaderH = 0

    init {
        setLayerType(LAYER_TYPE_HARDWARE, null)  // DST_OUT needs an offscreen layer
    }

    /**
     * Returns early while the view has no size, leaving shaderW/shaderH stale so onDraw retries.
     * With height 1000 and fadeFraction 0.45, the bottom gradient runs from y=550 (alpha 0) to
     * y=1000 (opaque).
     */
    private fun rebuildShader() {
        if (width == 0 || height == 0) return
        val fadeTop = height * (1f - fadeFraction)
        fadePaint.shader = LinearGradient(
            0f, fadeTop, 0f, height.toFloat(),
            Color.TRANSPARENT, Color.BLACK,
            Shader.TileMode.CLAMP,
        )
        // Opaque at the top, so DST_OUT erases the top edge fully and fades to nothing at height *
        // fadeTopFraction.
        topFadePaint.shader =
            if (fadeTopFraction > 0f) {
                val fadeBottom = height * fadeTopFraction
                LinearGradient(
                    0f, 0f, 0f, fadeBottom,
                    Color.BLACK, Color.TRANSPARENT,
                    Shader.TileMode.CLAMP,
                )
            } else null
        // Records the size the shaders were built for, so onDraw can spot a stale gradient.
        shaderW = width
        shaderH = height
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rebuildShader()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Covers setter calls made before layout, which skip the rebuild because the size is still
        // zero.
        if (shaderW != width || shaderH != height) rebuildShader()
        if (fadePaint.shader != null) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), fadePaint)
        }
        if (topFadePaint.shader != null) {
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), topFadePaint)
        }
    }
}
