package app.media

import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType

/**
 * 음성 피드백 설정 정보를 담는 데이터 클래스
 */
data class VoiceFeedbackConfig(
    val planId: Int,
    val courseId: Int,
    val courseType: CourseType,
    val mileUse: Boolean,
    val speedUse: Boolean,
    val walkUse: Boolean,
    val isHiking: Boolean
)
