/*
 * Plays the completion type's end voice when a step player exists, then logs the completion type
 * for analytics.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result.RoomExerciseComplete
import analytics.EventLogger

 fun RoomActivity.finishExercise(completeType: RoomExerciseComplete) {
     stepPlayer?.playVoiceList(completeType.endVoiceName)
     EventLogger.logExerciseComplete(completeType.type)
}
