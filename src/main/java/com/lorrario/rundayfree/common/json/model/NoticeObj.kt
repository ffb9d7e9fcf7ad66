/*
 * Holds a notice's title, message and start and end timestamps as strings, and derives display
 * text and visibility from them. The display getters and isNoticePopUp both first pass the raw
 * string through DateTimeUtils.shiftDateString with the yyyy-MM-dd'T'HH:mm:ss pattern.
 */
package com.lorrario.rundayfree.common.json.model

import com.lorrario.rundayfree.common.dialog.spinnerdatepicker.DateTimeUtils
import com.lorrario.rundayfree.common.util.AppUtil
import logging.Logger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class NoticeObj {
    var message: String? = null
    var title: String? = null
    var strDate: String? = null
    var endDate: String? = null

    /**
     * Reformats the shifted start time into a 12-hour form with the AM/PM marker before the hour;
     * endTime does the same for endDate.
     */
    val strTime: String
        get() {
            var formatDate = DateTimeUtils.shiftDateString(strDate, "yyyy-MM-dd'T'HH:mm:ss")
            formatDate = AppUtil.convertDateFormat(
                formatDate,
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd a hh:mm"
            )
            return formatDate
        }

    val endTime: String
        get() {
            var formatDate = DateTimeUtils.shiftDateString(endDate, "yyyy-MM-dd'T'HH:mm:ss")
            formatDate = AppUtil.convertDateFormat(
                formatDate,
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd a hh:mm"
            )
            return formatDate
        }

    /**
     * Parses using the default locale and time zone. A malformed string prints its stack trace and
     * yields null instead of throwing.
     */
    fun getTime(strDate: String): Date? {
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        var resultTime: Date? = null
        try {
            resultTime = sdf.parse(strDate)
        } catch (ex: ParseException) {
            ex.printStackTrace()
        }

        return resultTime
    }

    fun isNoticePopUp(): Boolean {
        val currentTime = Date()

        // These locals are Dates that shadow the String properties strTime and endTime.
        val strTime = getTime(
            DateTimeUtils.shiftDateString(
                strDate,
                "yyyy-MM-dd'T'HH:mm:ss"
            )
        )
        val endTime = getTime(
            DateTimeUtils.shiftDateString(
                endDate,
                "yyyy-MM-dd'T'HH:mm:ss"
            )
        )

        if (strTime == null || endTime == null) return false
        Logger.log("isNoticePopUp strTime : $strTime" + currentTime.after(strTime))
        Logger.log("isNoticePopUp endTime : $endTime" + currentTime.before(endTime))

        // Both bounds are exclusive, and a failed parse of either date has already returned false
        // above.
        return currentTime.after(strTime) && currentTime.before(endTime)
    }
}
