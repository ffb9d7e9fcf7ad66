/*
 * Checks that getUserInfo builds race chart bars only for the room's runners, given one runner and
 * one supporter.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarChartRaceFragmentTest {

    /** A runner of the room gets a bar in the race chart; a supporter gets none. */
    @Test
    fun eachRunnerOfTheRoomGetsABar() {
        val users = listOf(RoomUser(5, "runner", 1, RoomMode.Runner, null), RoomUser(6, "fan", 2, RoomMode.Supporter, null))
        val bars = BarChartRaceFragment().getUserInfo(users)
        // The bar keeps the user id as text, so user 5 appears as "5".
        assertEquals(listOf("5"), bars.map { it.userId })
    }
}
