package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.widget.TextView
import app.media.TrainingVoicePlayer

 fun updateAfterNextMusic(onNextMusic: () -> Unit, tvRunMusicName: TextView, stepPlayer: TrainingVoicePlayer) {
     onNextMusic() /** 다음 곡 재생 */
    // Read only after onNextMusic has switched to the next track.
    tvRunMusicName.text = stepPlayer.currentMusicName
}
