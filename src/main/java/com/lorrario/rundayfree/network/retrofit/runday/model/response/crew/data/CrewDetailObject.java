package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Crew 상세정보를 담은 Object 입니다.
 */

public class CrewDetailObject implements Parcelable {

    /**
     * These fields go through a Parcel in a fixed order. A new field must go at the same position
     * in both the Parcel constructor and writeToParcel.
     */
    Date registDate;
    int crewID, makeUserID;
    String coverImage, title, content, location1;
    int open, autoJoin, memberCount, feedCount;
    int isJoin, joinStatus, isOwner;


    /**
     * 비공개 여부를 Receive 하는 Method
     *
     * @return 공개 : true, 비공개 : false
     */
    public boolean getIsOpen() {
        // This flag is inverted: 0 means open, and any other value means private.
        return open == 0;
    }

    /**
     * 자동가입한 크루인지 아닌지에 대한 여부를 리턴하는 Method
     *
     * @return 자동가입 : true, 수동가입 : false
     */
    public boolean getAutoJoin() {
        // This flag is inverted like open: 0 means automatic join, and any other value means
        // manual join.
        return autoJoin == 0;
    }

    /**
     * 해당 멤버의 가입 상태를 Receive 하는 Method
     *
     * @return 가입 여부 : boolean
     */
    public boolean getIsJoin() {
        return isJoin == 1;
    }

    /**
     * 크루의 주인 여부를 Receive 하는 Method
     *
     * @return Owner : true, Others : false
     */
    public boolean getIsOwner() {
        return isOwner == 1;
    }

    /**
     * Crew 에 대한 가입 상태를 Receive 하는 Method
     *
     * @return 가입 상태 : int, 1 : Member
     */
    public int getJoinStatus() {
        return joinStatus;
    }

    /**
     * 크루에 대한 Info 에 Host 가 접근할 수 있는지 아닌지에 대한 여부를 리턴하는 Method
     *
     * @return 가입하지 않았거나 가입 상태가 Member 가 아니면 true, 아니면 false
     */
    public boolean isGuest() {
        // The user is a non-guest only when isJoin is 1 and joinStatus is 1. For example, isJoin 1
        // with joinStatus 0 is still a guest.
        return !getIsJoin() || getJoinStatus() != 1;
    }

    /**
     * 크루 등록 일자를 Receive 하는 Method
     *
     * @return 크루 등록 일자 : Date
     */
    public Date getRegistDate() {
        return registDate;
    }

    /**
     * Crew ID 정보를 Receive 하는 Method
     *
     * @return 크루 ID : int
     */
    public int getCrewID() {
        return crewID;
    }

    /**
     * Crew 생성 User ID 를 Receive 하는 Method
     *
     * @return 크루 생성 User ID : int
     */
    public int getMakeUserID() {
        return makeUserID;
    }

    /**
     * Crew Cover Image 정보를 Receive 하는 Method
     *
     * @return 크루 커버이미지 링크 : String
     */
    public String getCoverImage() {
        return coverImage;
    }

    /**
     * Crew 제목을 Receive 하는 Method
     *
     * @return 크루 제목 : String
     */
    public String getTitle() {
        return title;
    }

    /**
     * Crew 소개 글을 Receive 하는 Method
     *
     * @return 크루 소개 글 : String
     */
    public String getContent() {
        return content;
    }

    /**
     * 크루 위치를 Receive 하는 Method
     *
     * @return 크루 위치 : String
     */
    public String getLocation1() {
        return location1;
    }

    /**
     * 크루 공개 여부를 Receive 하는 Method
     *
     * @return 크루 공개 여부 : int, 0 : 공개
     */
    public int getOpen() {
        return open;
    }

    /**
     * 크루에 가입한 멤버 수를 Receive 하는 Method
     *
     * @return 가입한 멤버 수 : int
     */
    public int getMemberCount() {
        return memberCount;
    }

    /**
     * 크루에 작성되어있는 총 피드 숫자를 Receive 하는 Method
     *
     * @return 총 피드 숫자 : int
     */
    public int getFeedCount() {
        return feedCount;
    }

    /**
     * Reads must follow the exact order of writeToParcel. Swapping two int reads, such as
     * memberCount and feedCount, would silently exchange their values.
     */
    protected CrewDetailObject(Parcel in) {
        // registDate is rebuilt from epoch milliseconds, so this creates a new Date instance.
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // registDate must be non-null here, since getTime() is called on it directly.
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
}
