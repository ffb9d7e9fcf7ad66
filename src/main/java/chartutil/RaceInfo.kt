package chartutil

import raceroom.RoomItem

/**
 * The race info of the racer a bar stands for: the bar's label is the racer's user id, the key of
 * the map. Null when the racer is not (or no longer) in the map.
 */
fun findRaceInfo(raceInfoMap: Map<String, RoomItem>, label: String): RoomItem? = raceInfoMap[label]
