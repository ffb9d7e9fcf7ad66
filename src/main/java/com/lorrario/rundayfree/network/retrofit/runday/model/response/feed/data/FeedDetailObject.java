/*
 * Carries the detail fields of one feed as plain values and lets them pass between Android
 * components as a Parcelable. CREATOR calls the Parcel constructor, which reads fields in exactly
 * the order writeToParcel writes them, so the two must change together. Several int fields act as
 * flags that getters turn into booleans, and isGuest combines two of them.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.feed.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class FeedDetailObject implements Parcelable {

    Date registDate;
    int FeedID;
    int makeUserID;
    String coverImage;
    String title;
    String content;
    String location1;
    int open;
    int autoJoin;
    int memberCount;
    int feedCount;
    int isJoin;
    int joinStatus;
    int isOwner;

    protected FeedDetailObject(Parcel in) {

        // The date travels as epoch milliseconds; writeToParcel calls getTime on registDate, so
        // the date must be non-null before the object is parceled.
        this.registDate = new Date(in.readLong());
        this.FeedID = in.readInt();
        this.makeUserID = in.readInt();

        this.coverImage = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.location1 = in.readString();
        this.open = in.readInt();
        this.autoJoin = in.readInt();
        this.memberCount = in.readInt();
        this.feedCount = in.readInt();
        this.isJoin = in.readInt();
        this.joinStatus = in.readInt();
        this.isOwner = in.readInt();

    }

    public boolean getAutoJoin() {
        // True when autoJoin is 0, the opposite of getIsJoin and getIsOwner, which return true for
        // 1.
        return this.autoJoin == 0 ? true : false;
    }

    public String getContent() {
        return this.content;
    }

    public String getCoverImage() {
        return this.coverImage;
    }

    public int getFeedCount() {
        return this.feedCount;
    }

    public int getFeedID() {
        return this.FeedID;
    }

    public boolean getIsJoin() {
        return isJoin == 1 ? true : false;
    }

    public boolean getIsOpen() {
        // Likewise true when open is 0; getOpen returns the raw int unchanged.
        return this.open == 0 ? true : false;
    }

    public boolean getIsOwner() {
        return this.isOwner == 1 ? true : false;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public String getLocation1() {
        return this.location1;
    }

    public int getMakeUserID() {
        return this.makeUserID;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getOpen() {
        return open;
    }

    public Date getRegistDate() {
        return this.registDate;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isGuest() {
        // Not a guest only if isJoin is 1 and joinStatus is 1; for example, isJoin 1 with
        // joinStatus 0 yields true, a guest.
        return !getIsJoin() || getJoinStatus() != 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Any reorder here must be matched in the Parcel constructor, or values are read back into
        // the wrong fields.
        dest.writeLong(this.registDate.getTime());
        dest.writeInt(this.FeedID);
        dest.writeInt(this.makeUserID);

        dest.writeString(this.coverImage);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.location1);
        dest.writeInt(this.open);
        dest.writeInt(this.autoJoin);
        dest.writeInt(this.memberCount);
        dest.writeInt(this.feedCount);
        dest.writeInt(this.isJoin);
        dest.writeInt(this.joinStatus);
        dest.writeInt(this.isOwner);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FeedDetailObject> CREATOR = new Parcelable.Creator<FeedDetailObject>() {
        @Override
        public FeedDetailObject createFromParcel(Parcel source) {
            return new FeedDetailObject(source);  //using parcelable constructor
        }

        @Override
        public FeedDetailObject[] newArray(int size) {
            return new FeedDetailObject[size];
        }
    };
}
