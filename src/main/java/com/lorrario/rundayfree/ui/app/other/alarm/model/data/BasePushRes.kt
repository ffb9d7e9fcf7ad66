/*
 * Holds the fields of one push message and turns them into display text. getTitle and getContent
 * use the numeric type code to pick either a localized template or a raw text field, then fill
 * placeholders from nickname, crewTitle, msg, titleMsg or contentMsg. The object moves between
 * Android components as a Parcelable, and the Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Callers set the public fields, or unparcel an instance, before asking
 * for text, since both text methods only read state.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.model.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.lorrario.rundayfree.common.util.getLocalizedText

class BasePushRes() : Parcelable {

    /**
     * The type code selects the branch in both getContent and getTitle. Subtype is carried through
     * the parcel but neither text method reads it.
     */
    var type: Int = 0
    var subtype: Int = 0
    var crewTitle: String? = null
    var nickname: String? = null
    var msg: String? = null
    var crewID: Int = 0
    var feedID: Int = 0
    /**
     * Read only by isAutoJoin, where 0 means true.
     */
    var autoJoin: Int = 0
    var titleMsg: String? = null
    var contentMsg: String? = null
    var peldeDexID: Int = 0
    var title: String? = null
    var content: String? = null
    var businessID: Int = 0
    var planID: Int = 0
    var courseID: Int = 0
    var marathonID: Int = 0
    var competitionID: Int = 0
    // 이벤트
    var eventID: Int = 0
    // 챌린지 그룹
    var challengeGroupID: Int = 0
    // 챌린지 아이디
    var challengeID: Int = 0
    // 새 푸시 포맷 제목
    var subject: String? = null

    /**
     * Reads each field in the same sequence writeToParcel writes them. A field added to one side
     * must be added to the other at the same position, or every later value is read into the wrong
     * field.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        subtype = parcel.readInt()
        crewTitle = parcel.readString()
        nickname = parcel.readString()
        msg = parcel.readString()
        crewID = parcel.readInt()
        feedID = parcel.readInt()
        autoJoin = parcel.readInt()
        titleMsg = parcel.readString()
        contentMsg = parcel.readString()
        peldeDexID = parcel.readInt()
        title = parcel.readString()
        content = parcel.readString()
        businessID = parcel.readInt()
        planID = parcel.readInt()
        courseID = parcel.readInt()
        marathonID = parcel.readInt()
        competitionID = parcel.readInt()
        eventID = parcel.readInt()
        challengeGroupID = parcel.readInt()
        challengeID = parcel.readInt()
        subject = parcel.readString()
    }

    /**
     * Works in two passes: the when picks a base string, then a range check below replaces
     * nickname and crew placeholders for crew, workout and challenge codes. Codes that match no
     * branch fall back to the raw content field.
     */
    fun getContent(context: Context) : String? {
        var result: String? = null
        // 크루 관련
        when (type) {
            101 -> result = context.getLocalizedText(5415)
            // For example, type 102 with msg hi gives the localized text, a newline, then "hi" in
            // double quotes, and {13} and {64} are filled later in the crew pass.
            102 -> result = context.getLocalizedText(5416) + "\n\"$msg\""
            103 -> result = context.getLocalizedText(5417) + "\n\"$msg\""
            104 -> result = context.getLocalizedText(5418)
            105 -> result = context.getLocalizedText(5419)
            106 -> result = context.getLocalizedText(5420)
            107 -> result = context.getLocalizedText(5421)
            108 -> result = context.getLocalizedText(5422)

            // 운동 관련
            201 -> result = context.getLocalizedText(5458)
            202 -> result = context.getLocalizedText(100207)
            203 -> result = context.getLocalizedText(100204)
            204 -> result = context.getLocalizedText(100205)
            205 -> result = context.getLocalizedText(100200)
            // A null contentMsg empties the {77} placeholder, and msg is appended after a newline.
            301 -> result = context.getLocalizedText(5456).replace("{77}", contentMsg ?: "") + "\n" + msg
            302 -> result = context.getLocalizedText(5457).replace("{78}", contentMsg ?: "") + "\n" + msg

            // 이벤트
            501,502,503,504 -> result = content

            // 챌린지
            701,702,703,704,705,706,707,708,709,711,712,713,714,715,716,717,718,719,
            720,721,722,723,724,725,726,727,728,729-> result = content
            730 -> result = context.getLocalizedText(6585)
            731 -> result = context.getLocalizedText(6586)
            732 -> result = context.getLocalizedText(6587)
            733 -> result = context.getLocalizedText(6588)
            734 -> result = context.getLocalizedText(6589)
            735 -> result = context.getLocalizedText(6590)
            736 -> result = context.getLocalizedText(6591)
            737 -> result = context.getLocalizedText(6592)
            738 -> result = context.getLocalizedText(6548)

            // 스마트 트레이닝 스케줄
            801 -> result = context.getLocalizedText(6306)
            802 -> result = context.getLocalizedText(6307)
            // Types 803 and 806 require a non-null nickname, since the !! throws a
            // NullPointerException otherwise.
            803 -> result = context.getLocalizedText(6308).replace("{194}", nickname!!)
            804 -> result = context.getLocalizedText(6309)
            805 -> result = context.getLocalizedText(6310)
            806 -> result = context.getLocalizedText(6311).replace("{195}", nickname!!)
            807 -> result = context.getLocalizedText(6312)
            808 -> result = context.getLocalizedText(6313)
            809 -> result = context.getLocalizedText(6314)

            else -> result = content
        }

        // The !! here means result must be non-null for every code in these ranges. Type 109 and
        // unlisted 7xx codes get content from the else or raw branches, so their content must be
        // set.
        if (type in 101..109) {   // 크루 관련
            return result!!.replace("{13}", nickname?:"").replace("{64}", crewTitle?:"")
        } else if (type in 201 .. 205) {  // 운동 관련
            return result!!.replace("{13}", nickname?:"")
        } else if (type in 701 .. 799) {  // 챌린지 관련
            // Both {0} and {1} receive the nickname.
            return result!!.replace("{0}", nickname?:"").replace("{1}", nickname?:"")
        }
        // 기타
        return result
    }

    /**
     * Resolves the heading separately from getContent, so one type code can take a raw field for
     * one part and a localized template for the other.
     */
    fun getTitle(context: Context) : String? {
        var title: String? = null
        when (type) {
            // Crew codes 101 to 109 show the crew title unchanged.
            101, 102, 103,104,105,106,107,108,109-> title = crewTitle
            201 -> title = context.getLocalizedText(5451)
            202 -> title = context.getLocalizedText(5452)
            203 -> title = context.getLocalizedText(5453)
            204 -> title = context.getLocalizedText(5455)
            205 -> title = context.getLocalizedText(5454)
            301 -> title = context.getLocalizedText(5449).replace("{76}", titleMsg ?: "")
            302 -> title = context.getLocalizedText(5450)
            303 -> title = titleMsg
            501,502,503,504 -> title = this.title
            // These codes are matched before the 701..799 range below, so they use the title field
            // while the other challenge codes use subject.
            710,720,721,722,723,724,734 -> title = this.title
            // 그 외 챌린지는 subject 사용
            in 701..799 -> title = subject

            801 -> title = context.getLocalizedText(6297)
            802 -> title = context.getLocalizedText(6298)
            803 -> title = context.getLocalizedText(6299)
            804 -> title = context.getLocalizedText(6300)
            // Type 805 requires a non-null nickname, since the !! throws otherwise.
            805 -> title = context.getLocalizedText(6301).replace("{193}", nickname!!)
            806 -> title = context.getLocalizedText(6302)
            807 -> title = context.getLocalizedText(6303)
            808 -> title = context.getLocalizedText(6304)
            809 -> title = context.getLocalizedText(6305)
            else -> title = this.title
        }


        return title
    }

    /**
     * Returns true only when autoJoin is exactly 0, and false for any other value.
     */
    fun isAutoJoin() : Boolean {
        return autoJoin == 0
    }

    /**
     * Static factory Android uses to rebuild instances, delegating to the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<BasePushRes> {
        override fun createFromParcel(parcel: Parcel): BasePushRes {
            return BasePushRes(parcel)
        }

        override fun newArray(size: Int): Array<BasePushRes?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order defines the parcel layout the Parcel constructor reads back, with ints and
     * nullable strings interleaved. Reordering either side corrupts every field after the change.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.type)
        dest.writeInt(this.subtype)
        dest.writeString(this.crewTitle)
        dest.writeString(this.nickname)
        dest.writeString(this.msg)
        dest.writeInt(this.crewID)
        dest.writeInt(this.feedID)
        dest.writeInt(this.autoJoin)
        dest.writeString(this.titleMsg)
        dest.writeString(this.contentMsg)
        dest.writeInt(this.peldeDexID)
        dest.writeString(this.title)
        dest.writeString(this.content)
        dest.writeInt(this.businessID)
        dest.writeInt(this.planID)
        dest.writeInt(this.courseID)
        dest.writeInt(this.marathonID)
        dest.writeInt(this.competitionID)
        dest.writeInt(this.eventID)
        dest.writeInt(this.challengeGroupID)
        dest.writeInt(this.challengeID)
        dest.writeString(this.subject)
    }
}
