/*
 * Builds preconfigured MultiplePickerDialog instances for picking a distance, a pace or a
 * duration. Each factory sets the picker count, title and units, splits the min, max and current
 * values into parts to get each picker's range and start value, and registers a callback. The
 * callback joins the picked parts back into one number and passes it to resultCallback. Pickers
 * are numbered from 1 in the setters, while the array the callback receives is indexed from 0.
 */
package com.lorrario.rundayfree.dialog.popup

import android.content.Context

import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.util.LocationUtil
import com.lorrario.rundayfree.util.RundayUtil
import com.lorrario.rundayfree.util.TimeUtil

object MultiplePickerDialogFactory {

    fun createDistanceDialog(
        context: Context,
        distance: Double = 1.0,
        unit: String = RundayUtil.getDistanceUnit(),
        minDistance: Double = if (RundayUtil.isMileUnit(context)) 1.0 else 1.00,
        maxDistance: Double = if (RundayUtil.isMileUnit(context)) 26.99 else 49.99,
        resultCallback: (Double) -> Unit) : MultiplePickerDialog {
        return MultiplePickerDialog(context).apply {
            setPickerCnt(2)
            setTitle(R.string.text_5550)
            setUnit(1,".")
            setUnit(2,unit)

            val isMile   = RundayUtil.isMileUnit(context)
            val calMaxDistance = maxDistance
            val calMinDistance = minDistance
            // Each picker's range uses only the matching part of min and max, so the whole part
            // and the second part are bounded separately.
            setValueRange(1, LocationUtil.separateDistance(calMinDistance)[0],
                LocationUtil.separateDistance(calMaxDistance)[0])
            setValueRange(2, LocationUtil.separateDistance(calMinDistance)[1],
                LocationUtil.separateDistance(calMaxDistance)[1])
            setFormatter(2, "%02d")

            val convertDistance = LocationUtil.separateDistance(
                if (isMile) LocationUtil.kmToMiles(distance, 2) else distance)

            setValue(1, convertDistance[0])
            setValue(2, convertDistance[1])

            setIMultiNumberPicker { array ->
                val pickedValue = array[0] + (array[1].toDouble() / 100)
                // The picked parts are joined as whole + hundredths, so 3 and 25 give 3.25. In
                // mile mode this is multiplied by 1.609344 back to kilometres (5.230368),
                // mirroring the kmToMiles conversion of the start value.
                val retValue = if (isMile) pickedValue * 1.609344 else pickedValue
                resultCallback(retValue)
            }
        }
    }

    fun createPaceDialog(
        context: Context,
        minPace: Double = LocationUtil.timeToHours(4, 0),
        maxPace: Double = LocationUtil.timeToHours(13, 59),
        pace   : Double = LocationUtil.timeToHours(12, 30),
        resultCallback: (Double) -> Unit) : MultiplePickerDialog {
        return MultiplePickerDialog(context).apply {
            setTitle(R.string.text_5552)
            setPickerCnt(2)

            // As with distance, the minute and second pickers are bounded by the matching parts of
            // minPace and maxPace on their own.
            setValueRange(1, LocationUtil.hoursToMinutesSeconds(minPace)[0],
                LocationUtil.hoursToMinutesSeconds(maxPace)[0])
            setValueRange(2, LocationUtil.hoursToMinutesSeconds(minPace)[1],
                LocationUtil.hoursToMinutesSeconds(maxPace)[1])

            setUnit(1, "\'")
            setUnit(2, "\'\'")

            setValue(1, LocationUtil.hoursToMinutesSeconds(pace)[0])
            setValue(2, LocationUtil.hoursToMinutesSeconds(pace)[1])

            // The picked minutes and seconds are turned back into the hours-based value that the
            // pace parameters use.
            setIMultiNumberPicker { array ->
                resultCallback(LocationUtil.timeToHours(array[0], array[1]))
            }
        }
    }

    fun createTimeDialog(
        context: Context,
        seconds: Int = 60,
        minSeconds: Int = 0,
        maxSeconds: Int = 46799,
        resultCallback: (Int) -> Unit) : MultiplePickerDialog {
        return MultiplePickerDialog(context).apply {
            setTitle(R.string.text_5551)
            setPickerCnt(3)
            setUnit(1, ":")
            setUnit(2, ":")

            // Each of the three pickers is bounded only by the matching part of minSeconds and
            // maxSeconds. The default maximum 46799 equals 12·3600 + 59·60 + 59.
            setValueRange(1, TimeUtil.splitSeconds(minSeconds)[0],
                TimeUtil.splitSeconds(maxSeconds)[0])
            setValueRange(2, TimeUtil.splitSeconds(minSeconds)[1],
                TimeUtil.splitSeconds(maxSeconds)[1])
            setValueRange(3, TimeUtil.splitSeconds(minSeconds)[2],
                TimeUtil.splitSeconds(maxSeconds)[2])

            setFormatter(1,"%d${context.getString(R.string.text_6565)}")
            setFormatter(2,"%d${context.getString(R.string.text_6566)}")
            setFormatter(3,"%d${context.getString(R.string.text_6567)}")

            setValue(1, TimeUtil.splitSeconds(seconds)[0])
            setValue(2, TimeUtil.splitSeconds(seconds)[1])
            setValue(3, TimeUtil.splitSeconds(seconds)[2])

            // toSeconds folds the three picked parts into one count, in the same unit as the
            // seconds parameter.
            setIMultiNumberPicker { array ->
                resultCallback(TimeUtil.toSeconds(array[0], array[1], array[2]))
            }
        }
    }
}
