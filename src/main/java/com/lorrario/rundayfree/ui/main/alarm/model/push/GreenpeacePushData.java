/*
 * Campaign notification payload with a title, content, join and link URLs, an event id and a tab
 * id. For type codes 602, 603 and 605, the title and content come from localized templates:
 * content goes into {118}, or into {117} for 605. Any other type returns the stored title and
 * content unchanged, and these may be null. Values arrive only through a Parcel, read in
 * writeToParcel order.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.push;

import android.content.Context;
import android.os.Parcel;

import com.lorrario.rundayfree.R;

public class GreenpeacePushData extends BasePushData {
	String			title;
	String			content;
	String			joinUrl;
	String			linkUrl;
	int				eventID;
	int				tabID;

	/**
	 * Four strings, then eventID and tabID, in the order writeToParcel uses.
	 */
	protected GreenpeacePushData(Parcel in) {
		super(in);
		title = in.readString();
		content = in.readString();
		joinUrl = in.readString();
		linkUrl = in.readString();
		eventID = in.readInt();
		tabID = in.readInt();
	}

	/**
	 * Example: type 603 with content abc returns the text_7408 template with abc in place of
	 * {118}. A null content inserts empty text, but the default branch returns null as is.
	 */
	public String getContent(Context context) {
		switch (getType()) {
			case 602:
				return context.getString(R.string.text_7407).replace("{118}",
						content == null ? "" : content);
			case 603:
				return context.getString(R.string.text_7408).replace("{118}",
						content == null ? "" : content);
			case 605:
				return context.getString(R.string.text_7409).replace("{117}",
						content == null ? "" : content);
			default:
				return content;
		}
	}

	public int getEventID() {
		return eventID;
	}

	public String getJoinUrl() {
		return joinUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public int getTabID() {
		return tabID;
	}

	/**
	 * Types 602 and 603 share one title string; 605 has its own.
	 */
	public String getTitle(Context context) {
		switch (getType()) {
			case 602:
			case 603:
				return context.getString(R.string.text_7406);
			case 605:
				return context.getString(R.string.text_7394);
			default:
				return title;
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeString(content);
		dest.writeString(joinUrl);
		dest.writeString(linkUrl);
		dest.writeInt(eventID);
		dest.writeInt(tabID);
	}

	public static final Creator<GreenpeacePushData>	CREATOR	= new Creator<GreenpeacePushData>() {
																@Override
																public GreenpeacePushData createFromParcel(Parcel in) {
																	return new GreenpeacePushData(in);
																}

																@Override
																public GreenpeacePushData[] newArray(int size) {
																	return new GreenpeacePushData[size];
																}
															};
}
