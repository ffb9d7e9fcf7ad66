/*
 * Wraps a store platform's name so it can be nested inside StoreObject's Parcel. Its single string
 * is the only value written and read.
 */
package com.lorrario.rundayfree.common.network.retrofit.market.model.response.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StorePlatformObject implements Parcelable {

    String name;

    protected StorePlatformObject(Parcel in) {
        name = in.readString();
    }

    public static final Creator<StorePlatformObject> CREATOR = new Creator<StorePlatformObject>() {
        @Override
        public StorePlatformObject createFromParcel(Parcel in) {
            return new StorePlatformObject(in);
        }

        @Override
        public StorePlatformObject[] newArray(int size) {
            return new StorePlatformObject[size];
        }
    };

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing any value beyond this one string would also need a matching read, in the same
        // position, in the Parcel constructor.
        dest.writeString(name);
    }
}
