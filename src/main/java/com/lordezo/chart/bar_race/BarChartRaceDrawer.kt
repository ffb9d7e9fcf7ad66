/*
 * Lays out one user's row in a bar chart race as a queue of draw steps that share one mutable
 * DrawingInfo. draw narrows the row by the chart paddings, builds the steps and runs them in
 * order. Left-anchored steps push leftXPosition right, right-anchored steps pull rightXPosition
 * left, and each step subtracts the width it used from widthForDraw. The first step that does not
 * fit ends the run, and if the distance label had not been drawn by then, an OuterLabelDrawer
 * draws it instead.
 */
package com.lordezo.chart.bar_race

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import app.barchart.race.BarChartRaceConfig
import app.barchart.race.BufferData
import app.res.TextMeasureUtils
import java.util.LinkedList
import java.util.Queue
import raceroom.RoomItem

class BarChartRaceDrawer(private val barChartRaceConfig: BarChartRaceConfig) {
    /**
     * Row sizes, paddings and spacings come from this config section, and every text paint below
     * takes its text size from it.
     */
    private val dimensions = barChartRaceConfig.userRaceInfoOnChartConfig

    // all the paint
    private val centerTextPaint = Paint().apply {
        textSize = dimensions.textSize
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    /**
     * The bold dark text is used by the distance label, the white right-aligned text by the
     * nickname, and the bold right-aligned text by the pace.
     */
    private val nameTextPaint = Paint().apply {
        textSize = dimensions.textSize
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        color = Color.parseColor("#313132")
        textAlign = Paint.Align.LEFT
    }
    private val valueTextPaint = Paint().apply {
        textSize = dimensions.textSize
        color = Color.WHITE
        textAlign = Paint.Align.RIGHT
    }
    private val boldValueTextPaint = Paint().apply {
        textSize = dimensions.textSize
        typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        color = Color.parseColor("#313132")
        textAlign = Paint.Align.RIGHT
    }
    private val shadowPaint = Paint().apply {
        color = Color.parseColor("#3D000000")
    }

    fun draw(
        canvas: Canvas,
        bufferData: BufferData,
        userInfo: RoomItem
    ) {
        // Spacings are set before any step runs, since PositionSpacer reads its gap width from
        // drawPosition.spacing.
        DrawPosition.setSpacings(dimensions.leftAlignSpacing, dimensions.rightAlignSpacing)

        // The text baseline is the row's vertical center plus half the height of a sample string,
        // so the glyphs sit centered; bottom 100, height 40 and text height 12 give 100 - 20 + 6 =
        // 86.
        val rowY = bufferData.bottom - bufferData.height / 2 + TextMeasureUtils.getTextHeight(nameTextPaint, "test") / 2
        val drawingInfo = DrawingInfo(
            // drawing items should get this information
            // after that it should update the values to know where is start or end point
            widthForDraw = bufferData.width,
            leftXPosition = bufferData.left,
            rightXPosition = bufferData.right
        )

        // The usable width loses both paddings, while the left edge moves in by half of
        // chartLeftPadding and the right edge by the full chartRightPadding.
        drawingInfo.widthForDraw = drawingInfo.widthForDraw - (dimensions.chartLeftPadding + dimensions.chartRightPadding)
        drawingInfo.leftXPosition = drawingInfo.leftXPosition + dimensions.chartLeftPadding / 2
        drawingInfo.rightXPosition = drawingInfo.rightXPosition - dimensions.chartRightPadding

        val steps = buildItems(
            userInfo,
            rowY
        )

        // Records whether the distance already appeared, so the fallback below does not draw it a
        // second time.
        var distanceDrawn = false
        while (steps.isNotEmpty()) {
            val buildItem = steps.poll() ?: continue
            val isDrawn = buildItem.draw(canvas, bufferData, drawingInfo)
            if (isDrawn && buildItem is DistanceLabelDrawer) {
                distanceDrawn = true
            }
            // A step that does not fit ends the row, and the steps after it are never tried.
            if(!isDrawn) {
                if(!distanceDrawn) {
                    // Even when the run stops before the distance label is reached, the distance
                    // is still shown as an outer label with the same formatter and baseline.
                    val outerLabelDrawer = OuterLabelDrawer(
                        labelConfig = dimensions,
                        value = userInfo.distance,
                        formatter = getFloatLabel(),
                        yOffset = rowY
                    )
                    outerLabelDrawer.draw(canvas, bufferData, drawingInfo)
                }
                break
            }

        }
    }

    /**
     * Order decides who gets space, because steps on both sides draw from the same widthForDraw:
     * rank badge, then profile image, nickname, pace, and the distance label last, each followed
     * by a spacer on its own side.
     */
    private fun buildItems(userInfo: RoomItem, rowY: Float): Queue<DrawStep> {
        val steps = LinkedList<DrawStep>()

        addItem(
            steps,
            RankBadgeDrawer(
                rank = userInfo.rank,
                hasDropout = userInfo.hasDropout,
                rankPaint = centerTextPaint,
                textBackGroundPaint = shadowPaint,
                drawPosition = DrawPosition.Left,
                chartVerticalPadding = dimensions.chartVerticalPadding,
                y = rowY
            )
        )

        addSpacer(steps, DrawPosition.Left)

        addItem(
            steps,
            ProfileImageDrawer(
                profile = userInfo.profileImage,
                hasDropout = userInfo.hasDropout,
                chartRightPadding = dimensions.chartRightPadding,
                drawPosition = DrawPosition.Right
            )
        )

        addSpacer(steps, DrawPosition.Right)

        addItem(
            steps,
            NicknameDrawer(
            nickName = userInfo.name,
            hasDropout = userInfo.hasDropout,
            nickNamePaint = valueTextPaint,
            backgroundPaint = shadowPaint,
            drawPosition = DrawPosition.Right,
            verticalPadding = dimensions.chartVerticalPadding,
            yOffset = rowY
        ))
        addSpacer(steps, DrawPosition.Right)

        addItem(
            steps,
            PaceLabelDrawer(
                pace = userInfo.totalPace,
                pacePaint = boldValueTextPaint,
                hasDropout = userInfo.hasDropout,
                formatter = getDoubleLabel(),
                drawPosition = DrawPosition.Right,
                yOffset = rowY
            ),
        )

        addSpacer(steps, DrawPosition.Right)

        addItem(
            steps,
            DistanceLabelDrawer(
                distance = userInfo.distance,
                paint = nameTextPaint,
                hasDropout = userInfo.hasDropout,
                formatter = getFloatLabel(),
                drawPosition = DrawPosition.Left,
                yOffset = rowY
            ))
        addSpacer(steps, DrawPosition.Left)

        return steps
    }

    private fun addSpacer(list: LinkedList<DrawStep>, drawPosition: DrawPosition) {
        addItem(list, PositionSpacer(drawPosition))
    }
    private fun addItem(list: LinkedList<DrawStep>, draw: DrawStep) {
        list.add(draw)
    }

    /**
     * Either formatter may be null, and it is passed to the drawers unchanged.
     */
    private fun getFloatLabel(): ((Float) -> String)? {
        return barChartRaceConfig.distanceFormatter
    }

    private fun getDoubleLabel(): ((Double) -> String)? {
        return barChartRaceConfig.paceFormatter
    }
}
