/*
 * Plays a named voice file through the short voice player only while the activity is doing
 * exercise; otherwise the name is ignored.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

internal class PlayDisconnectSoundAction(private val activity: RoomActivity) : (String) -> Unit {
    override fun invoke(voiceFile: String) {
        if (activity.doingExercise) {
            activity.lifecycleScope.launch() {
                activity.shortVoicePlayer.playOnlyVoice(voiceFile)
            }
        }
    }
}
