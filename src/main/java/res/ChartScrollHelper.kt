/*
 * Stateless helpers that set the axis ranges of the race chart: one fixes the value range and the
 * initial zoom, the other moves the window of visible rows.
 */
package res

import com.github.mikephil.charting.charts.BarLineChartBase

/**
 * Viewport of the bar chart race. The value axes hold the bar lengths, the x axis the rows
 * (rank 1 at x = 0, the others below it).
 */
object ChartScrollHelper {

    /**
     * Value axes from minYIntercept (the room left of the bars) to scale (a full bar), and the
     * rows zoomed by initialScale.
     */
    fun applyInitialViewport(chart: BarLineChartBase<*>, minYIntercept: Float, scale: Float, initialScale: Float) {
        // Both value axes get the same range, so bars drawn against either axis line up.
        for (axis in listOf(chart.axisLeft, chart.axisRight)) {
            axis.axisMinimum = minYIntercept
            axis.axisMaximum = scale
        }
        chart.zoom(initialScale, 1f, 0f, 0f)
    }

    /**
     * Row axis from `from` to `to`, with half a row beyond each end so the end bars show whole.
     */
    fun applyOffset(chart: BarLineChartBase<*>, from: Float, to: Float) {
        // Example: a from of -4 and a to of 0 give an axis from -4.5 to 0.5, which shows ranks 1
        // to 5.
        chart.xAxis.axisMinimum = from - 0.5f
        chart.xAxis.axisMaximum = to + 0.5f
    }
}
