/*
 * Market store-orders response holding a store, a page URL, a login URL, the auto-login account
 * and an error code. It implements Parcelable so it can be passed between Android components. The
 * Parcel constructor must read the five fields in the same order writeToParcel writes them, and
 * CREATOR builds instances from a Parcel.
 */
package com.lorrario.rundayfree.network.retrofit.market.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.network.retrofit.market.model.response.data.AccountObject;
import com.lorrario.rundayfree.network.retrofit.market.model.response.data.StoreObject;

public class ResV1StoreOrdersList implements Parcelable {
    StoreObject store;
    String url;
    String loginUrl;
    AccountObject autoLoginUser;
    int errorCode;

    public AccountObject getAutoLoginUser() {
        return autoLoginUser;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public StoreObject getStore() {
        return store;
    }

    public String getUrl() {
        return url;
    }

    protected ResV1StoreOrdersList(Parcel in) {
        // The read order must match writeToParcel exactly: store, url, loginUrl, autoLoginUser,
        // errorCode. Any mismatch shifts values into the wrong fields. The StoreObject class
        // loader lets the nested Parcelable's class be resolved.
        store = in.readParcelable(StoreObject.class.getClassLoader());
        url = in.readString();
        loginUrl = in.readString();
        autoLoginUser = in.readParcelable(AccountObject.class.getClassLoader());
        errorCode = in.readInt();
    }

    public static final Creator<ResV1StoreOrdersList> CREATOR = new Creator<ResV1StoreOrdersList>() {
        @Override
        public ResV1StoreOrdersList createFromParcel(Parcel in) {
            return new ResV1StoreOrdersList(in);
        }

        @Override
        public ResV1StoreOrdersList[] newArray(int size) {
            return new ResV1StoreOrdersList[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects go through writeParcelable, which records their class so readParcelable
        // can rebuild them; a null is written as null.
        dest.writeParcelable(store, flags);
        dest.writeString(url);
        dest.writeString(loginUrl);
        dest.writeParcelable(autoLoginUser, flags);
        dest.writeInt(errorCode);
    }
}
