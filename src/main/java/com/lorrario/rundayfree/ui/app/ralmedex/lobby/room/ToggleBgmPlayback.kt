package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import app.media.TrainingVoicePlayer

 fun toggleBgmPlayback(stepPlayer: TrainingVoicePlayer) {
     stepPlayer.apply {
        // Pauses when playing, otherwise resumes, so each call flips the state.
        if (isBgmPlaying()) pauseBgmAndFocus()
        else resumeBgmPlayer()
    }
}
