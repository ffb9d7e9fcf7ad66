/*
 * Plays at most one countdown cue per distinct remaining second, picked by room state.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import kotlin.jvm.internal.Ref
import time.ElapsedTime

internal fun RoomActivity.syncCountDownVoice(
    remainTimeSec: Ref.IntRef,
    remainTime: ElapsedTime
) {
    if (remainTimeSec.element != remainTime.toSeconds().toInt()) {
        // Recorded before the state check, so a second is used up even when no cue plays, such as
        // with a null controller, another state, or finish voice disabled.
        remainTimeSec.element = remainTime.toSeconds().toInt()
        when (roomVM.roomState.value) {
            RoomState.Start -> voiceController?.playStartCountDown(remainTime)
            RoomState.Finish -> {
                if (availableFinishVoice) voiceController?.playFinishCountDown(remainTime)
            }

            RoomState.Close -> voiceController?.playCloseCountDown(remainTime)
            else -> {}
        }
    }
}
