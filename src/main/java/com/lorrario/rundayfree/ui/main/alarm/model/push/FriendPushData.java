/*
 * Friend notification payload that carries only a nickname beyond the type code. getTitle and
 * getContent each map type codes 201 to 205 to localized strings, and getContent also replaces
 * {13} with the nickname, using empty text when it is null. Unknown types give an empty title and
 * empty content.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.push;

import android.content.Context;
import android.os.Parcel;

import com.lorrario.rundayfree.R;

public class FriendPushData extends BasePushData {
	String			nickname;

	/**
	 * Reads the nickname right after the base type, matching writeToParcel.
	 */
	protected FriendPushData(Parcel in) {
		super(in);
		nickname = in.readString();
	}

	/**
	 * Example: type 201 with nickname Kim returns the text_5458 template with Kim in place of
	 * {13}.
	 */
	public String getContent(Context context) {
		String content = "";
		switch (type) {
			case 201:
				content = context.getString(R.string.text_5458);
				break;
			case 202:
				content = context.getString(R.string.text_100207);
				break;
			case 203:
				content = context.getString(R.string.text_100204);
				break;
			case 204:
				content = context.getString(R.string.text_100205);
				break;
			case 205:
				content = context.getString(R.string.text_100200);
				break;
		}
		// String.replace would throw on null, so fall back to empty text.
		String nickname = this.nickname;
		if (nickname == null) {
			nickname = "";
		}
		content = content.replace("{13}", nickname);
		return content;
	}

	/**
	 * Returns the template alone, with no nickname filled in; types outside 201 to 205 return an
	 * empty string.
	 */
	public String getTitle(Context context) {
		String title = "";
		switch (type) {
			case 201:
				title = context.getString(R.string.text_5451);
				break;
			case 202:
				title = context.getString(R.string.text_5452);
				break;
			case 203:
				title = context.getString(R.string.text_5453);
				break;
			case 204:
				title = context.getString(R.string.text_5455);
				break;
			case 205:
				title = context.getString(R.string.text_5454);
				break;
		}
		return title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(nickname);
	}

	public static final Creator<FriendPushData>	CREATOR	= new Creator<FriendPushData>() {
															@Override
															public FriendPushData createFromParcel(Parcel in) {
																return new FriendPushData(in);
															}

															@Override
															public FriendPushData[] newArray(int size) {
																return new FriendPushData[size];
															}
														};
}
