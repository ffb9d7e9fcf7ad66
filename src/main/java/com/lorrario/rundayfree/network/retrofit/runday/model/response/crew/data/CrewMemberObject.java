package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data;

/**
 *  Crew의 멤버 목록은 크루 정보와 멤버의 정보를 함께 Receive 하기에 CrewObject를 상속받았습니다.
 */

public class CrewMemberObject extends CrewObject {

    int userID;
    String nickname;
    String profileImage;
    int level;      // 1 = Leader   2 = Sub-Leader    3 = Member
    int friendStatus;   // 2 = Friend   1 = Request   0 = Yet   3 = Mine
    /**
     * UID is a long here, while CrewRankObject holds UID as a String.
     */
    long UID; // Firebase User ID

    /**
     * 해당 유저가 리더인지 여부를 Receive 하는 Method
     *
     * @return 리더이면 true, 아니면 false
     */
    public boolean isLeader() {
        // Only level 1 counts, so a sub-leader (level 2) is not a leader here.
        return level == 1;
    }

    /**
     * 해당 멤버가 친구인지 아닌지에 대한 여부를 리턴하는 Method
     *
     * @return 친구 : true, 아닌 경우 : false
     */
    public boolean isFriend() {
        return friendStatus == 2;
    }

    /**
     * 해당 멤버가 자기 자신인지 아닌지에 대한 여부를 리턴하는 Method
     *
     * @return 자신 : true, 아닌 경우 : false
     */
    public boolean isMine() {
        // Self has its own friendStatus code, 3, so isMine and isFriend never both hold.
        return friendStatus == 3;
    }

    /**
     * 해당 멤버가 친구요청을 한 유저인지 아닌지에 대한 여부를 리턴하는 Method
     *
     * @return 친구 요청을 한 경우 : true, 아닌 경우 : false
     */
    public boolean isRequestingFriend() {
        return friendStatus == 1;
    }

    /**
     * 해당 멤버와의 친구 관계 상태를 Receive 하는 Method
     *
     * @return 친구 관계 상태 : int
     */
    public int getFriendStatus() {
        return friendStatus;
    }

    /**
     * 해당 멤버의 레벨을 Receive 하는 Method
     *
     * @return 레벨 :
     *         1 = leader
     *         2 = sub-leader
     *         3 = Member
     */
    public int getLevel() {
        return level;
    }

    /**
     * 해당 멤버의 닉네임을 Receive 하는 Method
     *
     * @return 닉네임 : String
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 멤버의 프로필이미지 URL 주소를 Receive 하는 Method
     *
     * @return 멤버 프로필이미지 URL 주소 : String
     */
    public String getProfileImage() {
        return profileImage;
    }

    /**
     * Firebase User ID를 Receive 하는 Method
     *
     * @return Firebase User ID : long
     */
    public long getUID() {
        return UID;
    }

    /**
     * 해당 멤버의 User ID를 Receive 하는 Method
     *
     * @return User ID : int
     */
    public int getUserID() {
        return userID;
    }

    /**
     * Crew Friend의 친구 관계 정보를 업데이트하는 Function
     *
     * @param friendStatus 친구 요청 Status
     */
    public void setFriendStatus(int friendStatus) {
        // Any int is accepted without a check. A value other than 1, 2 or 3, e.g. 0, makes
        // isFriend, isMine and isRequestingFriend all false.
        this.friendStatus = friendStatus;
    }
}
