/*
 * Holds a user ID and password pair that Android can pass between components by flattening it into
 * a Parcel and rebuilding it through CREATOR.
 */
package com.lorrario.rundayfree.network.retrofit.market.model.response.data;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountObject implements Parcelable {

    String userId;
    String password;

    /**
     * Reads the two strings in the same order writeToParcel writes them, userId then password;
     * swapping either side would put each value into the other field.
     */
    protected AccountObject(Parcel in) {
        userId = in.readString();
        password = in.readString();
    }

    public String getPassword() {
        return password;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(password);
    }

    @Override
    public int describeContents() {
        return 0;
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
}
