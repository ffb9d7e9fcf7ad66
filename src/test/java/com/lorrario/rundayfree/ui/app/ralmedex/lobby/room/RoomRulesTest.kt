/*
 * Tests the room rules that need no server: RoomState's order check, the race chart's comparator
 * for a distance run, and RoomTimeVoiceController's finish countdown. The countdown's spoken cues
 * are collected in a list instead of played.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.graphics.Bitmap
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.RoomExerciseType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import data.EffectSoundPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import raceroom.RoomItem
import time.ElapsedTime

/**
 * The live room's rules that run without a server: the state order, the ranking order of the race
 * chart and the countdown voices.
 */
@RunWith(RobolectricTestRunner::class)
class RoomRulesTest {

    @Test
    fun roomStatesOnlyMoveForward() {
        assertTrue(RoomState.validateNextState(RoomState.Ready, RoomState.Start))
        assertTrue(RoomState.validateNextState(RoomState.Finish, RoomState.End))
        // End comes before Close in the order, and ForceQuit follows every other state.
        assertTrue(RoomState.validateNextState(RoomState.End, RoomState.Close))
        assertTrue(RoomState.validateNextState(RoomState.Close, RoomState.ForceQuit))
        // A state never follows itself, and going back is refused.
        assertFalse(RoomState.validateNextState(RoomState.Run, RoomState.Run))
        assertFalse(RoomState.validateNextState(RoomState.Finish, RoomState.Ready))
    }

    /**
     * A one-pixel bitmap, only to fill the photo argument.
     */
    private val photo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    /**
     * A chart entry whose id and name are both id, with the given km and time in ms. finished sets
     * isTypeGoalReachedByKm.
     */
    private fun runner(id: String, km: Float, millis: Long, finished: Boolean) =
        RoomItem(id, id, photo, km, 0.0, 0.0, millis, isTypeGoalReachedByKm = finished)

    @Test
    fun distanceRunRanksFinishersByTimeThenTheOthersByDistance() {
        val slowFinisher = runner("a", 5f, 1_900_000, true)
        val fastFinisher = runner("b", 5f, 1_500_000, true)
        val farRunner = runner("c", 4f, 1_800_000, false)
        val nearRunner = runner("d", 2f, 1_800_000, false)

        // The input is shuffled so the result order comes from the comparator alone.
        val ranked = listOf(nearRunner, slowFinisher, farRunner, fastFinisher)
            .sortedWith(findRoomChartComparatorByExerciseType(RoomExerciseType.DistanceRun))

        // Finishers come first, by time: b at 1,500,000 ms before a at 1,900,000 ms. Then c at 4
        // km comes before d at 2 km.
        assertEquals(listOf("b", "a", "c", "d"), ranked.map { it.userId })
    }

    @Test(expected = IllegalStateException::class)
    fun unknownExerciseTypeHasNoRanking() {
        findRoomChartComparatorByExerciseType(RoomExerciseType.Unknown)
    }

    @Test
    fun finishCountdownSpeaksEachCueOnceInItsWindow() {
        val spoken = mutableListOf<String>()
        // Each spoken file name is added to the list in call order.
        val controller = RoomTimeVoiceController({ spoken.add(it) }, { false },
            EffectSoundPool(RuntimeEnvironment.getApplication()))

        // 295 s is inside the 5-minute window (290..300 s); asking again does not repeat it.
        controller.playFinishCountDown(ElapsedTime(295_000))
        controller.playFinishCountDown(ElapsedTime(300_000))
        // 200 s lies between the windows, so nothing is said.
        controller.playFinishCountDown(ElapsedTime(200_000))
        // 15 s gives the 10-second cue.
        controller.playFinishCountDown(ElapsedTime(15_000))
        controller.playFinishCountStart()
        // The second call adds nothing: the ten-minute file appears once, at the end of the list.
        controller.playFinishCountStart()

        assertEquals(
            listOf(
                RoomTimeVoiceController.FINISH_5_MINUTE_VOICE_FILE,
                RoomTimeVoiceController.FINISH_10_SECOND_VOICE_FILE,
                RoomTimeVoiceController.FINISH_10_MINUTE_VOICE_FILE
            ),
            spoken
        )
    }
}
