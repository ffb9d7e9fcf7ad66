package com.lordezo.chart.bar_race

/**
 * 차트가 maxDistance 초과 시 스케일 조정 방식.
 *
 * None    — 조정 없음
 * Expand  — 데이터가 maxDistance 초과 시 자동 확장
 * Goal    — 데이터가 maxDistance 초과 시 목표 거리(setGoalDistance)까지 확장
 */
enum class ChartOverflowBehavior {
  None,
  Expand,
  /**
   * With Goal, goalDistance must be above zero or adjustMaxDistance throws
   * IllegalArgumentException.
   */
  Goal,
}
