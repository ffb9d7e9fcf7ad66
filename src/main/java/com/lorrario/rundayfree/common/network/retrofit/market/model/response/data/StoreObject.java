/*
 * Carries a store's id, platform store id, name, URL, platform and two flags through a Parcel. The
 * constructor and writeToParcel share one fixed order that differs from the order the fields are
 * declared in, so any new field must be added at the same position in both.
 */
package com.lorrario.rundayfree.common.network.retrofit.market.model.response.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreObject implements Parcelable {

    int id;

    String platformStoreId;

    boolean isLiked; //좋아요 상태

    boolean isAvailableAutoLogin;

    String name;

    String url;

    StorePlatformObject storePlatform; //스토어 종류

    protected StoreObject(Parcel in) {
        id = in.readInt();
        platformStoreId = in.readString();
        name = in.readString();
        url = in.readString();
        // The nested StorePlatformObject sits between the strings and the flags. Reading it with
        // its own class loader lets the platform's CREATOR rebuild it.
        storePlatform = in.readParcelable(StorePlatformObject.class.getClassLoader());
        // The flags are not written as booleans; each one travels as a single byte. True is
        // written as 1 and reads back as true because 1 != 0, while false is written as 0 and
        // reads back as false.
        isLiked = in.readByte() != 0;
        isAvailableAutoLogin = in.readByte() != 0;
    }

    public static final Creator<StoreObject> CREATOR = new Creator<StoreObject>() {
        @Override
        public StoreObject createFromParcel(Parcel in) {
            return new StoreObject(in);
        }

        @Override
        public StoreObject[] newArray(int size) {
            return new StoreObject[size];
        }
    };

    public static Creator<StoreObject> getCREATOR() {
        return CREATOR;
    }

    public int getId() {
        return id;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public String getName() {
        return name;
    }

    public StorePlatformObject getStorePlatform() {
        return storePlatform;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAvailableAutoLogin() {
        return isAvailableAutoLogin;
    }

    public String getPlatformStoreId() {
        return platformStoreId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(platformStoreId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeParcelable(storePlatform, flags);
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeByte((byte) (isAvailableAutoLogin ? 1 : 0));
    }
}
