/*
 * Code 128 barcode helpers: one draws a value as a black-on-transparent bitmap, and the other adds
 * one check digit computed from the value's digits.
 */
package gr.valdato.wave_grocery.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.Code128Writer
import gr.valdato.kmmsharedmodule.base.KmmCommunication

/**
 * Even indexes are weighted by index plus one and odd indexes by 3, and the last digit of the sum
 * is the result. For "1234" the sum is 1 + 6 + 9 + 12 = 28, which gives '8'.
 */
private fun calculateChecksum(code: String): Char {
    val chars = code.toCharArray()
    val length = chars.size
    var checksum = 0

    for (i in 0 until length) {
        val value = Character.getNumericValue(chars[i])

        checksum += if (i % 2 == 0) value.times((i + 1)) else value.times(3)
    }

    return '0' + checksum.rem(10)
}

fun generateBarcodeBitmap(cardValue: String, widthPixels: Int, heightPixels: Int): Bitmap? {
    return try {
        val bitMatrix = Code128Writer().encode(cardValue, BarcodeFormat.CODE_128, widthPixels, heightPixels)
        val w: Int = bitMatrix.width
        val h: Int = bitMatrix.height
        val pixels = IntArray(w * h)
        for (y in 0 until h) {
            // The pixel array is filled row by row, so row y starts at y times the width.
            val offset = y * w
            for (x in 0 until w) {
                pixels[offset + x] =
                    if (bitMatrix.get(x, y)) Color.BLACK else Color.TRANSPARENT
            }
        }
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        bitmap
    } catch (e: Exception) {
        // Any encoding failure is logged when a Firebase hook is set, and then yields no bitmap.
        KmmCommunication.firebase?.logException(e.message ?: "")
        null
    }
}

fun generateBarcodeValue(cardValue: String): String{
    return try {
        val checksum = calculateChecksum(cardValue)
        cardValue + checksum
    } catch (e: Exception) {
        // If the checksum throws, the value is returned unchanged without a check digit.
        cardValue
    }
}
