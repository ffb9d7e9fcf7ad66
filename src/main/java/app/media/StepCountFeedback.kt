/*
 * Speaks a step-count update as a random pause code plus the time-and-distance text, with steps
 * rounded down to hundreds. Nothing is spoken while no steps are recorded.
 */
package app.media

/**
 * 걸음수 코스 음성 안내 클래스
 */
class StepCountFeedback(
    voiceFeedbackConfig: VoiceFeedbackConfig,
    stepPlayer: StepPlayer
) : VoiceFeedbackStrategy(
    voiceFeedbackConfig,
    stepPlayer
) {
    override fun playFeedback(voiceFeedbackData: VoiceFeedbackData) {

        if (voiceFeedbackData.totalStep <= 0) {
            return
        }

        val speechText = StringBuilder().apply {
            append(voiceTextBuilder.pauseCodes.random())
        }

        val accText = buildStepCountFeedback(voiceFeedbackData)

        if (accText.isNotEmpty()) {
            speechText.append(",$accText")
        }

        speak(speechText.toString())
    }
}
