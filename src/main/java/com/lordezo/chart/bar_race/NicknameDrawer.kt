/*
 * Draws a racer's nickname in a rounded background pill, taking space from the right anchor
 * leftward. fitText picks the longest prefix of up to five characters that fits widthForDraw with
 * padding on both sides. The prefix carries an ellipsis unless it is the whole name. draw rejects
 * the step if even the result fails to fit; otherwise it draws and consumes requiredWidth.
 */
package com.lordezo.chart.bar_race

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import app.barchart.race.BufferData
import app.res.TextMeasureUtils

internal class NicknameDrawer(
  private val nickName: String,
  private val hasDropout: Boolean,
  private val nickNamePaint: Paint,
  private val backgroundPaint: Paint,
  private val drawPosition: DrawPosition,
  private val verticalPadding: Float,
  private val yOffset: Float,
) : DrawStep {
  private fun fitText(
    drawingInfo: DrawingInfo,
    bgHorizontalPadding: Float,
  ): String {
    var result = ""
    val maxHalfLength = minOf(nickName.length, 5)
    val shouldEllipsis = nickName.length > 5

    // "Sam" tries "S...", "Sa..." and "Sam"; "Runner" tries "R..." through "Runne..." and never
    // the full name. An empty name skips the loop and returns an empty string.
    for (i in 0 until maxHalfLength) {
      val candidateText = nickName.substring(0, i + 1).let { base ->
        when {
          shouldEllipsis -> "$base..."
          base == nickName -> base
          else -> "$base..."
        }
      }
      val candidateTextWidth = TextMeasureUtils.measureTextWidth(nickNamePaint, candidateText).toFloat()
      val candidateBackgroundWidth = candidateTextWidth + 2 * bgHorizontalPadding

      // Returns the previous candidate, or the whole nickname when the first candidate already
      // is out of space.
      if (isOutOfSpace(drawingInfo.widthForDraw, candidateBackgroundWidth)) {
        return result.ifEmpty { nickName }
      }
      result = candidateText
    }

    return result
  }

  private fun drawBackgroundAndText(canvas: Canvas, bufferData: BufferData, text: String, textWidth: Int, rightXPosition: Float, bgHorizontalPadding: Float, bgVerticalPadding: Float) {
    // The pill spans the text width plus padding on each side, and the bar height minus
    // verticalPadding at top and bottom.
    val bgLeft = rightXPosition - textWidth - bgHorizontalPadding
    val bgTop = bufferData.top + bgVerticalPadding
    val bgRight = rightXPosition + bgHorizontalPadding
    val bgBottom = bufferData.bottom - bgVerticalPadding
    val bgRect = RectF(bgLeft, bgTop, bgRight, bgBottom)

    canvas.drawRoundRect(bgRect, 52f, 52f, backgroundPaint)

    nickNamePaint.color = if (hasDropout) Color.parseColor("#898989") else Color.WHITE
    canvas.drawText(text, rightXPosition, yOffset, nickNamePaint)
  }

  override fun draw(canvas: Canvas, bufferData: BufferData, drawingInfo: DrawingInfo): Boolean {
    val horizontalPadding = TextMeasureUtils.dpToPx(9f)
    val text = fitText(drawingInfo, horizontalPadding)
    val textWidth = TextMeasureUtils.measureTextWidth(nickNamePaint, text)
    val textWidthFloat = textWidth.toFloat()
    val requiredWidth = textWidthFloat + 2 * horizontalPadding

    if (isOutOfSpace(drawingInfo.widthForDraw, requiredWidth)) return false

    // Stepping in by the padding first keeps the text anchor inside the pill. The second shift
    // removes the text width and the left padding, so the total moved equals requiredWidth.
    drawingInfo.rightXPosition -= horizontalPadding
    drawBackgroundAndText(canvas, bufferData, text, textWidth, drawingInfo.rightXPosition, horizontalPadding, this.verticalPadding)
    drawingInfo.rightXPosition -= textWidthFloat + horizontalPadding
    drawingInfo.widthForDraw -= requiredWidth

    return true
  }

}
