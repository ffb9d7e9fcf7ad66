/*
 * Describes a crew member by adding identity, level and friendStatus to the shared CrewObject
 * fields, and turns those numeric codes into yes-or-no checks. friendStatus is the only field here
 * with a setter, so callers can change the relationship state on an existing object without
 * rebuilding it.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data;

public class CrewMemberObject extends CrewObject {
    long UID;
    int userID;
    String nickname;
    String profileImage;
    int level;

    int friendStatus;
    /*
    0: 비 맴버
    1: 친구 요청 중
    2: 친구인 멤버
    3: 내 자신
     */


    public boolean isRequestingFriend() {
        // Each of the three friend checks compares friendStatus with a single code (1, 2 or 3), so
        // at most one of them is true. A status of 0 makes all three false.
        if (friendStatus == 1) {
            return true;
        } else {
            return false;
        }

    }

    public boolean isFriend() {
        if (friendStatus == 2) {
            return true;
        } else {
            return false;
        }

    }

    public boolean isMine() {
        if (friendStatus == 3) {
            return true;
        } else {
            return false;
        }

    }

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

    public int getLevel() {
        return level;
    }

    /**
     * Only level 1 counts as leader, and any other level returns false.
     */
    public boolean isLeader() {
        if (level == 1) {
            return true;
        } else {
            return false;
        }

    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }
}
