/*
 * Holds one message option (type, icon, sound, text and data ID) and classifies it by msgType.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class MsgObject {
    int msgType;
    String icon;
    String sound;
    String msg;
    int msgDataID;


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

    public String getSound() {
        return sound;
    }

    /**
     * The three checks are mutually exclusive: msgType 1 makes isText true, 2 isInputText, 3
     * isVoice, and any other value, 0 included, makes all three return false.
     */
    public boolean isInputText() {
        return msgType == 2;
    }

    public boolean isText() {
        return msgType == 1;
    }

    public boolean isVoice() {
        return msgType == 3;
    }
}
