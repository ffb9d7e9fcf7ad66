/*
 * Response model for one crew member's profile and activity counts, with predicates over two int
 * codes. The is-methods decode friendStatus and level, and setFriendStatus is the only way to
 * change state after creation.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew;

import app.version.ApiResponse;

public class ResCrewMember extends ApiResponse {

    /*
    1: 친구요청중
    2 : 친구
    3 : 자신
    */
    int friendStatus;

    /*
    1 : 리더
    */
    int level;

    String nickname;
    String profileImage;

    int attendCount;
    int replyCount;
    int feedCount;
    long UID;
    int userID;

    public int getFriendStatus() {
        return friendStatus;
    }

    public int getLevel() {
        return level;
    }

    /**
     * All three friend predicates test the same int, so at most one of them is true; 0 or any
     * unlisted code makes all three false.
     */
    public boolean isMine() {
        return (friendStatus == 3);
    }

    public boolean isFriend() {
        return (friendStatus == 2);
    }

    public boolean isRequestingFriend() {
        return (friendStatus == 1);
    }

    /**
     * Only level 1 counts as leader; any other value returns false.
     */
    public boolean isLeader() {
        return (level == 1);
    }

    public int getAttendCount() {
        return attendCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public int getFeedCount() {
        return feedCount;
    }

    /**
     * UID is a long kept apart from the int userID; the two are separate fields, and neither is
     * derived from the other.
     */
    public long getUID() {
        return UID;
    }

    public int getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Changing the code here changes what isMine, isFriend and isRequestingFriend return; for
     * example, setting 2 makes isFriend true.
     */
    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }


}
