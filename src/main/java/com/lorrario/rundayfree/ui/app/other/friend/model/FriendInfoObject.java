/*
 * Holds one friend entry for the friend screens. Each constructor fills only the fields its caller
 * supplies and leaves the rest at Java defaults (0, null, false), so which getters return useful
 * data depends on the constructor used. selected, sortOrder, badgeCount and rank can change later
 * through setters; the other fields stay fixed after construction. isAdded compares the raw state
 * int with 1, the number that FriendLinkState.ADDED carries.
 */
package com.lorrario.rundayfree.ui.app.other.friend.model;

public class FriendInfoObject {
    /**
     * Link states with the int codes that the state field is compared against; getNum returns the
     * code, so ADDED gives 1.
     */
    public enum FriendLinkState {
        NOT_ADDED(0), // 비추가 상태
        ADDED(1), // 추가된 상태
        REQUEST_ADD(2); // 신청중

        private int num;

        FriendLinkState(int num) {
            this.num = num;
        }

        public int getNum() {
            return num;
        }
    }

    int id;
    long seq;

    String nickname;
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    int sortOrder;
    /**
     * Raw link-state code. Only the six-argument constructor sets it; in every other case it stays
     * 0, which isAdded treats as not added.
     */
    int state;

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    int badgeCount;

    /**
     * True only when state is 1; 0 (NOT_ADDED) and 2 (REQUEST_ADD) both count as not added.
     */
    public boolean isAdded() {
        return (state == 1);
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    int rank;
    boolean selected;

    String name;
    String profileImage;
    int typeCode;
    int level;

    String email;

    public String getStatusMessage() {
        return statusMessage;
    }

    String statusMessage;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public long getSeq() {
        return seq;
    }

    public int getId() {
        return id;
    }

    public FriendInfoObject(int id, long seq, String name, String nickname, String profileImage, int level, String email, String statusMessage, boolean selected) {
        this.id = id;
        this.seq = seq;
        this.name = name;
        this.nickname = nickname;
        this.profileImage = profileImage;
        this.level = level;
        this.email = email;
        this.statusMessage = statusMessage;
        this.selected = selected;
    }

    /**
     * Same as the nine-argument constructor with selected fixed to false.
     */
    public FriendInfoObject(int id, long seq, String name, String nickname, String profileImage, int level, String email, String statusMessage) {
        this.selected = false;
        this.id = id;
        this.seq = seq;
        this.name = name;
        this.nickname = nickname;
        this.profileImage = profileImage;
        this.level = level;
        this.email = email;
        this.statusMessage = statusMessage;
    }

    /**
     * Sets sortOrder in place of id, so getId and getLevel return 0 for objects built here.
     */
    public FriendInfoObject(int sortOrder, long seq, String name, String nickname, String profileImage, String statusMessage) {
        this.selected = false;
        this.sortOrder = sortOrder;
        this.seq = seq;
        this.name = name;
        this.nickname = nickname;
        this.profileImage = profileImage;
        this.statusMessage = statusMessage;
    }

    /**
     * The only constructor that sets state and badgeCount; seq, id and level stay 0 and
     * profileImage stays null.
     */
    public FriendInfoObject(int typeCode, String name, String nickname, String statusMessage, int state, int badgeCount) {
        this.selected = false;
        this.typeCode = typeCode;
        this.name = name;
        this.nickname = nickname;
        this.statusMessage = statusMessage;
        this.state = state;
        this.badgeCount = badgeCount;
    }

    /**
     * Ranking form that sets only typeCode, the two names and rank, so getSeq returns 0 and
     * getProfileImage returns null.
     */
    public FriendInfoObject(int typeCode, String name, String nickname, int rank) {
        this.selected = false;
        this.typeCode = typeCode;
        this.name = name;
        this.nickname = nickname;
        this.rank = rank;
    }
}
