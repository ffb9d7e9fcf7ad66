/*
 * Carries a type-90101 push, parsed by Gson from the push JSON, through a broadcast Intent as a
 * Parcelable. writeToParcel stores type as an int and cheerUpInfo as a JSON string. The Parcel
 * constructor reads them back in that same order with the same Gson, so the two must change
 * together.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.common.util.AppUtilKt;

import java.util.Date;

public class MarathonCheerUpData implements Parcelable {

    int type;
    CheerUpInfo cheerUpInfo;

    /**
     * Gson fills these fields from the nested JSON object; only getters are exposed, so receivers
     * read the values without changing them.
     */
    public class CheerUpInfo {
        // 보낸 유저의 id
        int fromID;
        // 보낸 유저의 별명
        String fromNick;
        // 보낸 유저의 프로필 이미지
        String fromProfileImage;
        String icon;
        // push msg 주요내용
        String msg;
        // msg id
        int msgDataID;
        int msgType;
        // 응원보낸시간
        Date sendDate;
        String sound;
        // 유저가 전달하는 메세지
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

    protected MarathonCheerUpData(Parcel in) {
        type = in.readInt();
        // Reads in the order writeToParcel wrote them. A null cheerUpInfo is written as the JSON
        // literal null and comes back as null.
        cheerUpInfo = AppUtilKt.createGson().fromJson(in.readString(), CheerUpInfo.class);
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // Nested data is stored as a JSON string because CheerUpInfo is not Parcelable itself; the
        // date therefore round-trips in the createGson date format.
        dest.writeString(AppUtilKt.createGson().toJson(cheerUpInfo));
    }

    public CheerUpInfo getCheerUpInfo() {
        return cheerUpInfo;
    }
}
