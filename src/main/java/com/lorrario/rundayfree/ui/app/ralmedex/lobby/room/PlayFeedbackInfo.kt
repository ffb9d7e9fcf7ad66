/*
 * Plays voice feedback by handing the FeedbackInfo's data to the strategy's playFeedback.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import app.media.VoiceFeedbackStrategy
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.FeedbackInfo

 fun VoiceFeedbackStrategy.playFeedbackInfo(info: FeedbackInfo) {
     this.playFeedback(info.data)
}
