/*
 * Speaks a time-course update as a random pause code followed by the pace announcement, once the
 * running-time check passes. The builder text is appended after a comma only when it is non-empty.
 */
package app.media

import time.ElapsedTime

/**
 * 시간기반 코스 음성 안내 클래스
 */
class TimeFeedback(
    voiceFeedbackConfig: VoiceFeedbackConfig,
    stepPlayer: StepPlayer
) : VoiceFeedbackStrategy(
    voiceFeedbackConfig, stepPlayer
) {
    override fun playFeedback(voiceFeedbackData: VoiceFeedbackData) {
        // Returns when compare gives zero or less, so an exactly equal time is also skipped.
        if (ElapsedTime.compare(
                voiceFeedbackData.runningTime.let { ElapsedTime.toLong(it) },
                ElapsedTime.multiply(ElapsedTime.toLong(1), 1000)
            ) // 1초 넘게 달렸는지 체크
            <= 0
        ) {
            return
        }

        val speechText = StringBuilder().apply {
            append(voiceTextBuilder.pauseCodes.random())
        }

        val accText = buildPaceFeedback(voiceFeedbackData)

        if (accText.isNotEmpty()) {
            speechText.append(",$accText")
        }

        speak(speechText.toString())
    }
}
