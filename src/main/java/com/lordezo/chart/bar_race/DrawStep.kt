package com.lordezo.chart.bar_race

import android.graphics.Canvas
import app.barchart.race.BufferData

internal interface DrawStep {

    /**
     * An exact fit counts as enough space; only a strictly smaller remaining width fails.
     */
    fun isOutOfSpace(maxAvailableWidth: Float, widthForDraw: Float): Boolean {
        return maxAvailableWidth < widthForDraw
    }

    // returns false when there is not enough space left to draw this step
    fun draw(canvas: Canvas, bufferData: BufferData, drawingInfo: DrawingInfo): Boolean
}
