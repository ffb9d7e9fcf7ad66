/*
 * Room member model that Gson fills from socket JSON and that Android can pass between components
 * as a Parcelable; writeToParcel and Creator must keep the same field order.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.data.socket.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ResSocketRoomUser(
    @SerializedName("userId")
    val userId: Int,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("profileImage")
    val imageUrl: String?,
    @SerializedName("gender")
    val gender: Int,
    @SerializedName("mode")
    val mode: Int
) : Parcelable {
    /**
     * Android finds this static CREATOR field, exposed to Java by JvmField, when rebuilding
     * instances from a Parcel.
     */
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResSocketRoomUser> = Creator()
    }

    class Creator : Parcelable.Creator<ResSocketRoomUser> {
        /**
         * Reads values in exactly the order writeToParcel writes them; nickname is asserted
         * non-null, so a null there throws, while imageUrl may stay null.
         */
        override fun createFromParcel(parcel: Parcel): ResSocketRoomUser {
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

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(userId)
        dest.writeString(nickname)
        dest.writeString(imageUrl)
        dest.writeInt(gender)
        dest.writeInt(mode)
    }
}
