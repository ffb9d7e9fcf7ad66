/*
 * Pauses background music and focus while it plays, otherwise resumes it.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import app.media.StepPlayer

 fun toggleBgmPlayback(stepPlayer: StepPlayer) {
     stepPlayer.apply {
        if (isBgmPlaying()) pauseBgmAndFocus()
        else resumeBgmPlayer()
    }
}
