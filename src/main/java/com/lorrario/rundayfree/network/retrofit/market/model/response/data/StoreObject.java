/*
 * Carries a store's identifiers, name, url, a nested StorePlatformObject and two boolean flags
 * across a Parcel. The reading constructor and writeToParcel must keep one field order, because a
 * Parcel holds values by position rather than by name.
 */
package com.lorrario.rundayfree.network.retrofit.market.model.response.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreObject implements Parcelable{

    int id;
    String platformStoreId;
    String name;
    String url;
    StorePlatformObject storePlatform;
    boolean isLiked;
    boolean isAvailableAutoLogin;

    protected StoreObject(Parcel in) {
        id = in.readInt();
        platformStoreId = in.readString();
        name = in.readString();
        url = in.readString();
        // The StorePlatformObject class loader is passed so the nested parcelable can be rebuilt;
        // a null written on the other side reads back as null.
        storePlatform = in.readParcelable(StorePlatformObject.class.getClassLoader());
        // Each flag travels as a single byte: any nonzero byte reads as true and zero reads as
        // false.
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

    public String getName() {
        return name;
    }

    public String getPlatformStoreId() {
        return platformStoreId;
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

    public boolean isLiked() {
        return isLiked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(platformStoreId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeParcelable(storePlatform, flags);
        // Writes true as 1 and false as 0, the encoding that the constructor's nonzero test
        // expects.
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeByte((byte) (isAvailableAutoLogin ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
