/*
 * Snapshot of run metrics that each feedback strategy turns into speech.
 */
package app.media

data class VoiceFeedbackData(
    val runningTime: Long,
    val totalDistance: Double,
    val totalStep: Int,
    val totalAvgPace: Double,
    val curSectionPace: Double,  // 현재 구간의 페이스
    val altitude: Double
)
