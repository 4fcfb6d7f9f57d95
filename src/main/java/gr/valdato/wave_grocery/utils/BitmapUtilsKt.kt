/*
 * Decodes an image stream into a bitmap that fits inside a maximum size. If asked, it first turns
 * landscape images a quarter turn. Rotation recycles the bitmap it started from, so only the
 * returned bitmap may be used.
 */
package gr.valdato.wave_grocery.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import java.io.InputStream

fun getBitmapFromInputStream(
    inputStream: InputStream?,
    maxWidth: Int,
    maxHeight: Int,
    rotateIfRequired: Boolean
): Bitmap? {
    // use closes the stream after decoding. A null stream, or a stream that does not decode, gives
    // null.
    inputStream?.use {
        val options = BitmapFactory.Options()
        options.outWidth = maxWidth
        options.outHeight = maxHeight
        return BitmapFactory.decodeStream(inputStream, Rect(0, 0, 0, 0), options)?.run {
            val rotatedBitmap = if (rotateIfRequired) this.rotateImageIfRequired() else this
            rotatedBitmap.scaleBitmap(maxWidth, maxHeight)
        }
    }

    return null
}

private fun Bitmap.rotateImage(degree: Int): Bitmap {
    val matrix = Matrix().apply { postRotate(degree.toFloat()) }
    val rotatedImg = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true).also {
        // The source is recycled as soon as the rotated copy exists, so callers must drop their
        // reference to it.
        recycle()
    }
    return rotatedImg
}

private fun Bitmap.rotateImageIfRequired(): Bitmap {
    try {
        return when {
            // Only images wider than they are tall are rotated. If rotation throws, the unrotated
            // bitmap is returned.
            width > height -> rotateImage(DEGREES_90)
            else -> this
        }
    } catch (e: Exception) {
        println(e)
        return this
    }
}


private fun Bitmap.scaleBitmap(wantedWidth: Int, wantedHeight: Int): Bitmap {
    var bitmap = this
    if (width > wantedWidth || height > wantedHeight) {
        // The smaller ratio keeps the aspect ratio and fits both limits: 2000x1000 with limits
        // 1000x1000 gives 0.5, so 1000x500. Images already within the limits are returned
        // unscaled, never enlarged.
        var ratio = Math.min(
            wantedWidth / width.toFloat(),
            wantedHeight / height.toFloat()
        )
        val width = (width * ratio).toInt()
        val height = (height * ratio).toInt()
        bitmap = Bitmap.createScaledBitmap(this, width, height, true)
    }
    return bitmap
}

private const val DEGREES_90 = 90
