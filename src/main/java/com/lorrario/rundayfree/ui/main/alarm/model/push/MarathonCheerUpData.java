/*
 * Cheer-up push payload whose details sit in a nested CheerUpInfo object. Instead of writing each
 * field to the Parcel, writeToParcel turns CheerUpInfo into a JSON string with Gson after the base
 * type, and the Parcel constructor parses that string back. The Parcel therefore holds a single
 * string after the type. Gson fills CheerUpInfo fields by name, so renaming a field changes the
 * JSON key it reads and writes.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.push;

import android.os.Parcel;

import com.google.gson.Gson;

import java.util.Date;

/**
 * 마라톤 응원 푸시 메시지를 처리하기 위한 클래스
 * 부모 클래스에서 처리하지 않고, 별도의 GSON을 이용해서 변환한다
 */
public class MarathonCheerUpData extends BasePushData {
	/**
	 * Must read exactly one string after the base type, the JSON that writeToParcel wrote.
	 */
	protected MarathonCheerUpData(Parcel in) {
		super(in);
		Gson gson = new Gson();
		cheerUpInfo = gson.fromJson(in.readString(), CheerUpInfo.class);
	}

	CheerUpInfo	cheerUpInfo;

	/**
	 * Has getters only, so its values come solely from Gson parsing the JSON string.
	 */
	public class CheerUpInfo {
		int		msgDataID;
		int		fromID;				// 보낸분 ID
		int		msgType;
		String	fromNick;			// 보낸분 닉네임

		String	icon;
		String	msg;
		String	userMsg;
		String	fromProfileImage;	// 프로필 이미지
		String	sound;

		Date	sendDate;			// 메시지 보낸 일시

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

	public CheerUpInfo getCheerUpInfo() {
		return cheerUpInfo;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		Gson gson = new Gson();
		// Creates a new Gson on each call; this string must stay right after the type so the
		// constructor can read it back.
		dest.writeString(gson.toJson(cheerUpInfo));
	}

	public static final Creator<MarathonCheerUpData>	CREATOR	= new Creator<MarathonCheerUpData>() {
																	@Override
																	public MarathonCheerUpData createFromParcel(Parcel in) {
																		return new MarathonCheerUpData(in);
																	}

																	@Override
																	public MarathonCheerUpData[] newArray(int size) {
																		return new MarathonCheerUpData[size];
																	}
																};
}
