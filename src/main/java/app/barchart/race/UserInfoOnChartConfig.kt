/*
 * Sets the layout of race-info labels on the chart. Each field defaults to the matching
 * RaceChartDefaults value, so callers override only what differs.
 */
package app.barchart.race

data class UserInfoOnChartConfig(
    val textSize: Float = RaceChartDefaults.textSize,
    val chartLeftPadding: Float = RaceChartDefaults.chartLeftPadding,
    val chartRightPadding: Float = RaceChartDefaults.chartRightPadding,
    val chartVerticalPadding: Float = RaceChartDefaults.chartVerticalPadding,
    val leftAlignSpacing: Float = RaceChartDefaults.leftAlignSpacing,
    val rightAlignSpacing: Float = RaceChartDefaults.rightAlignSpacing
)
