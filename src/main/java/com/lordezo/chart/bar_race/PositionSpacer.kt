/*
 * Inserts a gap of the spacing set for its DrawPosition and fails when less width remains. Left
 * gaps push leftXPosition right, Right gaps pull rightXPosition left, and OUTER gaps only shrink
 * widthForDraw.
 */
package com.lordezo.chart.bar_race

import android.graphics.Canvas
import app.barchart.race.BufferData

internal class PositionSpacer(val drawPosition: DrawPosition) : DrawStep {

    override fun draw(
            canvas: Canvas,
            bufferData: BufferData,
            drawingInfo: DrawingInfo
    ): Boolean {
        val spacingWidth = drawPosition.spacing
        if (isOutOfSpace(drawingInfo.widthForDraw, spacingWidth)) {
            return false
        }
        drawingInfo.widthForDraw -= spacingWidth
        when(drawPosition) {
            DrawPosition.Left -> drawingInfo.leftXPosition += spacingWidth
            DrawPosition.Right -> drawingInfo.rightXPosition -= spacingWidth
            DrawPosition.OUTER -> Unit
        }
        return true
    }
}
