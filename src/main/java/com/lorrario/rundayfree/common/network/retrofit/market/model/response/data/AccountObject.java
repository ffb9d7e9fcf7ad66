/*
 * Holds a user ID and password as a Parcelable so the pair can be passed between Android
 * components. The constructor reads the two strings back in the same order that writeToParcel
 * writes them.
 */
package com.lorrario.rundayfree.common.network.retrofit.market.model.response.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountObject implements Parcelable {

    String userId; //ID 값들

    String password;

    /**
     * Reads userId, then password. Swapping either line without also changing writeToParcel would
     * put each value in the other field.
     */
    protected AccountObject(Parcel in) {
        userId = in.readString();
        password = in.readString();
    }

    public static final Creator<AccountObject> CREATOR = new Creator<AccountObject>() {
        @Override
        public AccountObject createFromParcel(Parcel in) {
            return new AccountObject(in);
        }

        @Override
        public AccountObject[] newArray(int size) {
            return new AccountObject[size];
        }
    };

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(password);
    }
}
