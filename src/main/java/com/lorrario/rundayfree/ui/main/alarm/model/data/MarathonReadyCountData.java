/*
 * Holds a marathon ready-count push: type, msgType and a MessageData with rank, distance, nickname
 * and ready counts. onMessageReceived builds it from the push JSON and carries it as a broadcast
 * extra. MessageData is written into the parcel as a JSON string and parsed back with JsonUtil.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.util.JsonUtil;

public class MarathonReadyCountData implements Parcelable {

    int type;
    String  msgType;
    MessageData msgData;

    /**
     * Reads back in writeToParcel's order: type, then msgType, then the msgData JSON. Changing one
     * side without the other breaks unparceling.
     */
    protected MarathonReadyCountData(Parcel in) {
        type = in.readInt();
        msgType = in.readString();
        msgData = JsonUtil.getInstance().fromJson(in.readString(), MessageData.class);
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
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeInt(type);
        parcel.writeString(msgType);
        parcel.writeString(JsonUtil.getInstance().toJson(msgData));
    }

    /**
     * Filled only through JsonUtil parsing, either from the push or from the parcel's JSON string.
     * It has getters only and no setters.
     */
    public class MessageData {
        int rank;
        float distance;
        String nickname;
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


}
