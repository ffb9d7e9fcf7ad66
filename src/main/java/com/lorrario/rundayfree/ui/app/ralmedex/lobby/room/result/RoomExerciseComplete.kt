/*
 * Holds one end-of-exercise entry: its type, message string resources, raw animation resource and
 * voice name.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result

import androidx.annotation.RawRes
import androidx.annotation.StringRes

data class RoomExerciseComplete(
    val id: Int,
    val type: RoomExerciseCompleteType,
    @get:StringRes val mainMessage: Int,
    @get:StringRes val subMessage: Int,
    @get:RawRes val lottie: Int,
    val endVoiceName: String
)
