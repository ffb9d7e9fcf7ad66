/*
 * Runs a series of readiness checks before an exercise starts and calls the ready callback once
 * every queued check has passed or been waved through. start builds a queue of ReadyStep objects
 * for the current plan and place, and checkNext then polls them one at a time. A step whose
 * isAvailable is true is skipped at once; otherwise its showDialog opens a popup and the chain
 * pauses. The inner step classes share the activity, popupManager, planView and courseData. Their
 * dialog callbacks resume the chain by calling checkNext, and a callback that doesn't call it ends
 * the run without onReady.
 */
package com.lorrario.rundayfree.common.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.LocationManager
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.ui.app.exercise.component.PlanReadySettingItemListView
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum
import app.course.PlanCourseManager
import guide.popup.GuideDialogs
import listener.ItemClickListener
import app.prefs.AppSession
import app.prefs.MintyPreferenceManager
import java.util.LinkedList
import java.util.Queue

class ExerciseReadyChecker(
    private val activity: Activity,
    private val courseData: PlanCourseManager,
    private val planView: PlanReadySettingItemListView?
) {
    /**
     * Set by start, and checkNext fires its onReady once the queue is drained.
     */
    private var readyCallback: UploadCallback? = null
    private val popupManager = PopupManager(activity)
    private val planId = courseData.planId
    /**
     * Holds the steps still to run in FIFO order. Each poll removes a step for good, so a dialog
     * that resumes through checkNext moves on to the following step instead of rechecking the same
     * one.
     */
    private val pendingChecks: Queue<ReadyStep> = LinkedList()

    // 어떤 단계를 거칠지 구성
    private fun buildChecks(isIndoorState: Boolean): Queue<ReadyStep> {
        // Every branch ends with the step counter check. The plan test wins over isIndoorState, so
        // a plan for which isInStateListB is true runs pressure then step counter even when
        // indoors. For example, an outdoor run on any other plan queues GPS, battery saver and
        // step counter.
        return LinkedList<ReadyStep>().apply {
            val pressure = PressureSensorStep()
            val stepSensor = StepCounterStep()
            val gps = GpsCheckStep()
            val power = BatterySaverStep()
            val indoorMode = IndoorModeStep()

            if (RundayUtil.isInStateListB(planId)) {
                add(pressure)
                add(stepSensor)
            } else if (isIndoorState) {
                add(indoorMode)
                add(stepSensor)
            } else {
                add(gps)
                add(power)
                add(stepSensor)
            }
        }
    }

    // 다음 단계로 진행
    private fun checkNext() {
        // An empty queue means every step passed or was waved on, so the ready callback fires
        // here.
        if (pendingChecks.isEmpty()) {
            readyCallback?.onReady(); return
        }

        // An available step recurses straight to the next one. An unavailable step shows its
        // dialog and returns, leaving the rest of the queue waiting until a dialog callback calls
        // checkNext again. Recursion depth is bounded by the queue size, which is at most three
        // here.
        pendingChecks.poll()?.apply {
            if (isAvailable()) checkNext() else showDialog()
        } ?: run { readyCallback?.onReady() }
    }

    fun start(isIndoorState: Boolean, onExerciseReadyCallback: UploadCallback) {
        // Clearing first drops any steps left over from an earlier run that stopped at a dialog,
        // so a second start begins from a fresh queue.
        pendingChecks.clear()
        pendingChecks.addAll(buildChecks(isIndoorState))
        readyCallback = onExerciseReadyCallback
        checkNext()
    }

    private inner class PressureSensorStep : ReadyStep {
        override fun isAvailable(): Boolean {
            // Available only when the device reports a pressure sensor.
            val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE)
            return pressureSensor != null
        }

        override fun showDialog() {
            // Dialog 1205 gets no button callback, so the chain does not continue past this step
            // and onReady is not called.
            popupManager.createDialog(1205).show()
        }
    }

    private inner class IndoorModeStep : ReadyStep {
        override fun isAvailable(): Boolean {
            // With no plan view there is nothing to compare, so the step passes. Otherwise it
            // passes unless the view's exercise type equals the indoor value, and in that case the
            // indoor guide is shown.
            if (planView == null) return true
            return planView.exerciseType != RunEnum.ExerciseType.INDOOR.value
        }

        override fun showDialog() {
            GuideDialogs.showIndoorGuide(
                activity,
                popupManager,
                planId,
                ItemClickListener<Dialog> { onIndoorConfirmed(it) },
                ItemClickListener<Dialog> { onIndoorCancelled(it) }
            )
        }

        private fun onIndoorConfirmed(dialog: Dialog?) {
            dialog?.takeIf { it.isShowing }?.dismiss()
            // Stores the indoor setting as true under setting_pref before resuming the chain.
            MintyPreferenceManager.getInstance(activity)
                .putBoolean("setting_pref", activity.getString(R.string.setting_indoor_first), true)
            checkNext()
        }

        private fun onIndoorCancelled(dialog: Dialog?) {
            // Cancelling never calls checkNext, so onReady is not reached. The plan view reopens
            // its place choice only if the dialog was still showing.
            dialog?.takeIf { it.isShowing }?.let {
                it.dismiss()
                planView?.showPlaceDialog()
            }
        }
    }

    private inner class GpsCheckStep : ReadyStep {
        override fun isAvailable(): Boolean {
            // Passes only when the GPS location provider is enabled.
            val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

        override fun showDialog() {
            val dialog: Dialog = popupManager.createDialog(
                63,
                GpsDialogCallback(this@ExerciseReadyChecker),
                null
            )
            dialog.show()
        }

        inner class GpsDialogCallback(
            private val checker: ExerciseReadyChecker
        ) : MaterialDialog.ButtonCallback() {

            override fun onNegative(dialog: AlertDialog) {
                super.onNegative(dialog)
                // Declining keeps the run going without GPS by resuming at the next step.
                checker.checkNext()
            }

            override fun onPositive(dialog: AlertDialog) {
                super.onPositive(dialog)
                // Opening location settings does not call checkNext, so this run ends here and
                // onReady needs a later start.
                checker.activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
        }
    }

    private inner class BatterySaverStep : ReadyStep {
        override fun isAvailable(): Boolean {
            val appSession = AppSession()
            // Passes when power save mode is off.
            return !appSession.isPowerSaveMode
        }

        override fun showDialog() {
            // The back callback does nothing, so backing out of dialog 78 leaves the chain
            // stopped.
            popupManager.createDialog(
                78,
                BatteryDialogCallback(this@ExerciseReadyChecker),
                MaterialDialog.BackCallBack { this.doNothing() }
            ).show()
        }

        private fun doNothing() {
            // 아무것도 하지 않음
        }

        inner class BatteryDialogCallback(
            private val checker: ExerciseReadyChecker
        ) : MaterialDialog.ButtonCallback() {

            override fun onPositive(dialog: AlertDialog) {
                super.onPositive(dialog)

                val intent = Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)
                // As on the GPS settings path, the queue stays paused here without a call to
                // checkNext.
                checker.activity.startActivity(intent)
            }

            override fun onNegative(dialog: AlertDialog) {
                super.onNegative(dialog)
                // The negative button accepts battery saver being on and moves on to the next
                // step.
                checker.checkNext()
            }
        }
    }

    private inner class StepCounterStep : ReadyStep {
        override fun isAvailable(): Boolean {
            val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            return stepSensor != null
        }

        override fun showDialog() {
            // Steps courses get dialog 1295, whose callback never resumes the chain. Other courses
            // get dialog 1294, where the positive button continues.
            if (this.isStepsCourse) {
                popupManager.createDialog(
                    1295,
                    StepCounterDialogCallback()
                ).show()
            } else {
                popupManager.createDialog(
                    1294,
                    SensorDialogCallback(this@ExerciseReadyChecker)
                ).show()
            }
        }

        internal inner class SensorDialogCallback(private val checker: ExerciseReadyChecker) :
            MaterialDialog.ButtonCallback() {

            override fun onNegative(dialog: AlertDialog) {
                // Runs only the base handling, so the run stops without onReady.
                super.onNegative(dialog)
            }

            override fun onPositive(dialog: AlertDialog) {
                super.onPositive(dialog)
                checker.checkNext() // 다음 단계로 넘어가기
            }
        }

        // 걸음 수 코스일 때의 다이얼로그 콜백
        internal inner class StepCounterDialogCallback : MaterialDialog.ButtonCallback() {

            override fun onPositive(dialog: AlertDialog) {
                // A steps course has no way forward here, because positive does only the base
                // handling.
                super.onPositive(dialog)
            }
        }

        /**
         * Re-read on every access by mapping courseData.courseType through RunEnum.CourseType.
         */
        private val isStepsCourse: Boolean
            get() = RunEnum.CourseType.getType(courseData.courseType) == RunEnum.CourseType.STEPS
    }
}
