/*
 * Turns one stored Exercise row into an upload request, filling it from the exercise, the
 * database, preferences and, for report requests, a GPS log file. buildRequest is the only public
 * entry; it sets the simple fields and then runs the fill helpers in a fixed order, so a later
 * helper can overwrite a field set by an earlier one. Each exercise gets exactly one compressed
 * track: pressure points for plans in state list B, otherwise location points, both turned into
 * JSON, gzipped and Base64-encoded into compressTrack. Two helpers also write back to the
 * database: fillUutc stores a generated uutc and fillPeldeDexInfo stores the completion flag.
 */
package com.lorrario.rundayfree.common.util

import android.content.Context
import android.util.Base64
import app.course.PlanCourseManager
import app.prefs.AppConfig
import app.prefs.MintyPreferenceManager
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrario.rundayfree.common.db.ContentValue
import com.lorrario.rundayfree.common.db.MintyDatabaseManager
import com.lorrario.rundayfree.common.db.table.Exercise
import com.lorrario.rundayfree.common.db.table.Location as LocationTable
import com.lorrario.rundayfree.common.db.table.PersonalMarathonTable
import com.lorrario.rundayfree.common.db.table.PeldeDexTable
import com.lorrario.rundayfree.common.db.table.User
import com.lorrario.rundayfree.common.json.model.CourseModule
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.NetLocationInfo
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.NetPressureInfo
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model.SectionInfo
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoReportRequest
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoUpLoadRequest
import com.lorrario.rundayfree.ui.app.exercise.model.AppType
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.CourseType
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.FreeRunType
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum.FreeStepUpType
import logging.Logger
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.SimpleDateFormat

/**
 * Besides the database lookup, the context is used by buildRequest for language, user and plan
 * checks, and is passed on to helpers that need it.
 */
class ExerciseUploadRequestBuilder(private val context: Context) {
    private val databaseManager: MintyDatabaseManager
    init {
        // Every fill helper reads through this shared manager; fillUutc and fillPeldeDexInfo also
        // update rows through it.
        databaseManager = MintyDatabaseManager.getInstance(context)
    }
    /**
     * The comparison is inclusive, so 5.0 against a goal of 5.0 counts as reached. Only
     * fillPeldeDexInfo calls it, for virtual runs.
     */
    private fun isGoalReached(accDistance: Double, goalDistance: Double): Boolean {
        Logger.log("####accDistance :  $accDistance, goalTime : $goalDistance")
        return if (accDistance >= goalDistance) {
            true
        } else false
    }

    private fun fillRunningStats(request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        val planId = exercise.planId
        val runningTime = exercise.runningTime
        val startTime = exercise.startTime
        val endTime = exercise.endTime
        // A stored running time of zero with both timestamps present falls back to the elapsed
        // span in milliseconds; a start at 10:00:00.000 and an end at 10:30:00.000 give 1,800,000.
        if (runningTime == 0L && startTime != null && endTime != null) {
            request.runningTime = (endTime.time - startTime.time).toInt()
        } else {
            request.runningTime = runningTime.toInt()
        }

        // 거리 타입에 따른 단위 변경
        if (RundayUtil.isInStateListB(planId)) {
            request.distance = exercise.distance / 1000
        } else {
            request.distance = exercise.distance
        }
        request.calorie = exercise.calorie
        request.totalPace = exercise.pace
        request.walkPace = exercise.walkPace
        request.runPace = exercise.runPace
    }

    private fun fillDiaryInfo(request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        val diary = databaseManager.getExerciseDiary(exercise.id)
        // When the exercise has no diary row, all five diary fields keep the request's default
        // values.
        if (diary != null) {
            request.evaluation = diary.evaluation
            request.weather = diary.weather
            request.temp = diary.temp
            request.people = diary.people
            request.memo = diary.memo
        }
    }

    private fun fillTrainingInfo(request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        request.trainingUID = exercise.grantTrainingUID
        request.exerciseId = exercise.id
        // For plan 17, fillPeldeDexInfo runs later and may overwrite targetID1.
        if (RundayUtil.isMarathonPlan(exercise.planId)) {
            request.targetID1 = exercise.targetId
        }
    }

    private fun fillLocationTrack(context: Context, request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        val netLocationInfos = ArrayList<NetLocationInfo>()
        // Report requests take their points from the GPS log file, with accuracy and the step
        // count from the location extras. Other requests use the location rows stored for this
        // exercise, which add real time, distance, heart beat and cadence.
        if (request is ExerciseInfoReportRequest) {
            val locations = DataFileLog.readLocations(context, DataFileLog.DataType.GPS, "gpsReportData.txt")
            if (locations != null && locations.isNotEmpty()) {
                val size = locations.size

                for (i in 0 until size) {
                    val location = locations[i]
                    val netLocationInfo = NetLocationInfo()
                    netLocationInfo.gtime = dateTimeFormat.format(location.time)
                    netLocationInfo.lat = location.latitude
                    netLocationInfo.lon = location.longitude
                    netLocationInfo.ele = location.altitude
                    netLocationInfo.speed = location.speed.toDouble()
                    netLocationInfo.accuracy = location.accuracy
                    val bundleExtra = location.extras
                    // The step count is only read when the location has extras; Bundle.getInt
                    // returns 0 when the key is missing.
                    if (null != bundleExtra) {
                        netLocationInfo.stepCount = bundleExtra.getInt("extra_stepcount_data")
                    }
                    netLocationInfos.add(netLocationInfo)
                }
            }
        } else {
            val locationList = databaseManager.getAllLocationExerciseID(exercise.id)
            var locationInfo: NetLocationInfo
            var location: LocationTable
            if (locationList != null && locationList.isNotEmpty()) {
                for (i in locationList.indices) {
                    location = locationList[i]
                    locationInfo = NetLocationInfo()
                    locationInfo.gtime = dateTimeFormat.format(location.time)
                    locationInfo.lat = location.lattitude
                    locationInfo.lon = location.longitude
                    locationInfo.ele = location.altitude
                    locationInfo.speed = location.speed.toDouble()
                    locationInfo.realTime = location.realExerciseTime.toInt()
                    locationInfo.distance = location.realDistance
                    locationInfo.stepCount = location.stepCount
                    locationInfo.heartBeatCount = location.heartBeatCount
                    locationInfo.cadence = location.cadence
                    netLocationInfos.add(locationInfo)
                }
            }
        }
        // An empty list still produces a track, because Gson writes "[]", so compressTrack is
        // always set.
        val json = createGson().toJson(netLocationInfos)
        val compressTrack = AppUtils.gzipCompress(json.toByteArray(StandardCharsets.UTF_8))
        request.compressTrack = Base64.encodeToString(compressTrack, Base64.DEFAULT)
    }

    private fun fillMarathonInfo(request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        // Marathon fields are only sent for a normally completed exercise; otherwise they keep
        // their defaults.
        if (exercise.isNormalCompleteExercise) {
            val table = databaseManager.getObject(PersonalMarathonTable(), exercise)
            request.targetPace = table.targetPace
            request.raceDifficulty = table.raceDifficulty
            request.myRank = table.myRank
            request.myPaceList = table.myPaceList
            request.myRankList = table.myRankList
            request.runnerList = table.runnerList
        }
    }

    /**
     * This writes the same compressTrack field as fillLocationTrack, which is why buildRequest
     * calls only one of the two.
     */
    private fun fillPressureTrack(request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        val netPressureInfos = ArrayList<NetPressureInfo>()
        val pressureList = databaseManager.getAllPressureExerciseID(exercise.id)
        if (pressureList != null && pressureList.isNotEmpty()) {
            for (i in pressureList.indices) {
                val pressure = pressureList[i]
                val pressureInfo = NetPressureInfo()
                pressureInfo.realStepCount = pressure.stepCount
                pressureInfo.realTime = pressure.realExerciseTime.toInt()
                // Each point's distance is divided by 1000, so 1500.0 becomes 1.5.
                pressureInfo.distance = pressure.realDistance / 1000
                pressureInfo.floor = pressure.floor
                pressureInfo.avgPace = pressure.avgPace
                netPressureInfos.add(pressureInfo)
            }
        }
        val json = createGson().toJson(netPressureInfos)
        val compressTrack = AppUtils.gzipCompress(json.toByteArray(StandardCharsets.UTF_8))
        request.compressTrack = Base64.encodeToString(compressTrack, Base64.DEFAULT)
    }

    private fun fillSectionInfo(request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        val netSectionInfos = ArrayList<SectionInfo>()
        val sectionList = databaseManager.getAllOSectionExercise(exercise.id)
        if (sectionList != null && sectionList.isNotEmpty()) {
            val size = sectionList.size
            for (i in 0 until size) {
                val section = sectionList[i]
                val sectionInfo = SectionInfo()
                sectionInfo.locationCount = section.locationCount
                sectionInfo.sectionType = section.sectionType
                // sectionIndex is the position in the list returned by the database, not a stored
                // value, so the indices run 0..n-1. No rows yields an empty section list.
                sectionInfo.sectionIndex = i
                sectionInfo.distance = section.distance
                sectionInfo.pace = section.pace
                sectionInfo.calorie = section.calorie
                netSectionInfos.add(sectionInfo)
            }
        }
        request.section = netSectionInfos
    }

    private fun fillShoesInfo(request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        request.shoesUID = exercise.shoesId
        request.shoesUUTC = exercise.shoesUutc
        // Any id below 1 sends 0 and an empty uutc, whatever shoe uutc was stored.
        if (exercise.shoesId < 1) {
            request.shoesUID = 0
            request.shoesUUTC = ""
        }
    }

    private fun fillPeldeDexInfo(context: Context?, request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        val peldeDexTable: PeldeDexTable? = databaseManager.getObject(PeldeDexTable(), exercise)
        if (peldeDexTable != null) {
            val planId = exercise.planId
            val courseIndex = exercise.courseIndex
            val complete: Int
            // Virtual runs are judged by distance against the goal distance; all other runs are
            // judged by running time against the table's target time.
            if (RundayUtil.isVirtualRun(context, planId, courseIndex)) {
                if (isGoalReached(exercise.distance, exercise.goalDistance)) {
                    complete = 1
                } else {
                    complete = 0
                }
            } else {
                // 실제 운동 시간이 목표 시간의 70%를 넘으면 완료로 처리한다.
                if (exercise.runningTime > peldeDexTable.targetTime * 1000 * 0.7) {
                    complete = 1
                } else {
                    complete = 0
                    // A run that is not complete only leaves a Crashlytics log line with both
                    // values; no exception is recorded.
                    val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
                    val exceptionMsg = String.format(
                            "exercise : %s , peldeDexTable : %s",
                            exercise.runningTime, peldeDexTable.targetTime)
                    crashlytics.log(exceptionMsg)
                }
            }

            // 업데이트를 수행
            val values = ContentValue()
            values.put("peldeDexComplete", complete)
            peldeDexTable.peldeDexComplete = complete
            // The flag is saved to the row before being copied into the request, so the stored
            // table and the uploaded value agree.
            databaseManager.updateObject(peldeDexTable, peldeDexTable.id, values)
            request.dayTrainingID = peldeDexTable.dayTrainingID
            request.peldeDexComplete = peldeDexTable.peldeDexComplete
            request.peldeDexTargetTime = peldeDexTable.targetTime
            request.peldeDexTargetPace = peldeDexTable.targetPace
            if (peldeDexTable.intervalPlanID > 0) {
                // For intervalPlanID 3 and intervalCourseID 4 this gives 3 * 100 + 4 + 1 = 305.
                // Since this runs after fillTrainingInfo, it replaces any marathon targetID1.
                request.targetID1 = peldeDexTable.intervalPlanID * 100 + peldeDexTable.intervalCourseID + 1
            }
        }
    }

    private fun fillTargetValues(request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        val planId: Int = exercise.planId
        var targetValue = 0
        var targetFloor = 0 // 목표 계단
        when (planId) {
            5,
            7,
            16,
            42 -> {
                // Goal distance is scaled by 1000 and truncated, so 2.5 gives 2500. This branch
                // matches the else branch, including the grade for plan 7.
                targetValue = (exercise.goalDistance * 1000).toInt()
                if (exercise.planId == 7) {
                    request.grade = exercise.grade
                }
            }
            // Plan 4 sends goalTime unscaled, while plans 95, 98 and 99 divide it by 1000.
            4 -> targetValue = exercise.goalTime.toInt()
            18 -> {
                // Plan 18 sends the goal distance truncated without scaling, and it is one of only
                // two cases that set targetFloor.
                targetValue = exercise.goalDistance.toInt()
                targetFloor = exercise.goalFloor
            }
            95 -> {
                // Only the time course of plan 95 sets targets; every other plan-95 course sends 0
                // for both.
                if (exercise.courseIndex == FreeStepUpType.FREE_STEPUP_TIME.value) {
                    val courseModule: CourseModule? = PlanCourseManager(context).getCourse(
                            exercise.planId,
                            exercise.courseIndex)
                    // When no course module is found, the fixed 3.41 is used. A distance of 34.1
                    // then gives a targetFloor of 10.
                    val stairSpeed: Double = if(courseModule != null) courseModule.t_Stair else 3.41
                    targetValue = (exercise.goalTime / 1000).toInt()
                    targetFloor = (exercise.distance / stairSpeed).toInt()
                }
            }
            // The conditions are checked in order, so an exercise matching both a distance
            // condition and a time condition gets the distance target. If none matches,
            // targetValue stays 0.
            98, 99 -> if (exercise.courseType == CourseType.FREE.ordinal || exercise.courseType == CourseType.DISTANCE.ordinal || exercise.courseIndex == FreeRunType.FREE_RUN.value || exercise.courseIndex == FreeRunType.FREE_RUN_DISTANCE.value || exercise.courseIndex == FreeRunType.FREE_WALK.value || exercise.courseIndex == FreeRunType.FREE_WALK_DISTANCE.value) {
                targetValue = (exercise.goalDistance * 1000).toInt()
            } else if (exercise.courseType == CourseType.TIME.ordinal || exercise.courseIndex == FreeRunType.FREE_RUN_TIME.value || exercise.courseIndex == FreeRunType.FREE_WALK_TIME.value) {
                targetValue = (exercise.goalTime / 1000).toInt()
            } else if (exercise.courseType == CourseType.STEPS.ordinal || exercise.courseIndex == FreeRunType.FREE_WALK_STEPS.value) {
                targetValue = exercise.goalStep
            }
            else -> {
                targetValue = (exercise.goalDistance * 1000).toInt()
                if (exercise.planId == 7) {
                    request.grade = exercise.grade
                }
            }
        }
        // targetFloor stays 0 for every plan except 18 and the time course of 95.
        request.targetFloor = targetFloor
        request.targetValue = targetValue
    }

    private fun fillDateTimes(request: ExerciseInfoUpLoadRequest, exercise: Exercise) {
        val format = dateTimeFormat
        request.startTime = format.format(exercise.startTime)
        // A missing end time reuses the start time, so endTime is always filled. eventStartTime is
        // left unset when absent.
        if (exercise.endTime == null) {
            request.endTime = format.format(exercise.startTime)
        } else {
            request.endTime = format.format(exercise.endTime)
        }
        if (exercise.eventStartTime != null) request.eventStartTime = format.format(exercise.eventStartTime)
    }

    private fun fillUutc(context: Context, request:ExerciseInfoUpLoadRequest, exercise:Exercise) {
        var uutc = exercise.uutc
        // A missing uutc is built as the device uuid, '@', and the current milliseconds. It is
        // saved to the exercise row so later builds for the same row reuse it; the exercise object
        // passed in keeps its old value.
        if (TextUtil.isNullOrEmpty(uutc)) {
            val deviceUuid = RundayUtil.getDeviceUuid(context)
            uutc = deviceUuid + '@'.toString() + System.currentTimeMillis()

            val values = ContentValue()
            values.put("uutc", uutc)
            databaseManager.updateObject(exercise, exercise.id, values)
        }
        request.uutc = uutc
    }

    private fun fillUserInfo(request: ExerciseInfoUpLoadRequest, user: User) {
        // The user's email is sent as the request id, along with lSeq and the access token.
        request.id = user.emailAdress
        request.lSeq = user.lSeq
        request.at = user.accessToken
    }

    /**
     * The order of the fill calls matters. fillTrainingInfo must run before fillPeldeDexInfo so
     * that the PeldeDex targetID1 wins. fillUutc and fillPeldeDexInfo may update the database even
     * if the request is never sent.
     */
    fun buildRequest(exercise: Exercise, crewWrite: Boolean = false): ExerciseInfoUpLoadRequest {
        val request = ExerciseInfoUpLoadRequest()
        val planId = exercise.planId
        val courseIndex = exercise.courseIndex
        // isNormalCompleteExercise is mapped to 1 or 0 and also controls whether fillMarathonInfo
        // copies any fields.
        val completion = if (exercise.isNormalCompleteExercise) 1 else 0

        request.planId = planId
        request.courseIndex = courseIndex
        request.completionTraining = completion
        request.isCrewWrite = crewWrite
        request.stepCount = exercise.stepCount
        request.language = AppConfig.loadLanguage(context, MintyPreferenceManager.getInstance(context))
        request.usingGps = exercise.exerciseType
        request.avgHeartRate = exercise.avgHeartRate
        request.maxHeartRate = exercise.maxHeartRate
        request.cadence = exercise.cadence
        request.maxCadence = exercise.maxCadence
        request.usingWatchApp = false
        request.appType = AppType.ANDROID.value
        // The device info is a fixed string and does not depend on the running device.
        request.deviceInfo = "AOS(3.2.1.0)"
        val user = RundayUtil.getUser(context)
        fillUserInfo(request, user)
        fillTrainingInfo(request, exercise)
        fillTargetValues(request, exercise)
        fillDateTimes(request, exercise)
        fillUutc(context, request, exercise)
        fillRunningStats(request, exercise)
        fillDiaryInfo(request, exercise)
        fillShoesInfo(request, exercise)
        fillSectionInfo(request, exercise)

        // state list B일때 처리
        if (RundayUtil.isInStateListB(planId)) {
            request.userFloor = exercise.userFloor
            fillPressureTrack(request, exercise)
        } else {
            fillLocationTrack(context, request, exercise)
        }

        // 마라톤 트랙 관련
        if (RundayUtil.isPersonalMarathon(context, exercise)) {
            fillMarathonInfo(request, exercise)
        }

        // 스마트 트레이닝
        if (exercise.planId == 17) {
            fillPeldeDexInfo(context, request, exercise)
        }
        request.roomID = exercise.roomId
        request.maxAltitude = exercise.maxAltitude.toDouble()
        request.totalAltitude = exercise.totalAltitude.toDouble()
        return request
    }

    companion object {
        /**
         * One formatter is shared by every instance. In SimpleDateFormat, S counts milliseconds,
         * so 123 ms is printed as "000123".
         */
        private val dateTimeFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSSSS")
    }
}
