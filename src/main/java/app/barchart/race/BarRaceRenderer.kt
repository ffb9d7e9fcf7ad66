/*
 * Draws each race bar stretched to the content area's left edge with rounded right corners.
 * drawDataSet feeds entries into the bar buffer, maps them to pixels and splits them into
 * BufferData rectangles. It then colors and draws each bar and passes it, with its race info, to
 * the label drawer.
 */
package app.barchart.race

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import chartutil.findRaceInfo
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.renderer.BarChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.lordezo.chart.bar_race.BarChartRaceDrawer
import raceroom.RoomItem

class BarRaceRenderer(
    chart: BarDataProvider?,
    animator: ChartAnimator?,
    viewPortHandler: ViewPortHandler?,
    private val userRaceInfoMap: Map<String, RoomItem>,
    config: BarChartRaceConfig
) : BarChartRenderer(chart, animator, viewPortHandler) {
    companion object

    private val labelRenderer = BarChartRaceDrawer(config)

    private val dropoutColor = config.dropoutColor

    // 每根 bar 統一使用的左緣位置
    private var cachedWidth: Float? = null

    var cornerRadius = 0
        set(radius) {
            field = radius
        }

    private fun drawRoundedBar(canvas: Canvas, bar: BufferData) {
        val rectF = RectF(bar.left, bar.top, bar.right, bar.bottom)
        // The radii come in pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, so only the right corners are rounded.
        val radii = floatArrayOf(
            0f, 0f,
            cornerRadius.toFloat(), cornerRadius.toFloat(),
            cornerRadius.toFloat(), cornerRadius.toFloat(),
            0f, 0f
        )
        val path = Path().apply {
            addRoundRect(rectF, radii, Path.Direction.CCW)
        }
        canvas.drawPath(path, mRenderPaint)
    }

    /**
     * Returns 0 until the first drawDataSet call has stored the content left.
     */
    private fun leftEdge(): Float = cachedWidth ?: 0f

    override fun drawDataSet(canvas: Canvas, dataSet: IBarDataSet, index: Int) {
        val trans = mChart.getTransformer(dataSet.axisDependency)
        cachedWidth = mViewPortHandler.contentLeft()

        val buffer = mBarBuffers[index]
        buffer.setBarWidth(mChart.barData.barWidth)
        buffer.feed(dataSet)
        trans.pointValuesToPixel(buffer.buffer)

        // toRects needs the pixel buffer to hold four floats per bar. The list index matches the
        // data set entry index used below.
        val bufferDataList = buffer.toRects()
        val extendedBufferDataList = bufferDataList.map { it.copy(left = leftEdge()) }
        extendedBufferDataList.forEachIndexed { index, bar ->
            if (!mViewPortHandler.isInBoundsLeft(bar.right)) return@forEachIndexed
            if (!mViewPortHandler.isInBoundsRight(bar.left)) return

            val entry = dataSet.getEntryForIndex(index) as BarEntry

            // The cast throws if an entry's data is not a String.
            val userLabel = entry.data as String
            val userRaceInfo = findRaceInfo(userRaceInfoMap, userLabel)

            mRenderPaint.color = dataSet.getColor(index)
            // A dropout overrides the data set color.
            if (userRaceInfo?.hasDropout == true) {
                mRenderPaint.color = dropoutColor
            }
            drawRoundedBar(canvas, bar)

            userRaceInfo?.let { labelRenderer.draw(canvas, bar, it) }
        }
    }
}
