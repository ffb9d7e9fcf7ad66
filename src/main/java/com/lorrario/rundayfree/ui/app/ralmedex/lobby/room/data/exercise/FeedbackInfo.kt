/*
 * Pairs a feedback type with its voice feedback data as one immutable value.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

import app.media.VoiceFeedbackData
import com.lorrario.rundayfree.common.media.FeedbackType

data class FeedbackInfo(
    val type: FeedbackType,
    val data: VoiceFeedbackData
)
