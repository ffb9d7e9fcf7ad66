/*
 * Bundles the data needed to set up a room as a Parcelable, so it can travel between Android
 * components. writeToParcel and Creator.createFromParcel must stay mirror images, because fields
 * are written and read in one fixed order with no names. Each list is preceded by its size so the
 * reader knows how many member records or keyword ids to consume. Times travel as raw Long values,
 * and keywords travel as ids rather than items. The companion CREATOR field is what the Parcelable
 * mechanism looks up when rebuilding an instance.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.room

import android.os.Parcel
import android.os.Parcelable
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model.ResSocketRoomUser

data class RoomData(
    val roomId: Int,
    val title: String,
    val hostId: Int,
    val myId: Int,
    val members: List<ResSocketRoomUser>,
    val planId: Int,
    val courseId: Int,
    val roomExerciseTypeNum: Int,
    val keywords: List<Int>,
    val exerciseStartTimeMilli: Long,
    val serverTimeMilli: Long
): Parcelable {
    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(roomId)
        out.writeString(title)
        out.writeInt(hostId)
        out.writeInt(myId)
        // The size prefix tells createFromParcel how many ResSocketRoomUser records follow. Two
        // members write 2 and then two user records.
        out.writeInt(members.size)
        members.forEach { user ->
            user.writeToParcel(out, flags)
        }
        out.writeInt(planId)
        out.writeInt(courseId)
        out.writeInt(roomExerciseTypeNum)
        // Keyword ids use the same count-then-items layout, so [5, 7] writes 2, 5, 7.
        out.writeInt(keywords.size)
        keywords.forEach { id ->
            out.writeInt(id)
        }
        out.writeLong(exerciseStartTimeMilli)
        out.writeLong(serverTimeMilli)
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Reordering or adding a field on
     * one side only shifts every later read onto the wrong bytes.
     */
    class Creator : Parcelable.Creator<RoomData> {
        override fun createFromParcel(parcel: Parcel): RoomData {
            val roomId = parcel.readInt()
            // readString may return null, and a null title then makes the !! below throw
            // NullPointerException.
            val title = parcel.readString()
            val hostId = parcel.readInt()
            val myId = parcel.readInt()
            val membersSize = parcel.readInt()
            val members = mutableListOf<ResSocketRoomUser>()
            repeat(membersSize) {
                members.add(
                    ResSocketRoomUser.CREATOR.createFromParcel(parcel)
                )
            }
            val planId = parcel.readInt()
            val courseId = parcel.readInt()
            val roomExerciseTypeNum = parcel.readInt()
            val keywordsSize = parcel.readInt()
            val keywords = mutableListOf<Int>()
            repeat(keywordsSize) {
                keywords.add(parcel.readInt())
            }
            val exerciseStartTime = parcel.readLong()
            val serverTime = parcel.readLong()
            return RoomData(
                roomId = roomId,
                title = title!!,
                hostId = hostId,
                myId = myId,
                members = members,
                planId = planId,
                courseId = courseId,
                roomExerciseTypeNum = roomExerciseTypeNum,
                keywords = keywords,
                exerciseStartTimeMilli = exerciseStartTime,
                serverTimeMilli = serverTime
            )
        }

        override fun newArray(size: Int): Array<RoomData?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR = Creator()
    }
}
