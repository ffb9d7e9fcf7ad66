/*
 * Holds the settings a bar-race chart is built from: bar colors, axis bounds, distance and pace
 * formatting, overflow handling, row ordering, label layout and the dropout bar color.
 */
package app.barchart.race

import com.lordezo.chart.bar_race.ChartOverflowBehavior
import raceroom.RoomItem

/**
 * The default ordering puts finished items first, then sorts by finish order, higher progress and
 * record.
 */
data class BarChartRaceConfig(
    val chartColors: List<Int>,
    val minYIntercept: Float = -2f,
    val maxYInterceptThreshold: Float = 5f,
    var maxDistance: Float = 5f,
    var goalDistance: Float = 0F,
    var distanceFormatter: ((Float) -> String)? = null,
    var paceFormatter: ((Double) -> String)? = null,
    var overflowBehavior: ChartOverflowBehavior = RaceChartDefaults.defaultOverflowBehavior,
    var chartComparator: Comparator<RoomItem> = compareBy(
        { !it.isFinished },
        { it.finishOrder },
        { -it.progress },
        { it.record }
    ),
    val visibleGridLine: Boolean = false,
    val userRaceInfoOnChartConfig: UserInfoOnChartConfig = UserInfoOnChartConfig(),
    val dropoutColor: Int
)
