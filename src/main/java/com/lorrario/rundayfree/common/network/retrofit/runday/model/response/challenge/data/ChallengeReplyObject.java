/*
 * Carries one reply on a challenge: its text, author details, creation date and two integer flags,
 * isEditor and isOwner. There is no logic here; the public fields are also wrapped by plain
 * getters and setters, so either form reaches the same value.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

import java.util.Date;

public class ChallengeReplyObject {

    public String content;

    /**
     * Kept as an int flag; this class never checks its value.
     */
    public int isEditor;

    /**
     * Kept as an int flag, like isEditor, and is not interpreted here.
     */
    public int isOwner;

    public String nickname;

    public String profileImage;

    public Date regdate;

    /**
     * Identifies the reply itself, while userID identifies its author.
     */
    public int replyID;

    public int userID;

    public String getContent() {
        return content;
    }

    public int getIsEditor() {
        return isEditor;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Date getRegdate() {
        return regdate;
    }

    public int getReplyID() {
        return replyID;
    }

    public int getUserID() {
        return userID;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsEditor(int isEditor) {
        this.isEditor = isEditor;
    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setRegdate(Date regdate) {
        this.regdate = regdate;
    }

    public void setReplyID(int replyID) {
        this.replyID = replyID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }
}
