/*
 * Base for the course-specific feedback classes. It unpacks VoiceFeedbackConfig into fields once
 * at construction, owns one SpeechTextBuilder, and offers four text builders that pass those flags
 * along with fields of VoiceFeedbackData. Subclasses implement playFeedback to pick a prefix code
 * and a builder, then call speak, which hands the comma-joined text to StepPlayer.playVoiceList.
 */
package app.media

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType

/**
 * 음성 피드백을 위한 전략 패턴 클래스
 */
abstract class VoiceFeedbackStrategy(
    voiceFeedbackConfig: VoiceFeedbackConfig,
    private val stepPlayer: StepPlayer
) {
    protected val courseType = voiceFeedbackConfig.courseType
    protected val planId = voiceFeedbackConfig.planId
    private val courseId = voiceFeedbackConfig.courseId
    private val mileUse = voiceFeedbackConfig.mileUse
    private val speedUse = voiceFeedbackConfig.speedUse
    protected val walkUse = voiceFeedbackConfig.walkUse
    private val isHiking = voiceFeedbackConfig.isHiking

    /**
     * There is one builder per strategy instance, and subclasses draw their random pause, stop,
     * start and resume codes from it.
     */
    protected val voiceTextBuilder = SpeechTextBuilder()

    abstract fun playFeedback(voiceFeedbackData: VoiceFeedbackData)

    /**
     * 음성 피드백 재생
     */
    fun speak(voices: String) {
        stepPlayer.playVoiceList(voices)
    }

    /**
     * 전체 음성 피드백
     */
    protected fun buildFullFeedback(voiceFeedbackData: VoiceFeedbackData): String {
        // Takes the same arguments as buildPaceFeedback but goes through buildExtendedAnnouncement
        // instead.
        val speechText = voiceTextBuilder.buildExtendedAnnouncement(
            mileUse,
            speedUse,
            walkUse,
            isHiking,
            voiceFeedbackData.totalAvgPace,
            voiceFeedbackData.totalDistance,
            voiceFeedbackData.totalStep,
            voiceFeedbackData.runningTime,
            voiceFeedbackData.altitude
        )
        return speechText
    }

    /**
     * 걸음수 음성 피드백 (100의 배수만 사용)
     */
    protected fun buildStepCountFeedback(voiceFeedbackData: VoiceFeedbackData): String {
        // Integer division truncates, so 1,234 steps become 1,200 and 99 become 0; the raw total
        // is never passed on.
        val voiceStep = (voiceFeedbackData.totalStep / 100) * 100 // 백의 자리수까지만
        return voiceTextBuilder.buildTimeAndDistance(
            mileUse,
            voiceFeedbackData.totalDistance,
            voiceStep,
            voiceFeedbackData.runningTime
        )
    }

    /**
     * 페이스 음성 피드백
     */
    protected fun buildPaceFeedback(voiceFeedbackData: VoiceFeedbackData): String {
        return voiceTextBuilder.buildAnnouncement(
            mileUse,
            speedUse,
            walkUse,
            isHiking,
            voiceFeedbackData.totalAvgPace,
            voiceFeedbackData.totalDistance,
            voiceFeedbackData.totalStep,
            voiceFeedbackData.runningTime,
            voiceFeedbackData.altitude
        )
    }

    /**
     * 시간 음성 피드백
     */
    protected fun buildTimeFeedback(voiceFeedbackData: VoiceFeedbackData): String {
        // Unlike the other builders, it passes no step count, walk flag or hiking flag.
        return voiceTextBuilder.buildDistanceAndTime(
            mileUse,
            speedUse,
            voiceFeedbackData.totalAvgPace,
            voiceFeedbackData.totalDistance,
            voiceFeedbackData.runningTime
        )
    }
}
