/*
 * Holds one crew's detail record and carries it between Android components as a Parcelable. The
 * protected constructor reads the fields back in exactly the order writeToParcel writes them, and
 * CREATOR is what Android calls to rebuild instances or arrays of them. Integer flags are stored
 * raw and turned into booleans by the getters, and isGuest combines the join flag with joinStatus.
 * The fields have no setters, so inside this class they are assigned only by the Parcel
 * constructor.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class CrewDetailObject implements Parcelable {

    Date registDate;
    int crewID;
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


    protected CrewDetailObject(Parcel in) {
        // The date travels as epoch milliseconds. Any change to this read order must be mirrored
        // in writeToParcel, or every later field is read from the wrong slot.
        registDate = new Date(in.readLong());
        crewID = in.readInt();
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

    public static final Creator<CrewDetailObject> CREATOR = new Creator<CrewDetailObject>() {
        @Override
        public CrewDetailObject createFromParcel(Parcel in) {
            return new CrewDetailObject(in);
        }

        @Override
        public CrewDetailObject[] newArray(int size) {
            return new CrewDetailObject[size];
        }
    };

    public Date getRegistDate() {
        return registDate;
    }

    public int getCrewID() {
        return crewID;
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
     * Returns true only when open is 0, so a value of 1 or any other number gives false.
     */
    public boolean getIsOpen() {
        boolean result = false;

        if (open == 0) {
            result = true;
        }
        return result;
    }

    /**
     * Follows the same rule as getIsOpen: true only when autoJoin equals 0.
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
     * Maps isJoin 1 to true and every other value, including 0 or 2, to false.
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
        // getTime is called without a check, so registDate must be non-null when the object is
        // written.
        dest.writeLong(registDate.getTime());
        dest.writeInt(crewID);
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
        // joinStatus 0 (pending) or 2 (released) still counts as a guest, and so does isJoin 0
        // whatever the status.
        if (!this.getIsJoin() || this.getJoinStatus() != 1) {
            return true;
        }
        return false;
    }
}
