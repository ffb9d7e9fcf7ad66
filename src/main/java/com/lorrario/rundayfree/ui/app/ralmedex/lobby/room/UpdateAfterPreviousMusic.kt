package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.widget.TextView
import app.media.StepPlayer

/** 이전 곡 재생 후 화면 UI를 업데이트해요. */
 fun updateAfterPreviousMusic(onPreviousMusic: () -> Unit, tvRunMusicName: TextView, stepPlayer: StepPlayer) {
     onPreviousMusic() /** 이전 곡 재생 */
    // Read after onPreviousMusic so the label shows the new track.
    tvRunMusicName.text = stepPlayer.currentMusicName
}
