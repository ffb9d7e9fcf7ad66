package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import app.media.TrainingVoicePlayer

 fun skipToNextMusic(stepPlayer: TrainingVoicePlayer) {
     // Unlike previousMusic, nextMusic takes a flag, and true is always passed.
     stepPlayer.nextMusic(true)
}
