package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import android.os.Parcel
import android.os.Parcelable

import b6.c_2

data class ResSocketRoomUser(
    @c_2("userId")
    val userId: Int,
    @c_2("nickname")
    val nickname: String,
    @c_2("profileImage")
    val imageUrl: String?,
    @c_2("gender")
    val gender: Int,
    @c_2("mode")
    val mode: Int
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResSocketRoomUser> = Creator()
    }

    class Creator : Parcelable.Creator<ResSocketRoomUser> {
        override fun createFromParcel(parcel: Parcel): ResSocketRoomUser {
            // Reads must follow writeToParcel's order exactly: userId, nickname, imageUrl, gender,
            // mode.
            return ResSocketRoomUser(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ResSocketRoomUser?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the parcel format; change it only together with createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userId)
        dest.writeString(nickname)
        dest.writeString(imageUrl)
        dest.writeInt(gender)
        dest.writeInt(mode)
    }
}
