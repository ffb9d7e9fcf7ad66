/*
 * Holds a notice's title, message and start and end date strings, and derives display strings and
 * whether the notice should be shown now. Each date is first normalised by
 * DateConverter.convertDateString to the yyyy-MM-dd'T'HH:mm:ss pattern. It is then either
 * reformatted for display or parsed into a Date by getTime.
 */
package com.lorrario.rundayfree.json.model

import com.lorrario.rundayfree.dialog.spinnerdatepicker.DateConverter
import com.lorrario.rundayfree.util.LogUtil
import com.lorrario.rundayfree.util.TimeUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class NoticeObj {

    /** 제목  */
    var title: String? = null
    /** 시작 시간 */
    var strDate: String? = null
    /** 종료 시간 */
    var endDate: String? = null
    /** 메세지  */
    var message: String? = null

    /**
     * Reformats the normalised start date into a 12-hour display pattern with an AM/PM marker;
     * endTime does the same for endDate.
     */
    val strTime: String
        get() {
            var convertStrDate: String? = null
            val formatString = "yyyy-MM-dd'T'HH:mm:ss"
            convertStrDate = DateConverter.convertDateString(strDate, formatString)

            return TimeUtil.dateFormatChange(convertStrDate, formatString, "yyyy-MM-dd a hh:mm")
        }

    val endTime: String
        get() {
            var convertStrDate: String? = null
            val formatString = "yyyy-MM-dd'T'HH:mm:ss"
            convertStrDate = DateConverter.convertDateString(endDate, formatString)
            return TimeUtil.dateFormatChange(convertStrDate, formatString, "yyyy-MM-dd a hh:mm")
        }

    fun getTime(dateString: String?): Date? {
        var date: Date? = null
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        try {
            // A string that does not match the pattern raises ParseException, which is printed and
            // leaves date null for the caller.
            date = format.parse(dateString)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        return date
    }

    val isNoticePopUp: Boolean
        get() {
            val systemDate = Date()
            val startTime = getTime(DateConverter.convertDateString(strDate, "yyyy-MM-dd'T'HH:mm:ss"))
            val endTime = getTime(DateConverter.convertDateString(endDate, "yyyy-MM-dd'T'HH:mm:ss"))
            if (startTime == null || endTime == null) {
                return false
            }

            LogUtil.log("isNoticePopUp strTime : $startTime" + systemDate.after(startTime))
            LogUtil.log("isNoticePopUp endTime : $endTime" + systemDate.before(endTime))
            // Both comparisons are strict, so the notice shows only between the two instants and
            // not at exactly the start or end. If either date failed to parse, the getter has
            // already returned false above.
            return if (systemDate.after(startTime) && systemDate.before(endTime)) {
                true
            } else {
                false
            }
        }
}
