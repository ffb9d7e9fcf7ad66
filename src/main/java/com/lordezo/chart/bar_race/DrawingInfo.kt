/*
 * A mutable row cursor holding the remaining width and the left and right drawing edges.
 */
package com.lordezo.chart.bar_race

internal class DrawingInfo(
        var widthForDraw: Float,
        var leftXPosition: Float,
        var rightXPosition: Float
)
