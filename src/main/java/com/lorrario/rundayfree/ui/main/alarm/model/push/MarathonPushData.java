/*
 * Marathon notification payload with a title, content and plan, marathon and competition ids.
 * Unlike the other push types, it has a public no-argument constructor and setters for the three
 * ids, so code can build one directly. Title and content then stay null and type stays 0, since
 * nothing here sets them. The Parcel path writes the base type first, then the two strings, then
 * the three ids, and reads them in the same order.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.push;

import android.os.Parcel;

/**
 * 마라톤 푸시 메시지를 처리하기 위한 클래스
 */
public class MarathonPushData extends BasePushData {
	String			title;
	String			content;
	int				planID;
	int				marathonID;
	int				competitionID;
	
	/**
	 * Leaves every field at its default until the setters run.
	 */
	public MarathonPushData() {
	}

	public int getCompetitionID() {
		return competitionID;
	}

	public String getContent() {
		return content;
	}

	public int getMarathonID() {
		return marathonID;
	}

	public int getPlanID() {
		return planID;
	}

	public String getTitle() {
		return title;
	}

	public void setCompetitionID(int competitionID) {
		this.competitionID = competitionID;
	}

	public void setMarathonID(int marathonID) {
		this.marathonID = marathonID;
	}

	public void setPlanID(int planID) {
		this.planID = planID;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeInt(planID);
		dest.writeInt(marathonID);
		dest.writeInt(competitionID);
	}

	/**
	 * Reads the two strings, then planID, marathonID and competitionID, mirroring writeToParcel.
	 */
	protected MarathonPushData(Parcel in) {
		super(in);
		title = in.readString();
		content = in.readString();
		planID = in.readInt();
		marathonID = in.readInt();
		competitionID = in.readInt();
	}

	public static final Creator<MarathonPushData>	CREATOR	= new Creator<MarathonPushData>() {
																@Override
																public MarathonPushData createFromParcel(Parcel in) {
																	return new MarathonPushData(in);
																}

																@Override
																public MarathonPushData[] newArray(int size) {
																	return new MarathonPushData[size];
																}
															};
}
