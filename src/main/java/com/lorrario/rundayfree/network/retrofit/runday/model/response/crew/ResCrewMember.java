/*
 * Single crew member record whose int codes become booleans: isLeader checks level against 1, and
 * three predicates read friendStatus. setFriendStatus is the only mutator, so the friend relation
 * is the only field that can change after deserialization.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew;

import com.lorrario.rundayfree.network.BaseResponse;

public class ResCrewMember extends BaseResponse {
    
    int level; // 1: 리더
    int userID;
    String nickname;
    long UID;
    String profileImage;
    int attendCount; // 출석
    int feedCount; // 피드
    int replyCount; // 댓글

    /**
     * 1 reads as requesting, 2 as friend and 3 as mine; any other value, such as 0, makes all
     * three predicates false.
     */
    int friendStatus;

    public int getAttendCount() {
        return attendCount;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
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

    public boolean isFriend() {
        return friendStatus == 2;
    }

    public boolean isMine() {
        return friendStatus == 3;
    }

    public boolean isRequestingFriend() {
        return friendStatus == 1;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public boolean isLeader() {
        return level == 1;
    }

    public void setFriendStatus(int status) {
        this.friendStatus = status;
    }

    public int getFriendStatus() {
        return friendStatus;
    }
}
