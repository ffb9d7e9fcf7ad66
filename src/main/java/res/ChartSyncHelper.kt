/*
 * Copies the latest race data into the map in place. Racers missing from latest keep their old
 * entries, and new racers are added.
 */
package res

import raceroom.RoomItem

/**
 * Keeps the racers that the bar renderer reads in step with the latest race data.
 */
object ChartSyncHelper {

    /** Replaces each racer's entry with its latest data (rank, distance, pace, dropout). */
    fun syncRaceInfo(racers: MutableMap<String, RoomItem>, latest: Map<String, RoomItem>) {
        racers.putAll(latest)
    }
}
