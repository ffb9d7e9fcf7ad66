/*
 * Holds the fields of a push notification and turns them into display text. getContent and
 * getTitle pick a string resource or a raw field by the numeric type, and fill in placeholders
 * from nickname, crewTitle, msg, contentMsg or titleMsg. The class is Parcelable, and its Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.data

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.lorrario.rundayfree.R

class BasePushRes() : Parcelable
{
    // Android finds the Parcelable factory through this companion named CREATOR; newArray gives an
    // array filled with nulls.
    companion object CREATOR : Parcelable.Creator<BasePushRes> {
        override fun createFromParcel(parcel: Parcel): BasePushRes {
            return BasePushRes(parcel)
        }

        override fun newArray(size: Int): Array<BasePushRes?> {
            return arrayOfNulls(size)
        }
    }

    var peldeDexID = 0

    var type = 0
    var subtype = 0
    var crewTitle: String? = null
    var nickname: String? = null
    var msg: String? = null
    var crewID: Int = 0
    var feedID: Int = 0
    var autoJoin = 0
    var titleMsg: String? = null
    var contentMsg: String? = null
    var title: String? = null
    var content: String? = null
    var businessID: Int = 0
    var planID: Int = 0
    var courseID: Int = 0
    var marathonID: Int = 0
    var competitionID: Int = 0
    var eventID: Int = 0
    var challengeGroupID: Int = 0
    var challengeID: Int = 0
    var subject: String? = null

    fun isAutoJoin() = autoJoin == 0

    // First picks a text by type, then fills placeholders only for types 101–109, 201–205 and
    // 701–799; 301 and 302 fill theirs inline, and any unmatched type returns content as is.
    fun getContent(context: Context): String? {
        var ret: String?

        ret = when{
            type == 101 -> context.getString(R.string.text_5415)
            // For 102 and 103 the quoted msg goes on a second line; a null msg is written as the
            // text null by the string template.
            type == 102 -> "${context.getString(R.string.text_5416)}\n\"${msg}\""
            type == 103 -> "${context.getString(R.string.text_5417)}\n\"${msg}\""
            type == 104 -> context.getString(R.string.text_5418)
            type == 105 -> context.getString(R.string.text_5419)
            type == 106 -> context.getString(R.string.text_5420)
            type == 107 -> context.getString(R.string.text_5421)
            type == 108 -> context.getString(R.string.text_5422)
            type == 109 -> content
            type == 201 -> context.getString(R.string.text_5458)
            type == 202 -> context.getString(R.string.text_100207)
            type == 203 -> context.getString(R.string.text_100204)
            type == 204 -> context.getString(R.string.text_100205)
            type == 205 -> context.getString(R.string.text_100200)
            // Type 301 puts contentMsg (empty if null) in place of {77}, then adds msg on a new
            // line; 302 does the same with {78}.
            type == 301 -> "${context.getString(R.string.text_5456).replace("{77}", contentMsg?:"")}\n${msg}"
            type == 302 -> "${context.getString(R.string.text_5457).replace("{78}", contentMsg?:"")}\n${msg}"
            type in 501..504 -> content

            // Inside 701–799 only 730–738 map to resources, so for example 740 falls back to
            // content.
            type in 701..799 ->
            {
                when{
                    type == 730 -> context.getString(R.string.text_6585)
                    type == 731 -> context.getString(R.string.text_6586)
                    type == 732 -> context.getString(R.string.text_6587)
                    type == 733 -> context.getString(R.string.text_6588)
                    type == 734 -> context.getString(R.string.text_6589)
                    type == 735 -> context.getString(R.string.text_6590)
                    type == 736 -> context.getString(R.string.text_6591)
                    type == 737 -> context.getString(R.string.text_6592)
                    type == 738 -> context.getString(R.string.text_6548)
                    else -> content
                }
            }

            type == 801 -> context.getString(R.string.text_6306)
            type == 802 -> context.getString(R.string.text_6307)
            // Types 803 and 806 need a non-null nickname; a null one throws NullPointerException
            // here.
            type == 803 -> context.getString(R.string.text_6308).replace("{194}", nickname!!, false)
            type == 804 -> context.getString(R.string.text_6309)
            type == 805 -> context.getString(R.string.text_6310)
            type == 806 -> context.getString(R.string.text_6311).replace("{195}", nickname!!, false)
            type == 807 -> context.getString(R.string.text_6312)
            type == 808 -> context.getString(R.string.text_6313)
            type == 809 -> context.getString(R.string.text_6314)
            else -> content
        }

        // Fill in the placeholders for the message groups that carry them
        if(type in 101..109){
            ret = ret!!.replace("{13}", nickname?:"", false)
            ret = ret.replace("{64}", crewTitle?:"", false)
        }else if(type in 201..205){
            ret = ret!!.replace("{13}", nickname?:"", false)
        }else if(type in 701..799){
            // Both {0} and {1} take the nickname in this group.
            ret = ret!!.replace("{0}", nickname?:"", false)
            ret = ret.replace("{1}", nickname?:"", false)
        }

        return ret
    }

    // Like getContent but with no second pass: the placeholders {76} and {193} are filled inline,
    // and unmatched types return title.
    fun getTitle(context: Context): String? {
        val ret = when{
            type in 101..109 -> crewTitle

            type == 201 -> context.getString(R.string.text_5451)
            type == 202 -> context.getString(R.string.text_5452)
            type == 203 -> context.getString(R.string.text_5453)
            type == 204 -> context.getString(R.string.text_5455)
            type == 205 -> context.getString(R.string.text_5454)

            type == 301 -> context.getString(R.string.text_5449).replace("{76}", titleMsg?:"")
            type == 302 -> context.getString(R.string.text_5450)
            type == 303 -> titleMsg

            type in 501..504 -> title

            type in 701..799 ->
            {
                // In 701–799 only 710, 734 and 720–724 use title; every other type in that range
                // uses subject.
                if ((type == 710) || (type == 734)) title
                else if (type in 720..724) title
                else subject
            }

            type == 801 -> context.getString(R.string.text_6297)
            type == 802 -> context.getString(R.string.text_6298)
            type == 803 -> context.getString(R.string.text_6299)
            type == 804 -> context.getString(R.string.text_6300)
            // Type 805 needs a non-null nickname, or this throws NullPointerException.
            type == 805 -> context.getString(R.string.text_6301).replace("{193}", nickname!!, false)
            type == 806 -> context.getString(R.string.text_6302)
            type == 807 -> context.getString(R.string.text_6303)
            type == 808 -> context.getString(R.string.text_6304)
            type == 809 -> context.getString(R.string.text_6305)

            else -> title
        }
        return ret
    }

    // Reads fields in exactly the order writeToParcel writes them, so a field added to one must be
    // added at the same place in the other.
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

    // writeString accepts null, and readString gives that null back, so the nullable strings come
    // back as they were.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(type)
            writeInt(subtype)
            writeString(crewTitle)
            writeString(nickname)
            writeString(msg)
            writeInt(crewID)
            writeInt(feedID)
            writeInt(autoJoin)
            writeString(titleMsg)
            writeString(contentMsg)
            writeString(title)
            writeString(content)
            writeInt(businessID)
            writeInt(planID)
            writeInt(courseID)
            writeInt(marathonID)
            writeInt(competitionID)
            writeInt(eventID)
            writeInt(challengeGroupID)
            writeInt(challengeID)
            writeString(subject)
        }
    }

    // 0 marks that the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }
}
