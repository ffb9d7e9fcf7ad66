/*
 * Process-wide store for exercise records: it creates and updates Exercise rows and their Location
 * points in the local database, and uploads an exercise to the server in encrypted form.
 * initialize must run before INSTANCE is read, and the database, preference and network clients
 * come from that first context. A typical flow is createExercise, repeated insertLocation,
 * updateExercise with the totals, then uploadExercise, which writes the server's training UID back
 * to the row.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.exercise

import android.content.Context
import com.google.gson.GsonBuilder
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.MintyApplication
import com.lorrario.rundayfree.common.db.ContentValue
import com.lorrario.rundayfree.common.db.MintyDatabaseManager
import com.lorrario.rundayfree.common.db.table.Exercise
import com.lorrario.rundayfree.common.db.table.Location
import com.lorrario.rundayfree.common.db.table.Shoes
import com.lorrario.rundayfree.common.db.table.User
import com.lorrario.rundayfree.common.network.retrofit.auth.model.response.ResKeyGet
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.EncryptionRequest
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ExerciseInfoUpLoadRequest
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.ExerciseInfoUpLoadResponse
import com.lorrario.rundayfree.common.util.AppUtils
import com.lorrario.rundayfree.common.util.ExerciseUploadRequestBuilder
import com.lorrario.rundayfree.common.util.DebugLogger
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.ui.app.exercise.model.AppType
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum
import app.network.ApiClient
import app.prefs.AppSession
import app.prefs.MintyPreferenceManager
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import units.Distance
import time.ElapsedTime
import units.toKm

class ExerciseRepository private constructor(
    context: Context
) {

    private val retrofitManager: ApiClient = ApiClient.obtain(context)
    private val dbManager: MintyDatabaseManager = MintyDatabaseManager.getInstance(context)
    private val pm: MintyPreferenceManager = MintyPreferenceManager.getInstance(context)

    /**
     * Looked up on each read rather than cached, so a change of session user is seen by the next
     * call that needs it.
     */
    private val user: User
        get() {
            return AppSession.getInstance(MintyApplication.getContext()).user
        }

    // The shoes the user currently has selected, if any.
    private val selectShoes: Shoes?
        get() {
            // Returns the first stored shoe whose id equals user.use_shoes_id; a null or empty
            // list, or no match, yields null.
            val shoesId = user.use_shoes_id
            val shoes = dbManager.getAllObjectShoes(user.userId)
            if (shoes != null && shoes.isNotEmpty()) {
                for (dbShoes in shoes) {
                    if (dbShoes.id == shoesId) return dbShoes
                }
            }
            return null
        }

    private fun Exercise.toUploadRequest(): ExerciseInfoUpLoadRequest {
        return ExerciseUploadRequestBuilder(MintyApplication.getContext())
            .buildRequest(this)
    }

    val useMile: Boolean
        get() {
            return RundayUtil.isDistanceUnitMile(MintyApplication.getContext())
        }

    /**
     * Builds a new Exercise from config and the current user, saves it with addObject and returns
     * it, already marked complete.
     */
    fun createExercise(config: ExerciseConfig): Exercise {
        val currentTime = System.currentTimeMillis()
        val newCourse = Exercise()
        newCourse.user = user
        newCourse.planId = config.planId
        newCourse.courseIndex = config.courseIdx
        newCourse.exerciseType = if (config.isOutDoor) RunEnum.ExerciseType.OUTDOOR.value else RunEnum.ExerciseType.INDOOR.value
        // Joins the device UUID and the same currentTime used for startTime with @, so uutc and
        // startTime always agree.
        newCourse.uutc = "${RundayUtil.getDeviceUuid(MintyApplication.getContext())}@$currentTime"
        newCourse.startTime = Date(currentTime)
        newCourse.setAppType(AppType.ANDROID.value)
        newCourse.deviceInfo = "AOS(3.2.1.0)"
        newCourse.roomId = config.roomId
        newCourse.setCompleteExercise(true)
        // Only TIME and DISTANCE goals are recorded; any other course type leaves both goal fields
        // untouched.
        when (config.goalType) {
            RunEnum.CourseType.TIME -> {
                // goalValue is truncated before scaling, so a goal of 90.7 becomes ElapsedTime(90)
                // times 1000.
                newCourse.goalTime = (ElapsedTime(config.goalValue.toLong()) * 1000)
                    .toMillis()
            }
            RunEnum.CourseType.DISTANCE -> {
                // Uses the same 100 * 1000 factor as the mapper before toKm produces the stored
                // goalDistance.
                newCourse.goalDistance = Distance(config.goalValue.toDouble() * 100 * 1000)
                    .toKm()
            }
            else -> {}
        }

        // The shoe is matched by id, but the record takes its shoesId and uutc; with no selected
        // shoe both stay unset.
        selectShoes?.let {
            newCourse.shoesId = it.shoesId
            newCourse.shoesUutc = it.uutc
        }
        dbManager.addObject(newCourse)
        return newCourse
     }

    fun getExercise(exerciseId: Int): Exercise? {
        return dbManager.getExercise(exerciseId)
    }

    fun getLocationList(exerciseId: Int): MutableList<Location> {
        return dbManager.getAllLocationExerciseID(exerciseId)
    }

    /**
     * Converts to a Location row, stores it, then hands that same row to onInserted synchronously
     * on the caller's thread.
     */
    fun insertLocation(locationData: LocationData, onInserted: ((Location) -> Unit)? = null) {
        val location = locationData.convertToLocationDB()
        DebugLogger.debug("insertLocation : $location")
        dbManager.addObject(location)
        if (onInserted != null) {
            onInserted(location)
        }
    }

    /**
     * Writes only the listed columns for this id; goals, shoes and trainingUID are not touched
     * here.
     */
    fun updateExercise(exercise: Exercise) {
        val cv = ContentValue().apply {
            put("runningTime", exercise.runningTime)
            put("courseType", exercise.courseType)
            put("distance", exercise.distance)
            put("pace", exercise.pace)
            put("calorie", exercise.calorie)
            put("locationCount", exercise.locationCount)
            put("stepCount", exercise.stepCount)
            put("endTime", exercise.endTime)
            put("locationCount", exercise.locationCount)
            put("courseName", exercise.courseName)
            put("isNormalCompleteExercise", exercise.isNormalCompleteExercise)
            put("cadence", exercise.cadence)
            put("maxCadence", exercise.maxCadence)
            put("avgHeartRate", exercise.avgHeartRate)
            put("maxHeartRate", exercise.maxHeartRate)
            put("maxAltitude", exercise.maxAltitude)
            put("totalAltitude", exercise.totalAltitude)
        }
        dbManager.updateObject(exercise, exercise.id, cv)
    }

    /**
     * Serializes the upload request, encrypts it with the stored key and user.lSeq, and posts it;
     * each server or transport outcome ends in one of the two callbacks.
     */
    fun uploadExercise(context: Context, exercise: Exercise, successCallback: () -> Unit, failureCallback: () -> Unit) {
        val gson = GsonBuilder()
        // Lets NaN or infinite values in the request serialize instead of making Gson throw.
        gson.serializeSpecialFloatingPointValues()
        val gs = gson.create()
        val requestBody = gs.toJson(exercise.toUploadRequest())

        val key = pm.getString2(
            "setting_pref",
            context.getString(R.string.res_key_get),
            ""
        )
        // The key is kept in preferences as JSON and parsed back into ResKeyGet before encryption.
        val resKeyGet = gs.fromJson((key), ResKeyGet::class.java)
        val enc = AppUtils.CryptoUtils.encryptAes(resKeyGet, user.lSeq, requestBody)

        retrofitManager.uploadExerciseInfo(
            EncryptionRequest(context, user.emailAdress, enc),
            object : Callback<ExerciseInfoUpLoadResponse> {
                override fun onResponse(
                    call: Call<ExerciseInfoUpLoadResponse>,
                    response: Response<ExerciseInfoUpLoadResponse>
                ) {
                    val body = response.body()
                    // A null body, such as on an HTTP error, also counts as failure.
                    if (body?.isSuccess() == true) {
                        // Store the server-assigned training UID on the local record
                        val trainingUId = body.trainingUID
                        val values = ContentValue()
                        values.put("trainingUID", trainingUId)
                        values.put("grantTrainingUID", trainingUId)
                        // Both columns get the same UID, and the row is updated before
                        // successCallback, so the callback already sees it stored.
                        dbManager.updateObject(exercise, exercise.id, values)
                        successCallback()
                    } else {
                        failureCallback()
                    }
                }

                // Transport errors reach the caller only as failureCallback; the Throwable is
                // dropped.
                override fun onFailure(call: Call<ExerciseInfoUpLoadResponse>, t: Throwable) {
                    failureCallback()
                }

            },
            false)
    }

    companion object {
        /**
         * Throws NullPointerException if read before initialize has run.
         */
        @JvmStatic
        val INSTANCE: ExerciseRepository
            get() = instance!!

        private var instance: ExerciseRepository? = null

        /**
         * Later calls do nothing, so the repository keeps the first context it was given.
         */
        @JvmStatic
        fun initialize(context: Context) {
            if (instance == null) {
                instance = ExerciseRepository(context)
            }
        }
    }
}
