/*
 * Draws the rank at the row's left edge as a filled circle with the rank number, or a grey F for a
 * dropout. The diameter is the row height minus the vertical padding on both sides: height 60 and
 * padding 5 give radius 25, which needs 50 of width. leftXPosition moves one radius to the
 * circle's center for drawing, then one more radius past the badge.
 */
package com.lordezo.chart.bar_race

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import app.barchart.race.BufferData

internal class RankBadgeDrawer(
    private val rank: Int,
    private val hasDropout: Boolean,
    private val rankPaint: Paint,
    private val textBackGroundPaint: Paint,
    private val drawPosition: DrawPosition,
    private val chartVerticalPadding: Float,
    private val y: Float
) : DrawStep {
    override fun draw(
        canvas: Canvas,
        bufferData: BufferData,
        drawingInfo: DrawingInfo,
    ): Boolean {
        val radius = (bufferData.height - chartVerticalPadding * 2) / 2f
        if (isOutOfSpace(drawingInfo.widthForDraw, 2 * radius)) {
            return false
        }
        drawingInfo.leftXPosition += radius
        drawRank(canvas, bufferData, drawingInfo.leftXPosition, y, radius)
        drawingInfo.leftXPosition += radius
        drawingInfo.widthForDraw -= 2 * radius
        return true
    }

    private fun drawRank(canvas: Canvas, bufferData: BufferData, x: Float, y: Float, radius: Float) {
        canvas.drawCircle(x, bufferData.bottom - bufferData.height / 2, radius, textBackGroundPaint)
        canvas.drawText(if(hasDropout) "F" else rank.toString(), x, y, rankPaint.apply {
            color = if(hasDropout) Color.parseColor("#898989") else Color.WHITE
        })
    }
}
