/*
 * Crew notification payload that turns a type code into display text. getContent picks a localized
 * template by type (101 to 108), appends the quoted message for 102 and 103, then fills the {13}
 * and {64} placeholders with the nickname and crew title. Null values are treated as empty. Fields
 * come only from a Parcel, read in the same order writeToParcel writes them.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.push;

import android.content.Context;
import android.os.Parcel;

import com.lorrario.rundayfree.R;

/**
 * 크루 관련 푸시 메시지를 처리하는 클래스
 */
public class CrewPushData extends BasePushData {
	String			crewTitle;
	String			nickname;
	String			msg;
	int				crewID;
	int				feedID;
	int				autoJoin;

	/**
	 * Order must match writeToParcel: three strings, then crewID, feedID and autoJoin.
	 */
	protected CrewPushData(Parcel in) {
		super(in);
		crewTitle = in.readString();
		nickname = in.readString();
		msg = in.readString();
		crewID = in.readInt();
		feedID = in.readInt();
		autoJoin = in.readInt();
	}

	public int getAutoJoin() {
		return autoJoin;
	}

	/**
	 * Example: type 102 with msg hi gives the template, a newline, then hi in double quotes. A
	 * type outside 101 to 108 starts from an empty string, so the result is empty.
	 */
	public String getContent(Context context) {
		String content = "";
		switch (type) {
			case 101:
				content = context.getString(R.string.text_5415);
				break;
			case 102:
				content = context.getString(R.string.text_5416);
				content += "\n" + "\"" + msg + "\"";
				break;
			case 103:
				content = context.getString(R.string.text_5417);
				content += "\n" + "\"" + msg + "\"";
				break;
			case 104:
				content = context.getString(R.string.text_5418);
				break;
			case 105:
				content = context.getString(R.string.text_5419);
				break;
			case 106:
				content = context.getString(R.string.text_5420);
				break;
			case 107:
				content = context.getString(R.string.text_5421);
				break;
			case 108:
				content = context.getString(R.string.text_5422);
				break;
		}
		// String.replace throws NullPointerException on a null replacement, so null falls back to
		// empty text.
		String nickname = this.nickname;
		if (nickname == null) {
			nickname = "";
		}
		content = content.replace("{13}", nickname);

		// Same null guard, for the {64} placeholder.
		String crewTitle = this.crewTitle;
		if (crewTitle == null) {
			crewTitle = "";
		}
		content = content.replace("{64}", crewTitle);

		return content;
	}

	public int getCrewID() {
		return crewID;
	}

	public String getCrewTitle() {
		return crewTitle;
	}

	public int getFeedID() {
		return feedID;
	}

	/**
	 * Ignores both the context and the type, and returns the crew title as stored, which may be
	 * null.
	 */
	public String getTitle(Context context) {
		return crewTitle;
	}

	/**
	 * True only when autoJoin is 0; any other value gives false.
	 */
	public boolean isAutoJoin() {
		if (autoJoin == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(crewTitle);
		dest.writeString(nickname);
		dest.writeString(msg);
		dest.writeInt(crewID);
		dest.writeInt(feedID);
		dest.writeInt(autoJoin);
	}

	public static final Creator<CrewPushData>	CREATOR	= new Creator<CrewPushData>() {
															@Override
															public CrewPushData createFromParcel(Parcel in) {
																return new CrewPushData(in);
															}

															@Override
															public CrewPushData[] newArray(int size) {
																return new CrewPushData[size];
															}
														};
}
