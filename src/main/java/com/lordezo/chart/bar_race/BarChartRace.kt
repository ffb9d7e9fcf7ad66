/*
 * Hosts a horizontal MPAndroidChart bar chart that shows racers as bars and animates them as new
 * results arrive. The first setRaceData call builds the bar data through ScaleHelper and installs
 * BarRaceRenderer. Later calls rescale the bars and hand target positions to BarRaceAnimator. Both
 * paths first adjust config.maxDistance according to the overflow behavior, and onMeasure derives
 * how many rows fit the view's height.
 */
package com.lordezo.chart.bar_race

import android.content.Context
import android.content.res.TypedArray
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import app.chart2.HorizontalBarChartBinding
import app.barchart.race.BarChartRaceConfig
import app.barchart.race.BarRaceAnimator
import app.barchart.race.BarRaceRenderer
import app.barchart.race.UserInfoOnChartConfig
import raceroom.RoomItem
import racer.ScaleHelper
import res.ChartScrollHelper
import res.ChartSyncHelper
import app.res.DrawableIds
import com.lorrario.rundayfree.R
import app.res.LayoutIds
import app.res.TextMeasureUtils
import java.util.Comparator

class BarChartRace(
  context: Context,
  attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

  private val binding: HorizontalBarChartBinding = HorizontalBarChartBinding.inflate(LayoutInflater.from(context), this, true)
  private val chart: HorizontalBarChart = binding.chart
  /**
   * Shared by reference with barRenderer. While it is empty, setRaceData takes the full applyData
   * path; once it holds entries, calls animate instead.
   */
  private val racerMap: MutableMap<String, RoomItem> = mutableMapOf()
  private val chartRenderer = BarRaceAnimator(chart)
  private val initialScale = 1f
  private var visibleRowCount = 6f

  /**
   * Declared above the init block because Kotlin runs initializers and init blocks in declaration
   * order, and the axis setup reads config.
   */
  private var config = readConfig(attrs)

  init {
    configureXAxis(config)
    configureYAxis(config)
  }

  private val scale: Float
    get() = config.maxYInterceptThreshold

  /** 현재 maxDistance (scaleHelper.createBarEntries 계산 기준) */
  private val maxDistance: Float
    get() = config.maxDistance

  /**
   * Receives the threshold value once, at construction.
   */
  private val scaleHelper = ScaleHelper(scale)

  /**
   * Gets the same racerMap and config objects, so later map updates and the setters, which mutate
   * config in place, stay visible through them.
   */
  private val barRenderer = BarRaceRenderer(
    chart = chart,
    animator = chart.animator,
    viewPortHandler = chart.viewPortHandler,
    userRaceInfoMap = racerMap,
    config = config,
  )

  /**
   * Must run after chart.data is assigned, because chart.barData is read here.
   */
  private fun configureChart() {
    chart.legend.isEnabled = false
    chart.isDragXEnabled = false
    chart.isDragYEnabled = true
    chart.setScaleEnabled(false)
    chart.isDoubleTapToZoomEnabled = false
    chart.setPinchZoom(false)

    barRenderer.cornerRadius = 65
    chart.barData.setDrawValues(false)
    chart.barData.setHighlightEnabled(false)
  }

  /**
   * Unset attributes fall back to the listed defaults, and the TypedArray is recycled before the
   * config is built. chartColors comes from an int-array resource.
   */
  private fun readConfig(attrs: AttributeSet?): BarChartRaceConfig {
    val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.BarChartRace)
    val colorId = typedArray.getResourceId(R.styleable.BarChartRace_chartColors, LayoutIds.layoutId)
    val chartColors = resources.getIntArray(colorId).toList()
    val dropoutColor = typedArray.getColor(R.styleable.BarChartRace_dropoutColor, ContextCompat.getColor(context, DrawableIds.drawableId))
    val minYIntercept = typedArray.getFloat(R.styleable.BarChartRace_minYIntercept, -2f)
    val maxYInterceptThreshold = typedArray.getFloat(R.styleable.BarChartRace_maxYInterceptThreshold, 5f)
    val gridLineVisibility = typedArray.getBoolean(R.styleable.BarChartRace_visibleGridLine, false)
    typedArray.recycle()

    return BarChartRaceConfig(
      chartColors = chartColors,
      minYIntercept = minYIntercept,
      maxYInterceptThreshold = maxYInterceptThreshold,
      visibleGridLine = gridLineVisibility,
      dropoutColor = dropoutColor,
      userRaceInfoOnChartConfig = UserInfoOnChartConfig(),
    )
  }

  private fun createDataSet(entries: List<BarEntry>): BarData {
    val data = BarData()
    val dataSet = BarDataSet(entries, "Data Set").apply {
      setColors(config.chartColors)
    }
    data.addDataSet(dataSet)

    return data
  }

  /**
   * Sizes maxDistance first so the entries are scaled against it. The renderer and data are set
   * before configureChart, which needs chart.barData.
   */
  private fun applyData(userRaceInfoList: List<RoomItem>) {
    adjustMaxDistance(userRaceInfoList)

    val userNicknameOnChartInfo = scaleHelper.createRaceInfoMap(userRaceInfoList, config.chartComparator)
    racerMap.putAll(userNicknameOnChartInfo)
    val entries: List<BarEntry> = scaleHelper.createBarEntries(userNicknameOnChartInfo.values, maxDistance)

    chart.renderer = barRenderer
    val data: BarData = createDataSet(entries)
    chart.data = data
    chart.notifyDataSetChanged()
    ChartScrollHelper.applyInitialViewport(chart, config.minYIntercept, scale, initialScale)
    configureChart()
    chart.moveViewToX(0f)
  }

  private fun configureXAxis(config: BarChartRaceConfig) {
    val xAxis = chart.xAxis
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    xAxis.isEnabled = false
    xAxis.setDrawGridLines(config.visibleGridLine)
    xAxis.setDrawAxisLine(config.visibleGridLine)
  }

  private fun configureYAxis(config: BarChartRaceConfig) {
    val leftAxis = chart.axisLeft
    val rightAxis = chart.axisRight
    leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
    rightAxis.valueFormatter = AxisLabelFormatter()
    chart.axisLeft.isEnabled = false
    leftAxis.setDrawGridLines(config.visibleGridLine)
    leftAxis.setDrawAxisLine(config.visibleGridLine)
    rightAxis.setDrawGridLines(config.visibleGridLine)
    rightAxis.setDrawAxisLine(config.visibleGridLine)
  }

  /**
   * Only the integer parts are compared, so going from 5.8 to 5.3 rows skips the scroll. Any other
   * change stores the fractional count and passes it on.
   */
  private fun updateScale(newRowCount: Float, scroll: (Float) -> Unit) {
    if (visibleRowCount.toInt() != newRowCount.toInt()) {
      visibleRowCount = newRowCount
      scroll(visibleRowCount)
    }
  }

  fun setRaceData(userRaceInfoList: List<RoomItem>) {
    when (racerMap.isEmpty()) {
      true -> applyData(userRaceInfoList)
      else -> updateData(userRaceInfoList)
    }
  }

  private fun updateData(userRaceInfoList: List<RoomItem>) {
    // Captured before adjustMaxDistance so calculatePositions receives both the old and the new
    // scale.
    val oldMaxDistance = maxDistance
    adjustMaxDistance(userRaceInfoList)

    val newUserRaceInfoMap = scaleHelper.createUpdatedRaceInfoMap(userRaceInfoList, config.chartComparator)
    val racingDataSet: Map<String, PointF> = scaleHelper.calculatePositions(racerMap, newUserRaceInfoMap, oldMaxDistance, maxDistance)
    // Runs after calculatePositions, which therefore sees racerMap as it was before this sync.
    ChartSyncHelper.syncRaceInfo(racerMap, newUserRaceInfoMap)

    chartRenderer.animate(racingDataSet)
  }

  /** overflow behavior에 따라 config.maxDistance를 조정한다. */
  private fun adjustMaxDistance(userRaceInfoList: List<RoomItem>) {
    // maxOf throws NoSuchElementException on an empty list, so both load paths need at least one
    // racer.
    val maxDataDistance = userRaceInfoList.maxOf { it.distance }
    when (config.overflowBehavior) {
      ChartOverflowBehavior.Expand -> {
        // 데이터가 maxDistance 초과 시 즉시 확장
        setMaxDistance(maxOf(maxDistance, maxDataDistance))
      }
      ChartOverflowBehavior.Goal -> {
        val goal = config.goalDistance
        // Throws IllegalArgumentException while goalDistance is zero or negative.
        require(goal > 0f) { "ChartOverflowBehavior.Goal은 goalDistance를 설정해야 합니다." }
        if (maxDistance < maxDataDistance) {
          val overflow = maxDataDistance - maxDistance
          // overflow만큼 확장하되 goal을 넘지 않는다
          val expandRatio = 0.5f
          // overflow / 0.5 * 0.5 equals overflow, so newMax is the leader's distance. A max of 10
          // with a leader at 14 gives 14, which is capped to 12 if the goal is 12.
          val newMax = maxDistance + (overflow / 0.5f) * expandRatio
          setMaxDistance(if (newMax > goal) goal else newMax)
        }
      }
      ChartOverflowBehavior.None -> { /* 아무것도 안 함 */ }
    }
  }

  /**
   * Negative axis values get a blank label; others use ValueFormatter's default text.
   */
  class AxisLabelFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
      return if (value < 0) {
        ""
      } else {
        super.getFormattedValue(value)
      }
    }
  }

  /**
   * Counts rows as bar height plus one margin each. n rows take n·bar + (n−1)·margin, so n =
   * (height + margin) / (bar + margin).
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    val height = View.MeasureSpec.getSize(heightMeasureSpec)

    if (height > 0) {
      val barHeight = TextMeasureUtils.dpToPx(34f)
      val margin = TextMeasureUtils.dpToPx(12f)
      // Example: a height of 460 px, with the dp values converting to 68 px and 24 px, gives 484 /
      // 92 ≈ 5.26 rows.
      val dynamicInitialScale = (height + margin) / (barHeight + margin)
      updateScale(dynamicInitialScale) { rowCount ->
        ChartScrollHelper.applyOffset(chart, -rowCount, 0f)

        // On a HorizontalBarChart the x axis runs vertically, so this range is the number of bars
        // shown.
        chart.setVisibleXRange(0f, rowCount)
        chart.moveViewToX(0f)
        chart.invalidate()
      }
    }
  }

  /**
   * The setters mutate config in place. The comparator, maxDistance, goalDistance and overflow
   * behavior take effect on the next setRaceData.
   */
  fun setChartComparator(comparator: Comparator<RoomItem>) {
    config.chartComparator = comparator
  }

  fun setDistanceFormatter(distanceFormatter: (Float) -> String) {
    config.distanceFormatter = distanceFormatter
  }

  fun setGoalDistance(distance: Float) {
    config.goalDistance = distance
  }

  fun setMaxDistance(distance: Float) {
    config.maxDistance = distance
  }

  fun setOverflowBehavior(behavior: ChartOverflowBehavior) {
    config.overflowBehavior = behavior
  }

  fun setPaceFormatter(paceFormatter: (Double) -> String) {
    config.paceFormatter = paceFormatter
  }
}
