/*
 * Moves the given step player back to the previous music track.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import app.media.StepPlayer

 fun skipToPreviousMusic(stepPlayer: StepPlayer) {
     stepPlayer.previousMusic()
}
