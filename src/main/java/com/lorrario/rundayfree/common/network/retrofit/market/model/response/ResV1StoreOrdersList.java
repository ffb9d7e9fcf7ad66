/*
 * Response holding a store, a page URL, a login URL, an auto-login account and an error code, with
 * a getter for each. As a Parcelable, it writes these five fields in a fixed order and reads them
 * back in that same order through CREATOR and the protected constructor. Both sides must stay in
 * step for values to land in the right fields.
 */
package com.lorrario.rundayfree.common.network.retrofit.market.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.common.network.retrofit.market.model.response.data.AccountObject;
import com.lorrario.rundayfree.common.network.retrofit.market.model.response.data.StoreObject;

public class ResV1StoreOrdersList implements Parcelable
{

    public AccountObject getAutoLoginUser() {    return autoLoginUser; }

    public String getUrl() { return url; }

    public String getLoginUrl() { return loginUrl; }

    public int getErrorCode() {  return errorCode; }

    public StoreObject getStore() {     return store;    }

    StoreObject store;
    String url;
    String loginUrl;
    AccountObject autoLoginUser;
    int errorCode;

    /**
     * The order must match writeToParcel exactly: store, url, loginUrl, autoLoginUser, errorCode.
     * Both nested objects are read using their own class loaders.
     */
    protected ResV1StoreOrdersList(Parcel in) {
        store = in.readParcelable(StoreObject.class.getClassLoader());
        url = in.readString();
        loginUrl = in.readString();
        autoLoginUser = in.readParcelable(AccountObject.class.getClassLoader());
        errorCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(store, flags);
        dest.writeString(url);
        dest.writeString(loginUrl);
        dest.writeParcelable(autoLoginUser, flags);
        dest.writeInt(errorCode);
    }

    /**
     * A value of 0 means no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR field is required for Android to unparcel this type. newArray returns an
     * array of nulls of the given size.
     */
    public static final Creator<ResV1StoreOrdersList> CREATOR = new Creator<ResV1StoreOrdersList>()
    {
        @Override
        public ResV1StoreOrdersList createFromParcel(Parcel in)
        {
            return new ResV1StoreOrdersList(in);
        }

        @Override
        public ResV1StoreOrdersList[] newArray(int size)
        {
            return new ResV1StoreOrdersList[size];
        }
    };
}
