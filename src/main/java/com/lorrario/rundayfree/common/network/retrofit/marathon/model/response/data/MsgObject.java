/*
 * One preset message with icon, text, sound, ID and a type code, where three helpers classify the
 * code.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class MsgObject {
    String icon;
    String msg;
    int msgDataID;
    int msgType;
    String sound;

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
     * Each helper tests one exact value (1 text, 2 input text, 3 voice), so any other code, such
     * as 0, makes all three return false.
     */
    public boolean isInputText() {
        return (msgType == 2);
    }

    public boolean isText() {
        return (msgType == 1);
    }

    public boolean isVoice() {
        return (msgType == 3);
    }
}
