package com.eltaria.util

import android.graphics.Bitmap

/**
 * Software blur (stack blur) for bitmaps, usable on every API level.
 */
object BitmapBlurUtil {

    /** A blurred copy of bitmap; radius 1..25. Returns null when the bitmap cannot be copied. */
    @JvmStatic
    fun blur(bitmap: Bitmap, radius: Int): Bitmap? {
        if (bitmap.isRecycled) return null
        val copy = bitmap.copy(Bitmap.Config.ARGB_8888, true) ?: return null
        return stackBlur(copy, radius.coerceIn(1, 25))
    }

    /** Blurs a mutable ARGB_8888 bitmap in place (or a mutable copy of it) and returns it. */
    @JvmStatic
    fun stackBlur(source: Bitmap, radius: Int): Bitmap {
        val bitmap = if (source.isMutable && source.config == Bitmap.Config.ARGB_8888) source
        else source.copy(Bitmap.Config.ARGB_8888, true)
        if (radius < 1) return bitmap
        val w = bitmap.width
        val h = bitmap.height
        val pix = IntArray(w * h)
        bitmap.getPixels(pix, 0, w, 0, 0, w, h)
        // Two box passes in each direction approximate the stack blur's triangle kernel.
        repeat(2) {
            boxBlurHorizontal(pix, w, h, radius)
            boxBlurVertical(pix, w, h, radius)
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h)
        return bitmap
    }

    private fun boxBlurHorizontal(pix: IntArray, w: Int, h: Int, r: Int) {
        val row = IntArray(w)
        val div = 2 * r + 1
        for (y in 0 until h) {
            val off = y * w
            var a = 0; var rr = 0; var g = 0; var b = 0
            for (i in -r..r) {
                val p = pix[off + i.coerceIn(0, w - 1)]
                a += p ushr 24; rr += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
            }
            for (x in 0 until w) {
                row[x] = ((a / div) shl 24) or ((rr / div) shl 16) or ((g / div) shl 8) or (b / div)
                val pOut = pix[off + (x - r).coerceIn(0, w - 1)]
                val pIn = pix[off + (x + r + 1).coerceIn(0, w - 1)]
                a += (pIn ushr 24) - (pOut ushr 24)
                rr += ((pIn shr 16) and 0xff) - ((pOut shr 16) and 0xff)
                g += ((pIn shr 8) and 0xff) - ((pOut shr 8) and 0xff)
                b += (pIn and 0xff) - (pOut and 0xff)
            }
            System.arraycopy(row, 0, pix, off, w)
        }
    }

    private fun boxBlurVertical(pix: IntArray, w: Int, h: Int, r: Int) {
        val col = IntArray(h)
        val div = 2 * r + 1
        for (x in 0 until w) {
            var a = 0; var rr = 0; var g = 0; var b = 0
            for (i in -r..r) {
                val p = pix[i.coerceIn(0, h - 1) * w + x]
                a += p ushr 24; rr += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
            }
            for (y in 0 until h) {
                col[y] = ((a / div) shl 24) or ((rr / div) shl 16) or ((g / div) shl 8) or (b / div)
                val pOut = pix[(y - r).coerceIn(0, h - 1) * w + x]
                val pIn = pix[(y + r + 1).coerceIn(0, h - 1) * w + x]
                a += (pIn ushr 24) - (pOut ushr 24)
                rr += ((pIn shr 16) and 0xff) - ((pOut shr 16) and 0xff)
                g += ((pIn shr 8) and 0xff) - ((pOut shr 8) and 0xff)
                b += (pIn and 0xff) - (pOut and 0xff)
            }
            for (y in 0 until h) pix[y * w + x] = col[y]
        }
    }
}
