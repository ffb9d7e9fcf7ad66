/*
 * A parcelable pair of feed id and feed kind, which defaults to id -1 and FEED when built with no
 * arguments.
 */
package com.lorrario.rundayfree.ui.app.challenge.view.feed.model

import android.os.Parcel
import android.os.Parcelable

class BaseFeedData: Parcelable {
    var feedType : BaseFeedType = BaseFeedType.FEED
    var feedId = -1

    enum class BaseFeedType {
        FEED,
        CHALLENGE,
        CREW,
    }

    constructor()
    constructor(feedId: Int, feedType: BaseFeedType) : this() {
        this.feedType = feedType
        this.feedId = feedId
    }

    /**
     * Both feedId and feedType cross the parcel.
     */
    constructor(parcel: Parcel) : this() {
        feedId = parcel.readInt()
        // The kind travels as its ordinal and is read back by index into values(). Reads must
        // follow writeToParcel's order, id first.
        feedType = BaseFeedType.values()[parcel.readInt()]
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(feedId)
        parcel.writeInt(feedType.ordinal)
    }

    companion object CREATOR : Parcelable.Creator<BaseFeedData> {
        override fun createFromParcel(parcel: Parcel): BaseFeedData = BaseFeedData(parcel)

        override fun newArray(size: Int): Array<BaseFeedData?> = arrayOfNulls(size)
    }
}
