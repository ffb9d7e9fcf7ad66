/*
 * Root of the push message types: it carries the integer type code and parcels it as the first
 * int. Every subclass calls this class's Parcel constructor and writeToParcel first, so type
 * always comes before its own fields.
 */
package com.lorrario.rundayfree.ui.main.alarm.model.push;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 푸시 메시지를 처리하기 위한 가장 기본이 되는 클래스
 */
public class BasePushData implements Parcelable {
	int			type;

	/**
	 * Used by subclasses built without a Parcel; type then stays 0.
	 */
	protected BasePushData() {

	}

	public int getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
	}

	protected BasePushData(Parcel in) {
		type = in.readInt();
	}

	/**
	 * Rebuilds only a plain BasePushData, so each subclass declares its own CREATOR to come back
	 * as itself.
	 */
	public static final Creator<BasePushData>	CREATOR	= new Creator<BasePushData>() {
															@Override
															public BasePushData createFromParcel(Parcel in) {
																return new BasePushData(in);
															}

															@Override
															public BasePushData[] newArray(int size) {
																return new BasePushData[size];
															}
														};
}
