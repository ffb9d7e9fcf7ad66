/*
 * Speaks a pace-course update, and skips it entirely while the overall average pace is zero or
 * negative. Plan 7 opens with a random stop code and the time feedback. Other plans open with a
 * start code when walkUse is set, or a resume code otherwise. They then add the pace text for plan
 * 4 or time courses, and the full text for the rest.
 */
package app.media

import com.lorrario.rundayfree.common.util.normalizePlanId
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType

/**
 * 페이스 코스 음성 안내 클래스
 */
class PaceFeedback(
    voiceFeedbackConfig: VoiceFeedbackConfig,
    stepPlayer: StepPlayer
) : VoiceFeedbackStrategy(
    voiceFeedbackConfig,
    stepPlayer
) {
    override fun playFeedback(voiceFeedbackData: VoiceFeedbackData) {
        if (voiceFeedbackData.totalAvgPace <= 0) {
            return
        }

        val speechText = StringBuilder()
        var accText = ""

        when (normalizePlanId(planId)) {
            7 -> {
                speechText.append(voiceTextBuilder.stopCodes.random())
                accText = buildTimeFeedback(voiceFeedbackData)
            }
            else -> {
                speechText.append(if (walkUse) voiceTextBuilder.startCodes.random()
                                  else         voiceTextBuilder.resumeCodes.random())
                accText = if (normalizePlanId(planId) == 4 || (courseType == CourseType.TIME)) {
                              buildPaceFeedback(voiceFeedbackData)
                          } else {
                              buildFullFeedback(voiceFeedbackData)
                          }
            }
        }

        // The comma joins only non-empty text, so the prefix code is always spoken.
        if (accText.isNotEmpty()) {
            speechText.append(",$accText")
        }
        speak(speechText.toString())
    }
}
