/*
 * Runs the next-track action, then shows the step player's current track name so the label follows
 * the change.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.widget.TextView
import app.media.StepPlayer

 fun updateAfterNextMusic(onNextMusic: () -> Unit, tvRunMusicName: TextView, stepPlayer: StepPlayer) {
     onNextMusic() /** 다음 곡 재생 */
    tvRunMusicName.text = stepPlayer.currentMusicName
}
