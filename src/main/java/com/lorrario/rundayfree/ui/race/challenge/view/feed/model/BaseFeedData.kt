/*
 * Carries a feed id and a feed type through a Parcel, defaulting to -1 and FEED when built with no
 * arguments.
 */
package com.lorrario.rundayfree.ui.race.challenge.view.feed.model

import android.os.Parcel
import android.os.Parcelable

class BaseFeedData() : Parcelable {


    var feedType : BaseFeedType = BaseFeedType.FEED
    var feedId : Int = -1

    constructor(feedId: Int, feedType: BaseFeedType) : this() {
        this.feedType = feedType
        this.feedId = feedId
    }


    constructor(parcel: Parcel) : this() {
        feedId = parcel.readInt()
        // Fields are read in the order writeToParcel writes them, and the type is restored from
        // its ordinal, so CREW travels as 2. Reordering the enum changes that mapping, and an
        // ordinal out of range throws.
        feedType = BaseFeedType.values()[parcel.readInt()]
    }

    /**
     * Both feedId and feedType are written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(feedId)
        parcel.writeInt(feedType.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static field that the Android Parcelable API looks
     * up.
     */
    companion object CREATOR : Parcelable.Creator<BaseFeedData> {
        override fun createFromParcel(parcel: Parcel): BaseFeedData {
            return BaseFeedData(parcel)
        }

        override fun newArray(size: Int): Array<BaseFeedData?> {
            return arrayOfNulls(size)
        }
    }

    enum class BaseFeedType{
        FEED,CHALLENGE,CREW
    }
}
