/*
 * Holds a marathon cheer-up push: an int type plus a CheerUpInfo with the sender, message, sound
 * and icon. onMessageReceived fills it from the push JSON and sends it as a broadcast extra, which
 * is why it is Parcelable. CheerUpInfo is not Parcelable itself, so writeToParcel stores it as a
 * JSON string and the parcel constructor parses that string back with JsonUtil.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.util.JsonUtil;

import java.util.Date;

public class MarathonCheerUpData implements Parcelable {

    int type;
    CheerUpInfo cheerUpInfo;

    /**
     * Reads in the order writeToParcel writes: the int first, then the JSON string. Changing one
     * side without the other breaks unparceling.
     */
    protected MarathonCheerUpData(Parcel in) {
        type = in.readInt();
        cheerUpInfo = JsonUtil.getInstance().fromJson(in.readString(), CheerUpInfo.class);
    }

    public static final Creator<MarathonCheerUpData> CREATOR = new Creator<MarathonCheerUpData>() {
        @Override
        public MarathonCheerUpData createFromParcel(Parcel in) {
            return new MarathonCheerUpData(in);
        }

        @Override
        public MarathonCheerUpData[] newArray(int size) {
            return new MarathonCheerUpData[size];
        }
    };

    public CheerUpInfo getCheerUpInfo() {
        return cheerUpInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(type);
        parcel.writeString(JsonUtil.getInstance().toJson(cheerUpInfo));
    }

    /**
     * Inner class filled only by JsonUtil parsing, either from the push or from the parcel's JSON
     * string. It exposes getters only, so values can't be set here.
     */
    public class CheerUpInfo {
        int msgDataID;
        Date sendDate;
        int fromID;
        String fromNick;
        String fromProfileImage;
        String msg;
        String sound;
        String icon;
        int msgType;
        String userMsg;

        public int getMsgDataID() {
            return msgDataID;
        }

        public Date getSendDate() {
            return sendDate;
        }

        public int getFromID() {
            return fromID;
        }

        public String getFromNick() {
            return fromNick;
        }

        public String getFromProfileImage() {
            return fromProfileImage;
        }

        public String getMsg() {
            return msg;
        }

        public String getSound() {
            return sound;
        }

        public String getIcon() {
            return icon;
        }

        public int getMsgType() {
            return msgType;
        }

        public String getUserMsg() {
            return userMsg;
        }
    }


}
