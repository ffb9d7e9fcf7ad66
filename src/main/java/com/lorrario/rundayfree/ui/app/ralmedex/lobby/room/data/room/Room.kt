/*
 * Holds the state of one room. Id, member map, program info and exercise type are fixed at
 * construction. Host id, title, start time and keywords change only through the update methods.
 * Keywords live in a private mutable list that is exposed read-only. updateKeyword replaces that
 * list wholesale by resolving ids against the keyword table, which GsonParser loads from the
 * application instance.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

import android.content.Context
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.util.findKeywordById
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.component.json.keyword.RKeywordItem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ProgramInfo
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.RoomExerciseType
import java.util.Date

/** 러닝방에 대한 정보를 갖는 클래스 */
class Room (
    val id: Int,
    title: String,
    val exerciseStartTime: Date,
    val serverTime: Date,
    keywords: List<RKeywordItem>,
    hostId: Int,
    val myId: Int,
    val userInRoom: Map<Int, RoomUser>,
    val programInfo: ProgramInfo,
    val roomExerciseType: RoomExerciseType
) {

    var hostId = hostId
        private set

    var title = title
        private set

    /**
     * Starts equal to exerciseStartTime but changes only through updateStartTime, while the
     * constructor property exerciseStartTime keeps its original value.
     */
    var exerciseStateTime = exerciseStartTime
        private set

    /**
     * Built as a new list from the constructor elements, so later clears and adds leave the
     * caller's list alone.
     */
    private val _keywords: MutableList<RKeywordItem> = mutableListOf<RKeywordItem>().also { it.addAll(keywords) }
    val keywords: List<RKeywordItem> get() = _keywords

    /**
     * Has the same effect as updateHostId. Both just assign hostId.
     */
    fun setHostId(hostId: Int) {
        this.hostId = hostId
    }

    fun updateHostId(hostId: Int) {
        this.hostId = hostId
    }

    // 키워드 ID 목록을 키워드 테이블에서 찾아 항목으로 바꿈 (없는 ID는 건너뜀)
    fun updateKeyword(keywords: List<Int>) {
        val context: Context = MintyApplication.getInstance()
        val gson = GsonParser(context)

        val table = gson.getRoomKeywordTable()
        // Cleared first, so an empty id list leaves no keywords. With ids [3, 99] and only 3 in
        // the table, one keyword remains.
        _keywords.clear()
        _keywords.addAll(keywords.mapNotNull { id -> table.findKeywordById(id) })
    }

    fun updateStartTime(startTime: Date) {
        exerciseStateTime = startTime
    }

    fun updateTitle(title: String) {
        this.title = title
    }

}
