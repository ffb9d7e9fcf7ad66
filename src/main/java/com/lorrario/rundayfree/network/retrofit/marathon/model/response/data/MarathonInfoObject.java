/*
 * Holds a marathon's ID, name, distance, time window, notice and terms URLs, check time, counts
 * and start and host types, and can be passed between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order to rebuild a copy.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class MarathonInfoObject implements Parcelable {
    int marathonID;
    String name;
    float distance;
    Date startTime;
    Date endTime;
    String noticeUrl;
    String termsUrl;
    Date checkTime;
    int applyCount;
    int readyCount;

    int startType;
    int hostType;

    public int getApplyCount() {
        return applyCount;
    }

    public Date getCheckTime() {
        return checkTime;
    }

    public float getDistance() {
        return distance;
    }

    public Date getEndTime() {
        return endTime;
    }

    public int getHostType() {
        return hostType;
    }

    public int getMarathonID() {
        return marathonID;
    }

    public String getName() {
        return name;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public int getReadyCount() {
        return readyCount;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getStartType() {
        return startType;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for field
        // and type for type; reordering one side shifts every later value.
        dest.writeInt(this.marathonID);
        dest.writeString(this.name);
        dest.writeFloat(this.distance);
        // startTime, endTime and checkTime must be non-null because getTime() is called on each;
        // every Date travels as epoch milliseconds, so a start time of 1000 ms is written as the
        // long 1000.
        dest.writeLong(this.startTime.getTime());
        dest.writeLong(this.endTime.getTime());
        dest.writeString(this.noticeUrl);
        dest.writeString(this.termsUrl);
        dest.writeLong(this.checkTime.getTime());
        dest.writeInt(this.applyCount);
        dest.writeInt(this.readyCount);
        dest.writeInt(this.startType);
        dest.writeInt(this.hostType);
    }

    @SuppressWarnings("WeakerAccess")
    protected MarathonInfoObject(Parcel in) {
        this.marathonID = in.readInt();
        this.name = in.readString();
        this.distance = in.readFloat();
        // Each Date is rebuilt as a new object from its stored milliseconds, so the copy holds
        // equal but separate Date instances.
        this.startTime = new Date(in.readLong());
        this.endTime = new Date(in.readLong());
        this.noticeUrl = in.readString();
        this.termsUrl = in.readString();
        this.checkTime = new Date(in.readLong());
        this.applyCount = in.readInt();
        this.readyCount = in.readInt();
        this.startType = in.readInt();
        this.hostType = in.readInt();
    }

    /**
     * Android's Parcel unmarshalling looks up this public static CREATOR field to build single
     * instances and typed arrays.
     */
    public static final Parcelable.Creator<MarathonInfoObject> CREATOR = new Parcelable.Creator<MarathonInfoObject>() {
        @Override
        public MarathonInfoObject createFromParcel(Parcel source) {
            return new MarathonInfoObject(source);
        }

        @Override
        public MarathonInfoObject[] newArray(int size) {
            return new MarathonInfoObject[size];
        }
    };
}
