/*
 * Read-only record of one received cheer message: the sender's ID, nickname and image, the same
 * message fields MsgObject holds (icon, msg, msgDataID, msgType, sound), plus a send date and
 * userMsg.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class CheerUpObject {
    int fromID;
    String fromNick;
    String fromProfileImage;
    String icon;
    String msg;
    int msgDataID;
    /**
     * msgType has no helper checks here; MsgObject maps the same codes 1, 2 and 3 to isText,
     * isInputText and isVoice.
     */
    int msgType;
    Date sendDate;
    String sound;
    String userMsg;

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
