package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import app.media.TrainingVoicePlayer

 fun skipToPreviousMusic(stepPlayer: TrainingVoicePlayer) {
     // This only moves the player; the shown track name is not updated here.
     stepPlayer.previousMusic()
}
