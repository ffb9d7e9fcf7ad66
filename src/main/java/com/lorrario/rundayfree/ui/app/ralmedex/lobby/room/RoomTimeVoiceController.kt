/*
 * Turns remaining-time ticks into spoken cues and countdown sounds for a room's start, close and
 * finish phases. Callers pass the remaining ElapsedTime to a playXCountDown method on each tick.
 * Close and finish cues go through playOnce, which records them in playedVoices, so each is spoken
 * at most once per instance. The last seconds use the sound pool's countdown sound instead.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room

import data.EffectSoundPool
import data.VoiceTypes.StartVoiceType
import time.ElapsedTime

class RoomTimeVoiceController(
    private val playFeedback: (String) -> Unit, // 사용자 피드백
    private val isPlaying: () -> Boolean,
    private val soundPool: EffectSoundPool
) {

    /**
     * Flags are only ever set to true and never reset here, so a fresh instance is needed to hear
     * these cues again.
     */
    private val playedVoices = mutableMapOf(
        FINISH_10_MINUTE_VOICE_FILE to false,
        FINISH_5_MINUTE_VOICE_FILE to false,
        FINISH_3_MINUTE_VOICE_FILE to false,
        FINISH_2_MINUTE_VOICE_FILE to false,
        FINISH_1_MINUTE_VOICE_FILE to false,
        FINISH_10_SECOND_VOICE_FILE to false,
        CLOSE_10_MINUTE_VOICE_FILE to false,
        CLOSE_10_SECOND_VOICE_FILE to false
    )

    // Seconds from 10 seconds before the given minute up to that minute
    private fun getSecondsRangeOfMinute(minute: Int) = IntRange(
        start = (ElapsedTime(minute.toLong()) * 1000 * 60 - ElapsedTime(10) * 1000).toSeconds().toInt(),
        endInclusive = (ElapsedTime(minute.toLong()) * 1000 * 60).toSeconds().toInt()
    )

    /**
     * The sound is skipped whenever isPlaying() returns true.
     */
    private fun playCountDown() {
        if (!isPlaying()) {
            soundPool.playCountDownSound()
        }
    }

    private fun playOnce(voiceFile: String) {
        if (playedVoices[voiceFile] != true) {
            playFeedback(voiceFile)

            // The flag is set after playFeedback, so if that call throws, the cue is tried again
            // on the next tick.
            playedVoices[voiceFile] = true
        }
    }

    fun playCloseCountDown(remainTime: ElapsedTime) {
        val remainSeconds = remainTime.toSeconds()

        if (remainSeconds == (ElapsedTime(15) * 1000).toSeconds()) {
            playOnce(CLOSE_10_SECOND_VOICE_FILE)
        } else if (remainSeconds in 1..3) {
            playCountDown()
        }
    }

    fun playCloseCountStart() {
        playOnce(CLOSE_10_MINUTE_VOICE_FILE)
    }

    /**
     * Windows are checked from largest to smallest, and each match returns, so one tick triggers
     * at most one cue. A tick anywhere in the ten-second window before 5 minutes speaks that cue
     * once.
     */
    fun playFinishCountDown(remainTime: ElapsedTime) {
        val remainSeconds = remainTime.toSeconds()

        val fiveMinuteRange = getSecondsRangeOfMinute(5)
        if (remainSeconds in fiveMinuteRange) {
            playOnce(FINISH_5_MINUTE_VOICE_FILE)

            return
        }

        val threeMinuteRange = getSecondsRangeOfMinute(3)
        if (remainSeconds in threeMinuteRange) {
            playOnce(FINISH_3_MINUTE_VOICE_FILE)

            return
        }

        val twoMinuteRange = getSecondsRangeOfMinute(2)
        if (remainSeconds in twoMinuteRange) {
            playOnce(FINISH_2_MINUTE_VOICE_FILE)

            return
        }

        val oneMinuteRange = getSecondsRangeOfMinute(1)
        if (remainSeconds in oneMinuteRange) {
            playOnce(FINISH_1_MINUTE_VOICE_FILE)

            return
        }

        if (remainSeconds == (ElapsedTime(15) * 1000).toSeconds()) {
            playOnce(FINISH_10_SECOND_VOICE_FILE)

            return
        }

        if (remainSeconds in 1..3) {
            playCountDown()

            return
        }
    }

    fun playFinishCountStart() {
        playOnce(FINISH_10_MINUTE_VOICE_FILE)
    }

    /**
     * The start cue bypasses playOnce, so it plays on every call whose remaining seconds equal the
     * 15-second mark.
     */
    fun playStartCountDown(remainTime: ElapsedTime) {
        val remainSeconds = remainTime.toSeconds()

        if (remainSeconds == (ElapsedTime(15) * 1000).toSeconds()) {
            playFeedback(StartVoiceType.FeedbackVoice.START_COUNT_DOWN.fileName)
        } else if (remainSeconds in 1..3) {
            playCountDown()
        }
    }

    companion object {
        const val FINISH_10_MINUTE_VOICE_FILE = "20000"
        const val FINISH_5_MINUTE_VOICE_FILE = "20001"
        const val FINISH_3_MINUTE_VOICE_FILE = "20002"
        const val FINISH_2_MINUTE_VOICE_FILE = "20003"
        const val FINISH_1_MINUTE_VOICE_FILE = "20004"
        const val FINISH_10_SECOND_VOICE_FILE = "20005"
        const val CLOSE_10_MINUTE_VOICE_FILE = "20008"
        const val CLOSE_10_SECOND_VOICE_FILE = "20009"
    }
}
