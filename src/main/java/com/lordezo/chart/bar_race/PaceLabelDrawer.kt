/*
 * Draws a racer's formatted pace at the right anchor and moves that anchor left by the text width.
 * The text and width are fixed at construction, using Double.toString when there is no formatter.
 * If the width exceeds widthForDraw, draw returns false and changes nothing.
 */
package com.lordezo.chart.bar_race

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.barchart.race.BufferData
import app.res.TextMeasureUtils

internal class PaceLabelDrawer(
  private val pace: Double,
  private val pacePaint: Paint,
  private val hasDropout: Boolean,
  private val formatter: ((Double) -> String)?,
  private val drawPosition: DrawPosition,
  private val yOffset: Float,
) : DrawStep {
  private val text: String = this.formatter?.invoke(this.pace) ?: pace.toString()
  private val textWidth: Int = TextMeasureUtils.measureTextWidth(pacePaint, text)

  private fun drawText(canvas: Canvas, text: String, xPosition: Float, yPosition: Float) {
    // The color depends only on hasDropout.
    pacePaint.color = if (hasDropout) Color.parseColor("#898989") else Color.parseColor("#313132")
    canvas.drawText(text, xPosition, yPosition, pacePaint)
  }

  override fun draw(canvas: Canvas, bufferData: BufferData, drawingInfo: DrawingInfo): Boolean {
    if (isOutOfSpace(drawingInfo.widthForDraw, textWidth.toFloat())) return false

    drawText(canvas, text, drawingInfo.rightXPosition, yOffset)
    drawingInfo.rightXPosition -= textWidth
    drawingInfo.widthForDraw -= textWidth
    return true
  }
}
