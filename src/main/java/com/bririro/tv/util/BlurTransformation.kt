package com.bririro.tv.util

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/**
 * Coil transformation that blurs an image: scaled down by [sampling], then a box blur of
 * [radius] pixels across and down.
 */
class BlurTransformation(private val radius: Int, private val sampling: Int = 1) : Transformation {

    override val cacheKey: String = "${BlurTransformation::class.java.name}-$radius-$sampling"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val w = (input.width / sampling).coerceAtLeast(1)
        val h = (input.height / sampling).coerceAtLeast(1)
        val scaled = Bitmap.createScaledBitmap(input.copy(Bitmap.Config.ARGB_8888, false), w, h, true)
        val pixels = IntArray(w * h)
        scaled.getPixels(pixels, 0, w, 0, 0, w, h)
        blur(pixels, w, h, 1, w)
        blur(pixels, h, w, w, 1)
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** One pass along [len] pixels of each of [lines] lines, [step] apart, lines [stride] apart. */
    private fun blur(px: IntArray, len: Int, lines: Int, step: Int, stride: Int) {
        val out = IntArray(len)
        for (line in 0 until lines) {
            val base = line * stride
            for (i in 0 until len) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = (i - radius).coerceAtLeast(0)
                val to = (i + radius).coerceAtMost(len - 1)
                for (j in from..to) {
                    val c = px[base + j * step]
                    a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                }
                val n = to - from + 1
                out[i] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
            for (i in 0 until len) px[base + i * step] = out[i]
        }
    }
}
