/*
 * Names the four rectangle corners, one flag per rounded corner.
 */
package com.lordezo.chart

enum class RoundRectFlag {
  TOP_LEFT,
  TOP_RIGHT,
  BOTTOM_LEFT,
  BOTTOM_RIGHT,
}
