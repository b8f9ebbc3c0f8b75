/*
 * Renders text as a QR code bitmap: ZXing encodes it into a bit matrix with medium error
 * correction and a one-module margin. Each set bit then becomes the dark colour and each clear bit
 * the light colour.
 */
package com.bririro.tv.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** Generates a QR code bitmap for the given text using ZXing. */
object QrGenerator {
    @Throws(WriterException::class)
    fun generate(text: String, sizePx: Int, dark: Int = Color.BLACK, light: Int = Color.WHITE): Bitmap {
        val hints = mapOf(
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
            EncodeHintType.MARGIN to 1
        )
        // Width and height are read back from the matrix below rather than taken from sizePx;
        // encode throws WriterException for text it cannot encode.
        val bits = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
        val w = bits.width
        val h = bits.height
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            val off = y * w
            // Row-major index y * w + x, which matches the stride w passed to setPixels.
            for (x in 0 until w) pixels[off + x] = if (bits[x, y]) dark else light
        }
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bmp.setPixels(pixels, 0, w, 0, 0, w, h)
        return bmp
    }
}
