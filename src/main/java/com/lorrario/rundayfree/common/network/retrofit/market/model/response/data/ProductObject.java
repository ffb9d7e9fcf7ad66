/*
 * Pairs a product id with its StoreObject and moves both through a Parcel. The int is written
 * first and the nested store second, which is the order the Parcel constructor reads them.
 */
package com.lorrario.rundayfree.common.network.retrofit.market.model.response.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductObject implements Parcelable {

    int id;

    StoreObject store;

    protected ProductObject(Parcel in) {
        id = in.readInt();
        // The store is read with StoreObject's class loader so that its CREATOR can be found. A
        // store written as null comes back as null.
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(store, flags);
    }
}
