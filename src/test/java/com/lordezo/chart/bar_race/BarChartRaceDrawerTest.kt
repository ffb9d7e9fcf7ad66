/*
 * Robolectric tests of where BarChartRaceDrawer writes a racer's distance label: inside the bar
 * when the bar is long, and just past its right end when it is short. A recording canvas keeps
 * each drawText call's text and x instead of drawing, and the tests read the label positions from
 * it.
 */
package com.lordezo.chart.bar_race

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import app.barchart.race.BarChartRaceConfig
import app.barchart.race.BufferData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import raceroom.RoomItem

@RunWith(RobolectricTestRunner::class)
class BarChartRaceDrawerTest {

    /**
     * Only the drawText(String, Float, Float, Paint) overload is overridden, so only texts drawn
     * through it are recorded, each paired with its x.
     */
    private class RecordingCanvas : Canvas() {
        val texts = mutableListOf<Pair<String, Float>>()

        override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
            texts += text to x
        }
    }

    /**
     * The formatter appends km to the distance, so the racer's 3f prints as 3.0km. A single chart
     * color and a dropout color of 0 are enough for these checks.
     */
    private val drawer = BarChartRaceDrawer(
        BarChartRaceConfig(chartColors = listOf(0), dropoutColor = 0, distanceFormatter = { "${it}km" })
    )

    private val racer = RoomItem(
        userId = "u1",
        name = "Bob",
        profileImage = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
        distance = 3f,
        totalPace = 5.5,
        calorie = 0.0,
        runningTime = 0L,
    )

    /**
     * single throws unless the text was drawn exactly once, so every lookup also asserts that.
     */
    private fun xOf(canvas: RecordingCanvas, text: String): Float =
        canvas.texts.single { it.first == text }.second

    @Test
    fun aLongBarHoldsTheDistanceInside() {
        val canvas = RecordingCanvas()
        // A bar 2000 wide leaves the label room inside, so its x must be left of the right edge.
        val bar = BufferData(left = 0f, top = 0f, right = 2000f, bottom = 60f)

        drawer.draw(canvas, bar, racer)

        assertTrue(canvas.texts.any { it.first == "Bob" })
        assertTrue(xOf(canvas, "3.0km") < bar.right)
    }

    @Test
    fun aShortBarGetsTheDistanceOutsideItsEnd() {
        val canvas = RecordingCanvas()
        val bar = BufferData(left = 0f, top = 0f, right = 30f, bottom = 60f)

        drawer.draw(canvas, bar, racer)

        // A bar 30 wide leaves no room, so the label must start exactly OUTER.spacing past the
        // bar's right edge, within 0.001.
        assertEquals(bar.right + DrawPosition.OUTER.spacing, xOf(canvas, "3.0km"), 0.001f)
    }
}
