/*
 * Holds a detail record with the same field layout and Parcel handling as CrewDetailObject, except
 * that the identifier field is named FeedID. The protected constructor and writeToParcel share one
 * field order, and CREATOR rebuilds instances from a Parcel. The getters turn the raw int flags
 * into booleans, and isGuest derives guest status from isJoin and joinStatus. No setters exist, so
 * inside this class the fields are assigned only from a Parcel.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.feed.data;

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

    int open; // 공개 여부
    int autoJoin; // 팀원 자동 가입 여부
    int memberCount;
    int feedCount;

    int isJoin;
    int joinStatus; // 크루 가입 상태 0: 가입 대기 , 1:  가입 완료, 2: 방출
    int isOwner;


    protected FeedDetailObject(Parcel in) {
        // The date arrives as epoch milliseconds. This read sequence must stay aligned with
        // writeToParcel, because shifting one read misreads every field after it.
        registDate = new Date(in.readLong());
        FeedID = in.readInt();
        makeUserID = in.readInt();
        coverImage = in.readString();
        title = in.readString();
        content = in.readString();
        location1 = in.readString();
        open = in.readInt();
        autoJoin = in.readInt();
        memberCount = in.readInt();
        feedCount = in.readInt();
        isJoin = in.readInt();
        joinStatus = in.readInt();
        isOwner = in.readInt();
    }

    public static final Creator<FeedDetailObject> CREATOR = new Creator<FeedDetailObject>() {
        @Override
        public FeedDetailObject createFromParcel(Parcel in) {
            return new FeedDetailObject(in);
        }

        @Override
        public FeedDetailObject[] newArray(int size) {
            return new FeedDetailObject[size];
        }
    };

    public Date getRegistDate() {
        return registDate;
    }

    public int getFeedID() {
        return FeedID;
    }

    public int getMakeUserID() {
        return makeUserID;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLocation1() {
        return location1;
    }

    public int getOpen() {
        return open;
    }

    /**
     * Returns true only for open equal to 0. A value of 1 or any other number gives false.
     */
    public boolean getIsOpen() {
        boolean result = false;

        if (open == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Uses the same zero-means-true rule as getIsOpen, applied to autoJoin.
     */
    public boolean getAutoJoin() {
        boolean result = false;

        if (autoJoin == 0) {
            result = true;
        }
        return result;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getFeedCount() {
        return feedCount;
    }

    /**
     * Only isJoin equal to 1 yields true.
     */
    public boolean getIsJoin() {
        boolean result;

        if (isJoin == 1) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public boolean getIsOwner() {
        boolean result;

        if (isOwner == 1) {
            result = true;
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // registDate is dereferenced here, so it must be non-null before the object is parceled.
        dest.writeLong(registDate.getTime());
        dest.writeInt(FeedID);
        dest.writeInt(makeUserID);
        dest.writeString(coverImage);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(location1);
        dest.writeInt(open);
        dest.writeInt(autoJoin);
        dest.writeInt(memberCount);
        dest.writeInt(feedCount);
        dest.writeInt(isJoin);
        dest.writeInt(joinStatus);
        dest.writeInt(isOwner);
    }


    // Guest 여부.
    // 크루 가입 완료한 회원은 -> Guest X
    // 크루 강제 퇴출 (방출) 된 회원 들어옴.
    public boolean isGuest() {
        // Returns false only when isJoin is 1 and joinStatus is 1. For example, isJoin 1 with
        // joinStatus 2 (released) returns true, as does isJoin 0 with any status.
        if (!this.getIsJoin() || this.getJoinStatus() != 1) {
            return true;
        }
        return false;
    }
}
