/*
 * Moves a bar chart's entries toward new positions. animate saves each entry's starting x and y,
 * then on every frame applyDiff shifts the entry by a fraction of its keyed offset and the chart
 * is redrawn.
 */
package app.barchart.race

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.animation.DecelerateInterpolator
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import kotlin.math.sin

class BarRaceAnimator(private val barChart: BarChart) {
    private fun applyDiff(
        entry: BarEntry,
        diffMap: Map<String, PointF>,
        originMap: Map<String, PointF>,
        fraction: Float
    ) {
        val key = entry.data as String
        val diff = diffMap[key] ?: return
        val origin = originMap[key] ?: return
        // Each frame starts again from the saved origin instead of adding to the last frame. At
        // fraction 1, origin (3, 10) with diff (1, 4) lands at (2, 14).
        entry.x = origin.x - diff.x * fraction
        entry.y = origin.y + diff.y * fraction
    }

    fun animate(diffMap: Map<String, PointF>) {
        val barData = barChart.data
        val set = barData.getDataSetByIndex(0) as BarDataSet
        val entries = set.entries
        val originMap = entries.associate { it.data.toString() to PointF(it.x, it.y) }
        val step = Math.toRadians(18.0)
        // Keyframes are sin of 0°, 18° … 90°, so they rise from 0 to 1 and the last frame applies
        // the whole offset.
        val values = (0..5).map { sin(step * it).toFloat() }.toFloatArray()
        ValueAnimator.ofFloat(*values).apply {
            duration = 850
            interpolator = DecelerateInterpolator()
            addUpdateListener { animation ->
                val fraction = animation.animatedValue as Float
                entries.forEach {
                    applyDiff(it, diffMap, originMap, fraction)
                }
                barData.notifyDataChanged()
                barChart.notifyDataSetChanged()
                barChart.invalidate()
            }
            start()
        }
    }
}
