/*
 * Maps room-related server and socket responses into the models the room screens use: race list
 * rows, chat lines, system events, reconnect state, room details and rank rows. Several chains run
 * through it: a socket system message becomes a SystemType and then a system chat line, a join
 * response becomes RoomData and then a Room, and workout data becomes RoomItem rows and then rank
 * rows. Callers supply findRoomUser lookups, so user names and profiles come from the caller's
 * member list. Resources and localized text come from the MintyApplication instance. The race-list
 * mappers suspend while loading profile bitmaps.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache

import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.BarGraphInfo
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.decodeBase64
import com.lorrario.rundayfree.common.util.findKeywordById
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.common.util.loadBitmapFromURL
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.convertToRoomLocalTime
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.component.ChatData
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.ProgramInfo
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.RoomExerciseType
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise.WorkoutStatus
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketJoin
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketMessage
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketReconnect
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketRoomUser
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketSystem
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketWorkOut
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ServerRoomStatus
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.waiting.RoomExerciseRankItem

import raceroom.RoomItem

import units.Distance
import units.DistanceConverter
import time.ElapsedTime

import java.util.Date

/**
 * Loads each profile bitmap in turn inside map with no cache, so a list of N entries makes N
 * loads. A failed load falls back to the default image, which is decoded once per call.
 */
suspend fun List<BarGraphInfo>.convertToUserRaceInfoList(): List<RoomItem> {
    // 프로필 이미지를 불러오지 못하면 기본 이미지 사용
    val defaultProfile =
        BitmapFactory.decodeResource(
            MintyApplication.getInstance().resources,
            R.drawable.img_profile_default,
            null
        )

    // Entries with the same nickname get the same userId here, because the nickname is the only
    // identity the graph data carries.
    val newRoomItems = map {
        // The distance is multiplied by 100 and by 1000 before DistanceConverter.toKm, so a
        // distance of 1.5 reaches Distance as 150000.
        RoomItem(
            // 닉네임 값을 식별값으로 사용
            userId = it.nickname,
            name = it.nickname,
            profileImage = loadBitmapFromURL(it.profileUrl, null) ?: defaultProfile,
            distance = DistanceConverter.toKm(Distance(it.distance * 100 * 1000)).toFloat(),
            totalPace = it.totalPace,
            calorie = it.calorie,
            runningTime = it.runningTime.toLong(),
            hasDropout = hasDropout(it.status),
        )
    }

    return newRoomItems
}

/**
 * Builds a chat line from a localized string id with SystemType.Unknown as its type, so it goes
 * through no per-event formatting.
 */
fun createSystemChatData(stringNum: Int): ChatData.SystemChatData {
    val context = MintyApplication.getInstance()
    return ChatData.SystemChatData(
        systemType = SystemType.Unknown,
        message = context.getLocalizedText(stringNum)
    )
}

private fun hasDropout(workoutStatus: WorkoutStatus): Boolean {
    // 포기했거나 중단된 사용자만 탈락자로 본다
    return workoutStatus in arrayOf(
        WorkoutStatus.GIVE_UP,
        WorkoutStatus.INTERRUPTED
    )
}

/**
 * Workouts whose userId is not found by findRoomUser are dropped, so the result can be shorter
 * than the input. The order of the entries that remain is kept.
 */
suspend fun List<ResSocketWorkOut>.convertToUserRaceInfoList(
    goalType: CourseType,
    goalValue: Float,
    bitmapCache: LruCache<String, Bitmap>? = null,
    findRoomUser: (userId: Int) -> RoomUser?,
): List<RoomItem> {
    return mapNotNull { data ->
        val userData = findRoomUser(data.userId)
        if (userData != null) {
            data.convertToUserRaceInfo(userData, goalType, goalValue, bitmapCache)
        } else null
    }
}

/**
 * Builds one race row from a workout sample and its matching room user. It is called once per
 * entry by the list mapper above.
 */
private suspend fun ResSocketWorkOut.convertToUserRaceInfo(
    userData: RoomUser,
    goalType: CourseType,
    goalValue: Float,
    bitmapCache: LruCache<String, Bitmap>?,
): RoomItem {
    val context = MintyApplication.getInstance()
    // Decoded again on every call, even when the remote profile image loads.
    val defaultProfile = BitmapFactory.decodeResource(
        context.resources,
        R.drawable.img_profile_default,
        null
    )
    // An empty profile URL skips the network load and uses the default image at once. A failed
    // load also ends on the default image.
    val profileImage = userData.profileUrl.let {
        if (it.isEmpty()) {
            defaultProfile
        } else {
            loadBitmapFromURL(it, bitmapCache) ?: defaultProfile
        }
    }

    // Both values are scaled by the same factor, so the check is the same as distance >=
    // goalValue. For example, a goal of 5.0 and a distance of 5.0 gives true. Non-distance courses
    // always give false.
    val isTypeGoalReachedByKm = if (goalType == CourseType.DISTANCE) {
        val goalDistance = Distance(goalValue * 100.0 * 1000.0)
        val distance = Distance(this.distance * 100.0 * 1000.0)
        distance.compareTo(goalDistance) >= 0
    } else {
        false
    }

    // The numeric userId is stored as text here, which convertToExerciseRankItem later parses back
    // with toInt.
    return RoomItem(
        userId = this.userId.toString(),
        name = userData.nickname,
        profileImage = profileImage,
        distance = this.distance,
        totalPace = this.totalPace,
        runningTime = (this.runningTime * 1000f).toLong(),
        calorie = this.calorie,
        hasDropout = hasDropout(this.status),
        isTypeGoalReachedByKm = isTypeGoalReachedByKm,
    )
}

/**
 * Turns a system event into a chat line whose {0} placeholder is filled with a nickname or a
 * minute count. When a user is not found, the name is blank instead of failing.
 */
fun SystemType.convertToSystemChatData(
    findRoomUser: (userId: Int) -> RoomUser?,
): ChatData.SystemChatData {
    val context = MintyApplication.getInstance()
    return ChatData.SystemChatData(
        systemType = this,
        message = when (this) {
            is SystemType.Join -> {
                // Join carries its own RoomUser, so no lookup is needed.
                context
                    .getLocalizedText(3275)
                    .replace("{0}", user.nickname)
            }
            is SystemType.Kick -> {
                val nickname = findRoomUser(userId)?.nickname
                context.getLocalizedText(3276).replace("{0}", nickname.orEmpty())
            }
            is SystemType.Exit -> {
                val nickname = findRoomUser(userId)?.nickname
                context.getLocalizedText(3276).replace("{0}", nickname.orEmpty())
            }
            is SystemType.ModeUpdate -> {
                val mode = RoomMode.from(mode)
                val nickname = findRoomUser(userId)?.nickname
                // This when is used as a value, so it must cover every RoomMode; a new mode needs
                // its own branch here.
                when (mode) {
                    RoomMode.Supporter -> {
                        context
                            .getLocalizedText(3277)
                            .replace("{0}", nickname.orEmpty())
                    }
                    RoomMode.Runner -> {
                        context
                            .getLocalizedText(3278)
                            .replace("{0}", nickname.orEmpty())
                    }
                }
            }
            is SystemType.HostUpdate -> {
                val nickname = findRoomUser(userId)?.nickname
                context.getLocalizedText(3279).replace("{0}", nickname.orEmpty())
            }
            is SystemType.StartTimeUpdate -> {
                // The remaining time in seconds is divided by 60 to fill {0}.
                context
                    .getLocalizedText(3280)
                    .replace("{0}", (getRemainTime().toSeconds() / 60).toString())
            }
            is SystemType.InfoUpdate -> {
                context.getLocalizedText(3282)
            }
            is SystemType.WorkoutStart -> {
                context.getLocalizedText(3287)
            }
            is SystemType.FinishUser,
            is SystemType.GiveupUser,
            -> {
                // A branch that lists two types gets no smart cast, so the cast reads userId. Both
                // FinishUser and GiveupUser must implement ChangeRoomUserProtocol, or the cast
                // throws.
                val nickname = findRoomUser((this as ChangeRoomUserProtocol).userId)?.nickname
                context.getLocalizedText(3288).replace("{0}", nickname.orEmpty())
            }
            is SystemType.WorkoutEnd -> {
                context.getLocalizedText(3284)
            }
            is SystemType.DestroyTimeUpdate -> {
                context.getLocalizedText(3281)
                    .replace("{0}", (getRemainTime().toSeconds() / 60).toString())
            }
            is SystemType.WorkoutDestroy -> {
                context.getLocalizedText(3285)
            }
            else -> {
                ""
            }
        },
    )
}

/**
 * Messages from users not in the member list still render. They get id -1, an empty nickname and
 * profile, and the mode from RoomMode.from(1).
 */
fun ResSocketMessage.convertToUserChatData(
    findRoomUser: (userId: Int) -> RoomUser?,
    myUserId: Int,
): ChatData.UserChatData {
    val userData = findRoomUser(userId)
    val isMyMessage = userId == myUserId
    // The message text arrives base64-encoded and is decoded here.
    return ChatData.UserChatData(
        type = if (isMyMessage) ResSocketMessage.MessageType.IAM else ResSocketMessage.MessageType.YOUR,
        profileUrl = userData?.profileUrl.orEmpty(),
        userId = userData?.id ?: -1,
        nickname = userData?.nickname.orEmpty(),
        message = message.decodeBase64(),
        mode = userData?.mode ?: RoomMode.from(1),
    )
}

/**
 * Chooses the screen state to resume after a reconnect, along with the time that goes with that
 * state.
 */
fun ResSocketReconnect.convertToRoomReconnectData(): RoomReconnectData {
    // This when is exhaustive over ServerRoomStatus; a new server status will not compile until it
    // is mapped here.
    val state = when (ServerRoomStatus.from(roomStatus)) {
        ServerRoomStatus.UNKNOWN -> RoomState.None
        ServerRoomStatus.READY -> RoomState.Ready
        ServerRoomStatus.START -> RoomState.Run
        ServerRoomStatus.FINISH -> RoomState.Finish
        ServerRoomStatus.DESTROY -> RoomState.End
        ServerRoomStatus.QUIT -> RoomState.ForceQuit
    }

    // 상태에 맞는 시각이 없으면 기본값 사용
    val startTime = when (state) {
        // Only Ready, Finish and End carry a time. A Run state, or an empty time string, falls
        // through to the default.
        RoomState.Ready -> trainingStartTime
        RoomState.Finish -> trainingFinishTime
        RoomState.End -> trainingDestroyTime
        else -> null
    }?.ifEmpty { null }?.let { time ->
        ElapsedTime(time.convertToRoomLocalTime())
    } ?: ElapsedTime(10)
        .times(1000)
        .times(60)

    return RoomReconnectData(
        nextState = state,
        nextTime = startTime,
    )
}

/**
 * Maps the numeric system type code to a SystemType. Codes 1 to 14 each have a case, and anything
 * else becomes Unknown. Times are converted to room-local time before they are wrapped.
 */
fun ResSocketSystem.convertToSystemType(): SystemType {
    return when (type) {
        1 -> {
            // Only the join event carries a full user payload; every other case reads just the
            // userId.
            SystemType.Join(user.convertToRoomUser())
        }
        2 -> {
            SystemType.Exit(userId = userId.toInt())
        }
        3 -> {
            SystemType.HostUpdate(userId = userId.toInt())
        }
        4 -> {
            SystemType.Kick(userId = userId.toInt())
        }
        5 -> {
            SystemType.StartTimeUpdate(
                startTime = ElapsedTime(startTime.convertToRoomLocalTime()),
                serverTime = ElapsedTime(serverTime.convertToRoomLocalTime()),
            )
        }
        6 -> {
            SystemType.InfoUpdate(
                title = title,
                roomPassword = roomPassword,
                roomKeyword = roomKeyword,
            )
        }
        7 -> {
            SystemType.ModeUpdate(
                userId = userId.toInt(),
                mode = mode,
            )
        }
        8 -> {
            SystemType.WorkoutStart()
        }
        9 -> {
            SystemType.FinishUser(
                userId = userId.toInt(),
            )
        }
        10 -> {
            SystemType.WorkoutEnd(
                finishTime = ElapsedTime(finishTime.convertToRoomLocalTime()),
                serverTime = ElapsedTime(serverTime.convertToRoomLocalTime()),
            )
        }
        11 -> {
            SystemType.WorkoutDestroy(
                destroyTime = ElapsedTime(destroyTime.convertToRoomLocalTime()),
                serverTime = ElapsedTime(serverTime.convertToRoomLocalTime()),
            )
        }
        12 -> {
            SystemType.DestroyTimeUpdate(
                destroyTime = ElapsedTime(destroyTime.convertToRoomLocalTime()),
                serverTime = ElapsedTime(serverTime.convertToRoomLocalTime()),
            )
        }
        13 -> {
            // ForceQuit is a single object, unlike the other events, which are built fresh.
            SystemType.ForceQuit
        }
        14 -> {
            SystemType.GiveupUser(
                userId = userId.toInt(),
            )
        }
        else -> {
            SystemType.Unknown
        }
    }
}

/**
 * The nickname is base64-decoded, and a null image URL becomes an empty path.
 */
fun ResSocketRoomUser.convertToRoomUser(): RoomUser {
    return RoomUser(
        id = this.userId,
        nickname = this.nickname.decodeBase64(),
        gender = this.gender,
        mode = RoomMode.from(this.mode),
        profilePath = this.imageUrl.orEmpty(),
    )
}

/**
 * Copies the join payload as it is, with members left raw. They are converted to RoomUser only
 * later, in convertToRoom.
 */
fun ResSocketJoin.convertToRoomData(): RoomData = RoomData(
    roomId = roomId.toInt(),
    planId = planId,
    courseId = courseId,
    hostId = hostUserId,
    myId = myUserId,
    roomExerciseTypeNum = runningType,
    title = title,
    keywords = roomKeyword,
    members = userData,
    serverTimeMilli = serverTime,
    exerciseStartTimeMilli = startTime,
)

/**
 * 방 데이터로부터 방 상세 데이터 생성
 * 키워드 번호는 키워드 테이블에서 찾은 키워드 항목으로 변환
 */
fun RoomData.convertToRoom(): Room {
    // The keyword table is parsed again on every call.
    val context = MintyApplication.getInstance()
    val keywordTable = GsonParser(context).getRoomKeywordTable()

    // The course id goes through RundayUtil.adjustCourseId together with the plan id before
    // ProgramInfo is built.
    val exerciseContentItem =
        ProgramInfo(planId, RundayUtil.adjustCourseId(planId, courseId))
    // associateBy keeps the last member when two share an id.
    val users = members.map { it.convertToRoomUser() }
        .associateBy { it.id }

    return Room(
        id = roomId,
        title = title,
        exerciseStartTime = Date(exerciseStartTimeMilli),
        serverTime = Date(serverTimeMilli),
        keywords = keywords.mapNotNull { keywordKey ->
            keywordTable.findKeywordById(keywordKey.toInt())
        },
        hostId = hostId,
        myId = myId,
        userInRoom = users,
        programInfo = exerciseContentItem,
        roomExerciseType = RoomExerciseType.from(roomExerciseTypeNum),
    )
}

/**
 * Ranks follow the input order, and the list is not sorted here, so the caller must pass rows
 * already in finishing order.
 */
fun List<RoomItem>.convertToExerciseRankItem(
    findProfileUrl: (userId: Int) -> String?,
): List<RoomExerciseRankItem> {
    var rank = 1
    return map { item ->
        // 탈락자는 순위를 매기지 않고 0으로 둔다
        val itemRank = if (!item.hasDropout) rank++ else 0
        RoomExerciseRankItem(
            itemRank,
            findProfileUrl(item.userId.toInt()) ?: "",
            item.name,
            ElapsedTime(item.runningTime),
            Distance(item.distance.toDouble() * 100 * 1000),
            item.totalPace,
            item.calorie,
        )
    }
}
