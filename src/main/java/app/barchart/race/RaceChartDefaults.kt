/*
 * Holds the default label text size, paddings and spacings, each computed through
 * TextMeasureUtils.dp when the object is first used, and the overflow default, None.
 */
package app.barchart.race

import app.res.TextMeasureUtils
import com.lordezo.chart.bar_race.ChartOverflowBehavior

object RaceChartDefaults {
    val textSize: Float = TextMeasureUtils.dp(13f)
    val chartLeftPadding: Float = TextMeasureUtils.dp(16f)
    val chartRightPadding: Float = TextMeasureUtils.dp(2f)
    val chartVerticalPadding: Float = TextMeasureUtils.dp(5f)
    val leftAlignSpacing: Float = TextMeasureUtils.dp(10f)
    val rightAlignSpacing: Float = TextMeasureUtils.dp(4f)
    val defaultOverflowBehavior: ChartOverflowBehavior = ChartOverflowBehavior.None
}
