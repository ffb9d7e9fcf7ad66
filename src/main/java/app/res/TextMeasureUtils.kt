/*
 * Converts dp to pixels, measures text drawn with a Paint, and crops a bitmap into a circle, all
 * without needing a Context.
 */
package app.res

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader

/**
 * Measuring helpers for the race chart drawers. Sizes use the system display density, so
 * dp(10f) is 30f on a 3.0 density screen.
 */
object TextMeasureUtils {

    /**
     * Resources.getSystem gives the device display metrics without a Context, so any drawer can
     * call these helpers.
     */
    fun dp(value: Float): Float = value * Resources.getSystem().displayMetrics.density

    fun dpToPx(value: Float): Float = dp(value)

    /** Width in pixels of the text drawn with the paint, rounded up. */
    fun measureTextWidth(paint: Paint, text: String): Int = Math.ceil(paint.measureText(text).toDouble()).toInt()

    /** Height in pixels of the text's bounds drawn with the paint. */
    fun getTextHeight(paint: Paint, text: String): Int {
        val bounds = Rect()
        // The bounds cover the glyphs actually drawn, so "ag" measures taller than "ac" because of
        // the descender.
        paint.getTextBounds(text, 0, text.length, bounds)
        return bounds.height()
    }

    /** A round profile picture: the centre square of the bitmap cut to a circle. */
    fun prepareBitmap(bitmap: Bitmap): Bitmap {
        val size = minOf(bitmap.width, bitmap.height)
        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val matrix = android.graphics.Matrix()
        // Shifts the source so its centre lands in the square. A 200×100 bitmap gives a size of
        // 100 and a shift of -50 on x.
        matrix.setTranslate(-(bitmap.width - size) / 2f, -(bitmap.height - size) / 2f)
        shader.setLocalMatrix(matrix)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = shader
        // A radius of size/2 drawn at the centre touches all four edges, and the corners stay
        // transparent.
        Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
        return output
    }
}
