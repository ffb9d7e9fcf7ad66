/*
 * Holds one cheer-up message: sender id, nickname and profile image, icon, sound, message text,
 * user message, message ids and types, and a send time kept as text. Every getter returns its
 * field directly except getSendDate, which parses the time text on each call.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CheerUpInfoObject {
    int fromID;
    String fromNick;
    String fromProfileImage;
    String icon;
    String msg;
    int msgDataID;
    int msgType;
    String sendDate;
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
        // A new formatter is built on every call, so no formatter is shared between calls; the
        // pattern is four-digit year, month, day, then 24-hour time with seconds, read in the
        // device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;

        try {
            // DateFormat.parse reads from the start of the text, so trailing text after a matching
            // prefix is ignored.
            date = dateFormat.parse(sendDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null when parsing failed, because the ParseException is only printed and not rethrown;
        // callers must check for null.
        return date;
    }

    public String getSound() {
        return sound;
    }

    public String getUserMsg() {
        return userMsg;
    }
}
