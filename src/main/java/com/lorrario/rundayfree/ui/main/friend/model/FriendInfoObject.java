/*
 * Holds one friend entry for several friend and ranking screens. Each constructor fills only the
 * fields its screen needs and leaves the rest at zero, null or false, so what a getter returns
 * depends on which constructor built the object. The link state is kept as a plain int matching
 * the num values of FriendLinkState, and selected, requestCount, linkState and ranking can be
 * changed after construction.
 */
package com.lorrario.rundayfree.ui.main.friend.model;

public class FriendInfoObject {

    /**
     * Numeric link states between the user and a friend: 0 not added, 1 added, 2 add requested;
     * getNum gives the int that linkState stores.
     */
    public enum  FriendLinkState {
        NOT_ADDED(0),
        ADDED (1),
        REQUEST_ADD (2);


        private int num;
        FriendLinkState(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }
    }

    int friendId;

    long joinTime;

    String nickname;

    String name;

    String profileImage;

    int level;

    String introduction;

    String statusMessage;

    int ranking;

    int count;

    /**
     * Raw added flag from the friend-add constructor; isAdded treats only the value 1 as true.
     */
    int added;

    int requestCount;

    /**
     * Holds a FriendLinkState num; nothing here converts it back to the enum, so compare it with
     * getNum().
     */
    int linkState;

    /**
     * Starts false; only the first constructor and setSelected change it.
     */
    boolean selected = false;

    public String getProfileImage() {
        return profileImage;
    }

    public int getRequestCount() {
        return requestCount;
    }

    public boolean isAdded() {
        // Any value other than exactly 1, including the default 0, counts as not added.
        return added == 1;
    }

    public int getLinkState() {
        return linkState;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public int getRanking() {
        return ranking;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public int getFriendId() {
        return friendId;
    }

    public int getLevel() {
        return level;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public int getCount() {
        return count;
    }

    public boolean getSelected() {
        return selected;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setRequestCount(int requestCount) {
        this.requestCount = requestCount;
    }

    public void setLinkState(int linkState) {
        this.linkState = linkState;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    /*
    * 친구목록 정보
    * */
    public FriendInfoObject(int friendId,
                            long joinTime,
                            String nickname,
                            String name,
                            String profileImage,
                            int level,
                            String introduction,
                            String statusMessage,
                            boolean selected) {
        this.friendId = friendId;
        this.joinTime = joinTime;
        this.nickname = nickname;
        this.name = name;
        this.profileImage = profileImage;
        this.level = level;
        this.introduction = introduction;
        this.statusMessage = statusMessage;
        this.selected = selected;
    }

    /*
    * 친구목록 비교 정보
    * */
    public FriendInfoObject(int friendId,
                            long joinTime,
                            String nickname,
                            String name,
                            String profileImage,
                            int level,
                            String introduction,
                            String statusMessage) {
        // Same fields as the first constructor except selected, which keeps its false default.
        this.friendId = friendId;
        this.joinTime = joinTime;
        this.nickname = nickname;
        this.name = name;
        this.profileImage = profileImage;
        this.level = level;
        this.introduction = introduction;
        this.statusMessage = statusMessage;
    }

    /*
    * 랭킹정보
    * */
    public FriendInfoObject(int ranking,
                            long joinTime,
                            String nickname,
                            String name,
                            String profileImage,
                            String statusMessage) {
        // Leaves friendId, level and introduction at their defaults.
        this.ranking = ranking;
        this.joinTime = joinTime;
        this.nickname = nickname;
        this.name = name;
        this.profileImage = profileImage;
        this.statusMessage = statusMessage;
    }

    /*
    * 친구 추가정보
    * */
    public FriendInfoObject(int ranking,
                            String nickname,
                            String name,
                            String statusMessage,
                            int added,
                            int requestCount) {
        // Leaves friendId, joinTime, profileImage, level and ranking at their defaults, so
        // getProfileImage returns null for these entries.
        this.count = ranking;
        this.nickname = nickname;
        this.name = name;
        this.statusMessage = statusMessage;
        this.added = added;
        this.requestCount = requestCount;

    }


    /*
    * 크루 친구정보
    * */
    public FriendInfoObject(int ranking,
                            String nickname,
                            String name,
                            int linkState) {
        // Only count, the names and linkState are filled; statusMessage and profileImage stay
        // null.
        this.count = ranking;
        this.nickname = nickname;
        this.name = name;
        this.linkState = linkState;

    }



}
