/*
 * Holds one bar's rectangle. Height and width use abs, so edge order doesn't matter.
 */
package app.barchart.race

import kotlin.math.abs

data class BufferData(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    val height: Float
        get() = abs(bottom - top)

    val width: Float
        get() = abs(right - left)

}
