/*
 * Turns ranked racers into chart coordinates for a bar chart race. createRaceInfoMap sorts the
 * racers and writes their rank into the RoomItem objects themselves, and every later step reads
 * that rank. createBarEntries places bars from it, and calculatePositions compares two rankings to
 * get the movement the animator applies.
 */
package racer

import android.graphics.PointF
import com.github.mikephil.charting.data.BarEntry
import raceroom.RoomItem

/**
 * Places the racers of a bar chart race: one row per racer, rank 1 on top (x = 0, the next ranks
 * below at x = -1, -2, ...), and a bar length of distance / maxDistance * scale.
 */
class ScaleHelper(private val scale: Float) {

    /**
     * Sorts the racers with the comparator, sets each one's rank from 1 and keys them by user id
     * in rank order.
     */
    fun createRaceInfoMap(racers: List<RoomItem>, comparator: Comparator<RoomItem>): Map<String, RoomItem> {
        val map = LinkedHashMap<String, RoomItem>()
        // sortedWith returns a new list that holds the same objects, so the rank set here also
        // shows through the caller's racers. A repeated user id keeps the first one's place in the
        // map but holds the later racer.
        racers.sortedWith(comparator).forEachIndexed { index, racer ->
            racer.rank = index + 1
            map[racer.userId] = racer
        }
        return map
    }

    /** The same ranking for a later update of the race. */
    fun createUpdatedRaceInfoMap(racers: List<RoomItem>, comparator: Comparator<RoomItem>): Map<String, RoomItem> =
        createRaceInfoMap(racers, comparator)

    /** One bar per racer, its data the user id. */
    fun createBarEntries(racers: Collection<RoomItem>, maxDistance: Float): List<BarEntry> =
        racers.map { racer ->
            val position = positionOf(racer, maxDistance)
            BarEntry(position.x, position.y, racer.userId)
        }

    /**
     * For each racer present before and after: the row moved (old x - new x) and the length
     * gained (new y - old y), as the bar animator applies them.
     */
    fun calculatePositions(
        oldRacers: Map<String, RoomItem>,
        newRacers: Map<String, RoomItem>,
        oldMaxDistance: Float,
        maxDistance: Float,
    ): Map<String, PointF> {
        val diffs = LinkedHashMap<String, PointF>()
        for ((userId, racer) in newRacers) {
            // Racers that are new in this update have no old position and are skipped. Racers that
            // are gone from it are never visited.
            val old = oldRacers[userId] ?: continue
            val from = positionOf(old, oldMaxDistance)
            val to = positionOf(racer, maxDistance)
            // Example: a racer moving from rank 3 to rank 1, and from length 40 to 60, gets (-2,
            // 20).
            diffs[userId] = PointF(from.x - to.x, to.y - from.y)
        }
        return diffs
    }

    /**
     * Example with scale 100: rank 3 at distance 2.5 of a max of 5 gives (-2, 50). A max of 0 or
     * less gives length 0 instead of dividing by zero.
     */
    private fun positionOf(racer: RoomItem, maxDistance: Float): PointF {
        val length = if (maxDistance > 0f) racer.distance / maxDistance * scale else 0f
        return PointF(-(racer.rank - 1).toFloat(), length)
    }
}
