/*
 * Marathon ready-count payload: a message type string plus a MessageData object holding distance,
 * nickname, rank, ready count and ready index. The Parcel holds the base type, then msgType, then
 * MessageData as a Gson JSON string, and the constructor reads them back in that order.
 * MessageData fields get values only from JSON through Gson, so their names act as the keys.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.push;

import android.os.Parcel;

import com.google.gson.Gson;

public class MarathonReadyCountData extends BasePushData {
	String			msgType;
	MessageData		msgData;

	protected MarathonReadyCountData(Parcel in) {
		super(in);
		msgType = in.readString();
		Gson gson = new Gson();
		// Reads the second string, the JSON that writeToParcel wrote after msgType.
		msgData = gson.fromJson(in.readString(), MessageData.class);
	}

	/**
	 * Data-only holder with getters and no setters, so Gson is the only thing that sets its
	 * fields.
	 */
	public class MessageData {
		float			distance;
		String			nickname;
		int				rank;
		int				readyCount;
		int				readyIndex;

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

	public MessageData getMsgData() {
		return msgData;
	}

	public String getMsgType() {
		return msgType;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(msgType);
		Gson gson = new Gson();
		// Must stay after msgType to match the order the constructor reads.
		dest.writeString(gson.toJson(msgData));
	}

	public static final Creator<MarathonReadyCountData>	CREATOR	= new Creator<MarathonReadyCountData>() {
																	@Override
																	public MarathonReadyCountData createFromParcel(Parcel in) {
																		return new MarathonReadyCountData(in);
																	}

																	@Override
																	public MarathonReadyCountData[] newArray(int size) {
																		return new MarathonReadyCountData[size];
																	}
																};
}
