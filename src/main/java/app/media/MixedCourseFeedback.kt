/*
 * Builds and speaks one update for a mixed course, picking the announcement builder by course type
 * and normalized plan id. Distance courses always get the full announcement. Otherwise plan 7 gets
 * the time feedback, plans 97 and 99 get the full text, and any other plan gets a random pause
 * code followed by the pace text. Nothing is spoken until the running-time check passes.
 */
package app.media

import com.lorrario.rundayfree.common.util.TextUtil
import com.lorrario.rundayfree.common.util.normalizePlanId
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType
import time.ElapsedTime

/**
 * 하이브리드 코스 음성 안내 클래스
 */
class MixedCourseFeedback(
    voiceFeedbackConfig: VoiceFeedbackConfig,
    stepPlayer: StepPlayer
) : VoiceFeedbackStrategy(
    voiceFeedbackConfig, stepPlayer
) {
    override fun playFeedback(voiceFeedbackData: VoiceFeedbackData) {

        if (ElapsedTime.compare(
                ElapsedTime.toLong(voiceFeedbackData.runningTime),
                ElapsedTime.multiply(ElapsedTime.toLong(1), 1000)
            ) > 0 // 1초 초과
        ) {
            val speechText = StringBuilder()
            var accText = ""
            if (courseType == CourseType.DISTANCE) {
                // 거리기반 코스는 전체 피드백 실행
                accText = buildFullFeedback(voiceFeedbackData)
            } else {
                when (normalizePlanId(planId)) {
                    7 -> accText = buildTimeFeedback(voiceFeedbackData)
                    97 -> accText = buildFullFeedback(voiceFeedbackData)
                    99 -> accText = buildFullFeedback(voiceFeedbackData)
                    else -> {
                        speechText.append(
                            voiceTextBuilder.pauseCodes.random()
                        )
                        accText = buildPaceFeedback(voiceFeedbackData)
                    }
                }
            }


            // A comma goes in only after a pause code, so distance courses and plans 7, 97 and 99
            // speak the builder text alone.
            if (!TextUtil.isNullOrEmpty(accText)) {
                if (speechText.isNotEmpty()) speechText.append(",")
                speechText.append(accText)
            }
            speak(speechText.toString())
        }
    }
}
