/*
 * Draws a racer's formatted value in bold white just past the bar's right end, offset by the OUTER
 * spacing. Unlike the in-bar steps, it ignores drawingInfo, always reports success and builds a
 * fresh Paint on each draw.
 */
package com.lordezo.chart.bar_race

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import app.barchart.race.BufferData
import app.barchart.race.UserInfoOnChartConfig

internal class OuterLabelDrawer(
  private val labelConfig: UserInfoOnChartConfig,
  private val value: Float,
  private val formatter: ((Float) -> String)?,
  private val yOffset: Float,
) : DrawStep {
  val drawPosition: DrawPosition
    get() = DrawPosition.OUTER

  fun formatValue(): String {
    // A null formatter falls back to Float.toString.
    return this.formatter?.invoke(this.value) ?: value.toString()
  }

  override fun draw(canvas: Canvas, bufferData: BufferData, drawingInfo: DrawingInfo): Boolean {
    val xPosition = bufferData.right + drawPosition.spacing
    val text = formatValue()
    val yPosition = yOffset

    val textPaint = Paint().apply {
      textSize = labelConfig.textSize
      typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
      color = Color.WHITE
      textAlign = Paint.Align.LEFT
    }
    canvas.drawText(text, xPosition, yPosition, textPaint)
    return true
  }
}
