/*
 * App notification payload with a title message, a content message and a plain message. For types
 * 301 and 302 it builds localized text: content fills {77} or {78} with contentMsg and appends a
 * newline plus msg. The 301 title fills {76} with titleMsg, while the 302 title is a fixed string.
 * Other types give empty content and the raw titleMsg as the title.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.push;

import android.content.Context;
import android.os.Parcel;

import com.lorrario.rundayfree.R;

public class RundayPushData extends BasePushData {
	String titleMsg;
	String contentMsg;
	String msg;

	/**
	 * Reads titleMsg, contentMsg and msg in the order writeToParcel writes them.
	 */
	protected RundayPushData(Parcel in) {
		super(in);
		titleMsg = in.readString();
		contentMsg = in.readString();
		msg = in.readString();
	}

	/**
	 * Example: type 302 with contentMsg X and msg Y returns the text_5457 template with X in place
	 * of {78}, then a newline and Y.
	 */
	public String getContent(Context context) {
		switch (type) {
			case 301:
				String calContent = context.getString(R.string.text_5456);
				String calMsg = contentMsg;
				// Null becomes empty text, since String.replace would throw on a null replacement.
				if (calMsg == null) {
					calMsg = "";
				}
				calContent = calContent.replace("{77}", calMsg);
				calContent += "\n" + msg;
				return calContent;
			case 302:
				String newsContent = context.getString(R.string.text_5457);
				String newsMsg = contentMsg;
				if (newsMsg == null) {
					newsMsg = "";
				}
				newsContent = newsContent.replace("{78}", newsMsg);
				newsContent += "\n" + msg;
				return newsContent;
		}
		return "";
	}

	public String getTitle(Context context) {
		switch (type) {
			case 301:
				String title = context.getString(R.string.text_5449);
				String titleText = titleMsg;
				// Same null guard, for the {76} placeholder.
				if (titleText == null) {
					titleText = "";
				}
				title = title.replace("{76}", titleText);
				return title;
			case 302:
				return context.getString(R.string.text_5450);

		}
		// Any type other than 301 or 302 gets the stored titleMsg, which may be null.
		return titleMsg;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(titleMsg);
		dest.writeString(contentMsg);
		dest.writeString(msg);
	}

	public static final Creator<RundayPushData>	CREATOR	= new Creator<RundayPushData>() {
															@Override
															public RundayPushData createFromParcel(Parcel in) {
																return new RundayPushData(in);
															}

															@Override
															public RundayPushData[] newArray(int size) {
																return new RundayPushData[size];
															}
														};
}
