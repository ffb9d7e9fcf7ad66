/*
 * Draws the profile bitmap as a square at the right anchor inside the bar, then moves the anchor
 * left by its side. The side is the bar height minus chartRightPadding at top and bottom, so an 80
 * px bar with 8 px padding gives 64 px. It never checks widthForDraw and always returns true.
 */
package com.lordezo.chart.bar_race

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import app.barchart.race.BufferData
import app.res.TextMeasureUtils

internal class ProfileImageDrawer(
  private val profile: Bitmap,
  private val hasDropout: Boolean,
  private val chartRightPadding: Float,
  private val drawPosition: DrawPosition,
) : DrawStep {
  private fun drawBitmap(canvas: Canvas, bitmap: Bitmap, xPosition: Float, yPosition: Float, size: Float) {
    val destRect = RectF(xPosition, yPosition, xPosition + size, yPosition + size)
    canvas.drawBitmap(TextMeasureUtils.prepareBitmap(bitmap), null, destRect, null)
  }

  override fun draw(canvas: Canvas, bufferData: BufferData, drawingInfo: DrawingInfo): Boolean {
    val outerPadding = chartRightPadding * 2
    val availableWidth = bufferData.height - outerPadding
    val imageWidth = availableWidth

    drawingInfo.widthForDraw -= imageWidth
    drawingInfo.rightXPosition -= imageWidth

    val bitmapTopYPosition = bufferData.top + chartRightPadding
    drawBitmap(canvas, profile, drawingInfo.rightXPosition, bitmapTopYPosition, availableWidth)

    return true
  }
}
