/*
 * Draws a racer's formatted distance, or Float.toString when there is no formatter, from the left
 * anchor rightward. The text and its width are computed once at construction. When the label fits,
 * draw consumes its width from drawingInfo.
 */
package com.lordezo.chart.bar_race

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.barchart.race.BufferData
import app.res.TextMeasureUtils

internal class DistanceLabelDrawer(
  private val distance: Float,
  private val paint: Paint,
  private val hasDropout: Boolean,
  private val formatter: ((Float) -> String)?,
  private val drawPosition: DrawPosition,
  private val yOffset: Float,
) : DrawStep {
  private fun drawText(canvas: Canvas, text: String, xPosition: Float, yPosition: Float) {
    paint.color = if (hasDropout) Color.parseColor("#898989") else Color.parseColor("#313132")
    canvas.drawText(text, xPosition, yPosition, paint)
  }

  private val text: String = this.formatter?.invoke(this.distance) ?: distance.toString()
  private val textWidth: Int = TextMeasureUtils.measureTextWidth(paint, text)

  override fun draw(canvas: Canvas, bufferData: BufferData, drawingInfo: DrawingInfo): Boolean {
    val requiredWidth = textWidth.toFloat()
    // Returns false without drawing or moving drawingInfo, leaving the space to later steps.
    if (isOutOfSpace(drawingInfo.widthForDraw, requiredWidth)) return false

    drawText(canvas, text, drawingInfo.leftXPosition, yOffset)
    drawingInfo.widthForDraw -= textWidth
    drawingInfo.leftXPosition += textWidth
    return true
  }
}
