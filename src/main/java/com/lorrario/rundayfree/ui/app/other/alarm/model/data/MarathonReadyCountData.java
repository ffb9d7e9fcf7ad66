/*
 * Carries a type-90102 push, parsed by Gson from the push JSON, through a broadcast Intent as a
 * Parcelable. It holds a type, a message type string and nested MessageData. writeToParcel and the
 * Parcel constructor must keep the same order of int, string and JSON string.
 */
package com.lorrario.rundayfree.ui.app.other.alarm.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.common.util.AppUtilKt;

public class MarathonReadyCountData implements Parcelable {

    int type;
    String msgType;
    MessageData msgData;

    /**
     * Gson fills these fields from the nested JSON object, and the getters expose them read-only.
     */
    public class MessageData {
        // 이동 거리
        float distance;
        // 닉네임
        String nickname;
        // 순위
        int rank;
        int readyCount;
        int readyIndex;

        public float getDistance() {
            return distance;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRank() {
            return rank;
        }

        public int getReadyCount() {
            return readyCount;
        }

        public int getReadyIndex() {
            return readyIndex;
        }
    }

    public int getType() {
        return type;
    }

    public String getMsgType() {
        return msgType;
    }

    public MessageData getMsgData() {
        return msgData;
    }

    protected MarathonReadyCountData(Parcel in) {
        type = in.readInt();
        msgType = in.readString();
        // MessageData is not Parcelable, so it travels as a JSON string; null is written as the
        // literal null and read back as null.
        msgData = AppUtilKt.createGson().fromJson(in.readString(), MessageData.class);
    }

    public static final Creator<MarathonReadyCountData> CREATOR = new Creator<MarathonReadyCountData>() {
        @Override
        public MarathonReadyCountData createFromParcel(Parcel in) {
            return new MarathonReadyCountData(in);
        }

        @Override
        public MarathonReadyCountData[] newArray(int size) {
            return new MarathonReadyCountData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(msgType);
        // If this order differs from the constructor's, the fields mix up: msgType would be parsed
        // as JSON and msgData read as the plain string.
        dest.writeString(AppUtilKt.createGson().toJson(msgData));
    }
}
