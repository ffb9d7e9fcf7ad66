/*
 * Holds one received cheer-up message: its type, icon, sound, text and user text, plus the
 * sender's ID, nickname, profile image and send date.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class CheerUpObject {
    int msgDataID;
    int msgType;
    String icon;
    String sound;
    String msg;
    String userMsg;
    int fromID;
    String fromNick;
    String fromProfileImage;
    Date sendDate;

    public int getFromID() {
        return fromID;
    }

    public String getFromNick() {
        return fromNick;
    }

    public String getFromProfileImage() {
        return fromProfileImage;
    }

    public String getIcon() {
        return icon;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgDataID() {
        return msgDataID;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * Returns the stored Date reference itself, so a caller that mutates it also changes this
     * object's send date.
     */
    public Date getSendDate() {
        return sendDate;
    }

    public String getSound() {
        return sound;
    }

    public String getUserMsg() {
        return userMsg;
    }
}
