/*
 * Moves the step player to the next track, passing true to nextMusic.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import app.media.StepPlayer

 fun skipToNextMusic(stepPlayer: StepPlayer) {
     stepPlayer.nextMusic(true)
}
