/*
 * Response describing one crew member: activity counts, level, nickname, profile image and IDs.
 * The boolean helpers read two codes. friendStatus 1, 2 and 3 map to isRequestingFriend, isFriend
 * and isMine, and level 1 maps to isLeader. setFriendStatus changes the status in place, which
 * changes what the friend helpers report afterwards.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.crew;

import com.lorrario.rundayfree.network.retrofit.BaseResponse;

public class ResCrewMember extends BaseResponse {
    int attendCount;
    int feedCount;
    int friendStatus;
    int level;
    String nickname;
    String profileImage;
    int replyCount;
    long UID;
    int userID;

    public int getAttendCount() {
        return attendCount;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public long getUID() {
        return UID;
    }

    public int getUserID() {
        return userID;
    }

    // 친구인지 여부
    public boolean isFriend() {
        return friendStatus == 2;
    }

    public boolean isLeader() {
        // Only level 1 counts; any other level, including 0 from an unset field, returns false.
        return level == 1;
    }

    // 내 자신이라서. 즉, 나의 user아이디와 맴버의 user 아이디가 같음
    public boolean isMine() {
        return friendStatus == 3;
    }

    // 친구신청 중일 경우
    public boolean isRequestingFriend() {
        return friendStatus == 1;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }
}
