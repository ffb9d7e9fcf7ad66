/*
 * Holds one reply on a challenge: its author's ID, nickname and profile image, its text and date,
 * and isOwner and isEditor as raw ints. Every field is public and also has a matching getter and
 * setter that store and return values unchanged.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.data;

import java.util.Date;

public class ChallengeReplyObject {

    public int userID; // UserID
    public int replyID;
    /**
     * isOwner and isEditor are not converted to booleans here, and their getters return the int as
     * stored.
     */
    public int isOwner;
    public int isEditor;

    public String content;
    public String profileImage;
    public String nickname;

    public Date regdate;

    public String getContent() { return content; }
    public String getProfileImage() { return profileImage; }
    public String getNickname() { return nickname; }
    public Date getRegdate() { return regdate; }
    public int getIsEditor() { return isEditor; }
    public int getIsOwner() { return isOwner; }
    public int getReplyID() { return replyID; }
    public int getUserID() { return userID; }
    public void setContent(String content) { this.content = content; }
    public void setIsEditor(int isEditor) { this.isEditor = isEditor; }
    public void setIsOwner(int isOwner) { this.isOwner = isOwner; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
    public void setRegdate(Date regdate) { this.regdate = regdate; }
    public void setReplyID(int replyID) { this.replyID = replyID; }
    public void setUserID(int userID) { this.userID = userID; }
}
