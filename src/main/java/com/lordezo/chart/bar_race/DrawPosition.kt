/*
 * Gives each label side a spacing; Left and Right can be changed at runtime.
 */
package com.lordezo.chart.bar_race

import app.barchart.race.RaceChartDefaults

/**
 * Enum representing different draw positions with associated spacing.
 */
enum class DrawPosition(var spacing: Float) {
  Left(RaceChartDefaults.leftAlignSpacing),
  Right(RaceChartDefaults.rightAlignSpacing),
  OUTER(10.toFloat()),
  ;

  companion object {
    /**
     * Enum entries are singletons, so this changes the spacing for every user.
     */
    fun setSpacings(left: Float, right: Float) {
      Left.spacing = left
      Right.spacing = right
    }
  }
}
