/*
 * Challenge notice payload that adds event, challenge group and challenge ids plus a title and
 * body to the base type code. Its only constructor reads a Parcel, so instances come from Parcel
 * round trips, and the getters return the stored values unchanged.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.push;

import android.os.Parcel;

public class ChallengePushData extends BasePushData {
	int				eventID;
	int				challengeGroupID;
	int				challengeID;
	String			title;
	String			content;

	/**
	 * Reads fields in exactly the order writeToParcel writes them, after the base type; reordering
	 * either side shifts every later value.
	 */
	protected ChallengePushData(Parcel in) {
		super(in);
		eventID = in.readInt();
		challengeGroupID = in.readInt();
		challengeID = in.readInt();
		title = in.readString();
		content = in.readString();
	}

	public int getChallengeGroupID() {
		return challengeGroupID;
	}

	public int getChallengeID() {
		return challengeID;
	}

	public String getContent() {
		return content;
	}

	public int getEventID() {
		return eventID;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(eventID);
		dest.writeInt(challengeGroupID);
		dest.writeInt(challengeID);
		dest.writeString(title);
		dest.writeString(content);
	}

	/**
	 * Lets Parcel rebuild this subclass rather than the base class.
	 */
	public static final Creator<ChallengePushData>	CREATOR	= new Creator<ChallengePushData>() {
																@Override
																public ChallengePushData createFromParcel(Parcel in) {
																	return new ChallengePushData(in);
																}

																@Override
																public ChallengePushData[] newArray(int size) {
																	return new ChallengePushData[size];
																}
															};
}
