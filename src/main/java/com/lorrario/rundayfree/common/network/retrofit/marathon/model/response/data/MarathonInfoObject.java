/*
 * Marathon details (name, distance, three times, two URLs, counts and two type codes) that Android
 * components can pass as a Parcelable. CREATOR rebuilds an instance through the protected
 * constructor, which reads values in exactly the order writeToParcel writes them. Dates travel as
 * epoch milliseconds, and every field is read-only through its getter.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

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

    /**
     * Reads must mirror writeToParcel field for field. Swapping two reads, such as applyCount and
     * readyCount, would silently exchange their values, because both are ints and the Parcel
     * cannot tell them apart.
     */
    protected MarathonInfoObject(Parcel parcel) {
        marathonID = parcel.readInt();
        name = parcel.readString();
        distance = parcel.readFloat();
        // Each Date is rebuilt from a long, so a startTime written as 1000 ms comes back as new
        // Date(1000), which equals the original.
        startTime = new Date(parcel.readLong());
        endTime = new Date(parcel.readLong());
        noticeUrl = parcel.readString();
        termsUrl = parcel.readString();
        checkTime = new Date(parcel.readLong());
        applyCount = parcel.readInt();
        readyCount = parcel.readInt();
        startType = parcel.readInt();
        hostType = parcel.readInt();
    }
    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray only allocates an
     * empty array of the requested size.
     */
    public static final Creator<MarathonInfoObject> CREATOR = new Creator<MarathonInfoObject>() {
        @Override
        public MarathonInfoObject createFromParcel(Parcel in) {
            return new MarathonInfoObject(in);
        }

        @Override
        public MarathonInfoObject[] newArray(int size) {
            return new MarathonInfoObject[size];
        }
    };
    public String getName() {
        return name;
    }
    public float getDistance() {
        return distance;
    }
    public Date getEndTime() {
        return endTime;
    }
    public Date getCheckTime() {
        return checkTime;
    }
    public int getApplyCount() {
        return applyCount;
    }
    public int getReadyCount() {
        return readyCount;
    }
    public Date getStartTime() {
        return startTime;
    }
    public int getMarathonID() {
        return marathonID;
    }
    public String getNoticeUrl() {
        return noticeUrl;
    }
    public String getTermsUrl() {
        return termsUrl;
    }
    public int getStartType() {
        return startType;
    }
    public int getHostType() {
        return hostType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(marathonID);
        dest.writeString(name);
        dest.writeFloat(distance);
        // getTime() is called on startTime, endTime and checkTime, so all three must be non-null
        // before writing.
        dest.writeLong(startTime.getTime());
        dest.writeLong(endTime.getTime());
        dest.writeString(noticeUrl);
        dest.writeString(termsUrl);
        dest.writeLong(checkTime.getTime());
        dest.writeInt(applyCount);
        dest.writeInt(readyCount);
        dest.writeInt(startType);
        dest.writeInt(hostType);
    }
}
