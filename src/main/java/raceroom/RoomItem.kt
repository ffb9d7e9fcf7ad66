/*
 * Immutable race data for each runner, plus a rank that the chart code writes after sorting. The
 * derived getters let comparators read finish state, order and progress without touching the raw
 * fields.
 */
package raceroom

import android.graphics.Bitmap

/**
 * One runner of a live race room as the race chart shows it. [distance] is in km, [runningTime]
 * in ms; [rank] is set by the chart once the runners are sorted.
 */
data class RoomItem(
    val userId: String,
    val name: String,
    val profileImage: Bitmap,
    val distance: Float,
    val totalPace: Double,
    val calorie: Double,
    val runningTime: Long,
    val hasDropout: Boolean = false,
    val isTypeGoalReachedByKm: Boolean = false,
) {
    /**
     * Declared in the body, so rank is left out of equals, hashCode and copy; a copy starts again
     * at rank 0.
     */
    var rank: Int = 0

    /** The runner reached the room's goal. */
    val isFinished: Boolean
        get() = isTypeGoalReachedByKm

    /** Finished runners in the order they came in (less running time first); 0 for the others. */
    val finishOrder: Long
        get() = if (isFinished) runningTime else 0L

    val progress: Float
        get() = distance

    val record: Long
        get() = runningTime
}
