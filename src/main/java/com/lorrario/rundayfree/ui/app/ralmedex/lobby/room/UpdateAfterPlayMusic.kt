package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import android.widget.ImageButton
import app.media.StepPlayer

/** 곡 재생 후 화면 UI를 업데이트해요. */
 fun RoomActivity.updateAfterPlayMusic(onPlayMusic: () -> Unit, stepPlayer: StepPlayer, btnRunMusicPlay: ImageButton) {
     onPlayMusic() /** 곡 재생 */
    // Queried after onPlayMusic so the button matches the toggled state.
    val isPlaying = stepPlayer.isBgmPlaying()
    setPlayButtonImage(isPlaying, btnRunMusicPlay)
}
