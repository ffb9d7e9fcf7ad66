/*
 * Builds MultiplePickerDialog instances for entering a pace, a duration or a distance. Each
 * builder splits numeric bounds and defaults into one integer per column, then sets the column
 * count, units or formatters, ranges and starting values on a new dialog. It then installs a
 * picker callback that rebuilds one number from the chosen columns and passes it to
 * resultCallback.
 */
package com.lorrario.rundayfree.common.dialog.popup

import android.content.Context
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.LocationUtil
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.common.util.RundayUtil

object MultiplePickerDialogFactory {

    fun createPaceDialog(
        context: Context,
        minutePaceNum: Double = LocationUtil.minuteSecondToMinutes(4, 0), // 4분 0초
        maxPaceNum: Double = LocationUtil.minuteSecondToMinutes(13, 59),  // 13분 59초
        defPaceNum: Double = LocationUtil.minuteSecondToMinutes(12, 30),
        resultCallback: (paceNum: Double) -> Unit
    ): MultiplePickerDialog {
        val dialog = MultiplePickerDialog(context)
        dialog.setTitle(context.getLocalizedText(5552))
        dialog.setPickerCnt(2) // 2개
        // The pace bounds are split into minute and second parts. Each column gets its own range,
        // so the second column runs from the minimum's second part to the maximum's second part
        // whatever minute is chosen.
        val minuteSecond = LocationUtil.hoursToMinutesSeconds(minutePaceNum)
        val maxMinuteSecond = LocationUtil.hoursToMinutesSeconds(maxPaceNum)
        dialog.setValueRange(
            1,
            minuteSecond[0],
            maxMinuteSecond[0]
        )
        dialog.setValueRange(2, minuteSecond[1], maxMinuteSecond[1])
        dialog.setUnit(1, "'") // 분' 표시
        dialog.setUnit(2, "''")  // 초'' 표시
        val defMinuteSecond = LocationUtil.hoursToMinutesSeconds(defPaceNum)
        dialog.setValue(1, defMinuteSecond[0]) // 기본값
        dialog.setValue(2, defMinuteSecond[1]) // 기본값
        // Columns are numbered from 1 in the setters, but the callback's list starts at 0, so
        // items[0] is the minute column and items[1] the second column.
        dialog.setIMultiNumberPicker { items ->
            val minute = items[0]
            val second = items[1]
            val pace = LocationUtil.minuteSecondToMinutes(minute, second)
            resultCallback(pace)
        }
        return dialog
    }

    fun createTimeDialog(
        context: Context,
        defTime: Int = 60,
        minTime: Int = 0,
        maxTime: Int = 46799,
        resultCallback: (time: Int) -> Unit
    ): MultiplePickerDialog {
        val dialog = MultiplePickerDialog(context)
        dialog.setTitle(R.string.text_5551)
        dialog.setPickerCnt(3)

        // 시, 분, 초
        dialog.setUnit(1, ":")
        dialog.setUnit(2, ":")
        // As with pace, each column is bounded on its own by the matching part of minTime and
        // maxTime.
        val minTimeParts = AppUtil.splitSeconds(minTime)
        // The default 46799 seconds splits into 12:59:59, so the hour column runs 0..12.
        val maxTimeParts = AppUtil.splitSeconds(maxTime)
        dialog.setValueRange(
            1,
            minTimeParts[0],
            maxTimeParts[0]
        )
        dialog.setValueRange(2, minTimeParts[1], maxTimeParts[1])
        dialog.setValueRange(3, minTimeParts[2], maxTimeParts[2])
        // Each column label is %d followed by a localized suffix, so each number is shown with its
        // unit text.
        dialog.setFormatter(1, "%d" + context.getLocalizedText(6565))
        dialog.setFormatter(2, "%d" + context.getLocalizedText(6566))
        dialog.setFormatter(3, "%d" + context.getLocalizedText(6567))
        // With the default defTime of 60 seconds, the columns start at 0 hours, 1 minute and 0
        // seconds.
        val defTimes = AppUtil.splitSeconds(defTime)
        dialog.setValue(1, defTimes[0]) // 기본값
        dialog.setValue(2, defTimes[1]) // 기본값
        dialog.setValue(3, defTimes[2]) // 기본값
        // items[0], items[1] and items[2] are hours, minutes and seconds in column order, combined
        // into one seconds count for the callback.
        dialog.setIMultiNumberPicker { items ->
            val time =
                AppUtil.toTotalSeconds(items[0], items[1], items[2])
            resultCallback(time)
        }
        return dialog
    }

    fun createDistanceDialog(
        context: Context,
        defaultValue: Double = 1.0,
        unit: String = RundayUtil.getDistanceUnitLabel(),
        minValue: Double = if (RundayUtil.isDistanceUnitMile(context)) 1.0 else 1.0,
        maxValue: Double =
            if (RundayUtil.isDistanceUnitMile(context)) 26.99 else 49.99,
        resultCallback: (distance: Double) -> Unit
    ): MultiplePickerDialog {
        val isMile = RundayUtil.isDistanceUnitMile(context)
        val dialog = MultiplePickerDialog(context)
        dialog.setPickerCnt(2) // 2개
        dialog.setTitle(R.string.text_5550)
        dialog.setUnit(1, ".")
        dialog.setUnit(2, unit)
        val min = LocationUtil.splitDecimal(minValue)
        val max = LocationUtil.splitDecimal(maxValue)
        dialog.setValueRange(1, min[0], max[0])
        dialog.setValueRange(2, min[1], max[1])
        // The fraction column always shows two digits, so 7 is shown as 07, matching its use as
        // hundredths.
        dialog.setFormatter(2, "%02d")
        // Only the default is converted with kmToMileRounded when miles are in use. minValue and
        // maxValue are applied as given, and the callback does not convert its result back.
        val defaultParts = LocationUtil.splitDecimal(
            if (isMile) LocationUtil.kmToMileRounded(defaultValue, 2) else defaultValue
        )
        dialog.setValue(1, defaultParts[0]) // 기본값
        dialog.setValue(2, defaultParts[1]) // 기본값
        dialog.setIMultiNumberPicker { items ->
            val integer = items[0]
            val fraction = items[1]
            // The second column counts hundredths: picking 5 and 7 gives 5 + 7/100 = 5.07.
            val distance = integer.toDouble() + fraction.toDouble() / 100.toDouble()
            resultCallback(distance)
        }
        return dialog
    }
}
