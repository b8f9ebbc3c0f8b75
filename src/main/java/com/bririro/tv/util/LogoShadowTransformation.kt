package com.bririro.tv.util

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import coil.size.Size
import coil.transform.Transformation

/**
 * Coil transformation that renders a soft drop-shadow under a channel-logo bitmap.
 *
 * The shadow is baked into the bitmap, so it is drawn once per cache entry.
 */
class LogoShadowTransformation(
    private val radius: Float = 12f,
    private val dy: Float = 4f,
    private val shadowColor: Int = 0xB3000000.toInt(),
) : Transformation {

    /**
     * The key includes every constructor parameter, so differently configured shadows get separate
     * cache entries and never reuse each other's bitmaps.
     */
    override val cacheKey: String =
        "logoShadow:$radius:$dy:$shadowColor"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        // Pad the output canvas on every edge so the shadow has room to render
        // without clipping the source bitmap.
        val padding = (radius + dy).toInt() + 8
        // Padding per edge with the defaults is 12 + 4 + 8 = 24 px, so a 100x100 logo becomes
        // 148x148.
        val outWidth = input.width + padding * 2
        val outHeight = input.height + padding * 2
        val output = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        // 1) Blurred tinted silhouette = soft shadow.
        val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = shadowColor
            maskFilter = BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL)
        }
        // Only the alpha channel is kept, so the paint color tints the logo's shape into the
        // shadow color.
        val silhouette = input.extractAlpha()
        // The shadow is offset by dy downward only, with no horizontal shift.
        canvas.drawBitmap(silhouette, padding.toFloat(), padding + dy, shadowPaint)

        // 2) Crisp source logo on top, anchored at the padding offset.
        val sourcePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Drawn after the shadow so the logo covers it.
        canvas.drawBitmap(input, padding.toFloat(), padding.toFloat(), sourcePaint)

        return output
    }

    // Two instances with the same parameters are treated as interchangeable.
    override fun equals(other: Any?): Boolean = other is LogoShadowTransformation && other.cacheKey == cacheKey
    override fun hashCode(): Int = cacheKey.hashCode()
}
