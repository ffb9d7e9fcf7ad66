/*
 * A singleton whose methods each build one label from a fixed prefix and the event's values,
 * joined by underscores. The label then goes to Analytics.logEvent under a single shared category.
 * @JvmStatic lets Java callers use these as static methods.
 */
package analytics

import com.lorrario.rundayfree.ui.app.ralmedex.lobby.info.DlgFragRoomDetail
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.RoomExerciseType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomMode
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room.RoomState
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.TimerType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.UpdateType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.result.RoomExerciseCompleteType

/**
 * The live race rooms' events (lobby, room, timers, modes), each handed to Analytics as a category
 * with a label.
 */
object EventLogger {
    private const val CATEGORY = "런에어"

    /**
     * Only the label varies between events; the category never does.
     */
    private fun log(label: String) = Analytics.logEvent(CATEGORY, label)

    @JvmStatic
    fun logFilterKeywords(keywordNames: List<String>) = log("필터_${keywordNames.joinToString(",")}")

    @JvmStatic
    fun logSearch(query: String) = log("검색_$query")

    @JvmStatic
    fun logRoomCreated(type: RoomExerciseType, courseName: String) =
        log("방만들기_${type.firebaseEventName}_$courseName")

    @JvmStatic
    fun logRoomEnter(source: DlgFragRoomDetail.Source, success: Boolean) =
        log("방입장_${source.name}_$success")

    @JvmStatic
    fun logRoomJoin(source: DlgFragRoomDetail.Source, success: Boolean) =
        log("비밀방입장_${source.name}_$success")

    @JvmStatic
    fun logRoomState(state: RoomState, mode: RoomMode) =
        log("방상태_${state.javaClass.simpleName}_${mode.javaClass.simpleName}")

    @JvmStatic
    fun logMode(mode: RoomMode) = log("모드변경_${mode.javaClass.simpleName}")

    /**
     * Enum constants contribute their names: the timer type's name, then the update type's name.
     */
    @JvmStatic
    fun logTimer(timerType: TimerType, updateType: UpdateType) = log("타이머_${timerType.name}_${updateType.name}")

    @JvmStatic
    fun logExerciseComplete(type: RoomExerciseCompleteType) = log("운동완료_${type.name}")
}
