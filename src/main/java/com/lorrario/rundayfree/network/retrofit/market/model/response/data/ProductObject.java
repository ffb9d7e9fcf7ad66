/*
 * Pairs an integer id with a nested StoreObject and moves both through a Parcel, leaving the
 * store's own fields to StoreObject's parcel code.
 */
package com.lorrario.rundayfree.network.retrofit.market.model.response.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductObject implements Parcelable {

    int id;
    StoreObject store;

    /**
     * Reads id before the store, matching writeToParcel; the StoreObject class loader lets
     * readParcelable locate the nested type when rebuilding it.
     */
    protected ProductObject(Parcel in) {
        id = in.readInt();
        store = in.readParcelable(StoreObject.class.getClassLoader());
    }

    public static final Creator<ProductObject> CREATOR = new Creator<ProductObject>() {
        @Override
        public ProductObject createFromParcel(Parcel in) {
            return new ProductObject(in);
        }

        @Override
        public ProductObject[] newArray(int size) {
            return new ProductObject[size];
        }
    };

    public static Creator<ProductObject> getCREATOR() {
        return CREATOR;
    }

    public int getId() {
        return id;
    }

    public StoreObject getStore() {
        return store;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // The same flags are handed down so the nested store is written under the caller's write
        // options.
        dest.writeParcelable(store,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
