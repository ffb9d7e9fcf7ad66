/*
 * Market product response holding a product, a page URL, a login URL, the auto-login account and
 * an error code. It implements Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the five fields in the same order, and
 * CREATOR rebuilds instances from a Parcel.
 */
package com.lorrario.rundayfree.network.retrofit.market.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.network.retrofit.market.model.response.data.AccountObject;
import com.lorrario.rundayfree.network.retrofit.market.model.response.data.ProductObject;

public class ResV1Products implements Parcelable {
    ProductObject product;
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

    public ProductObject getProduct() {
        return product;
    }

    public String getUrl() {
        return url;
    }

    protected ResV1Products(Parcel in) {
        // The read order must match writeToParcel exactly: product, url, loginUrl, autoLoginUser,
        // errorCode. Reordering either side would read values into the wrong fields. The
        // ProductObject class loader lets the nested Parcelable's class be resolved.
        product = in.readParcelable(ProductObject.class.getClassLoader());
        url = in.readString();
        loginUrl = in.readString();
        autoLoginUser = in.readParcelable(AccountObject.class.getClassLoader());
        errorCode = in.readInt();
    }

    public static final Creator<ResV1Products> CREATOR = new Creator<ResV1Products>() {
        @Override
        public ResV1Products createFromParcel(Parcel in) {
            return new ResV1Products(in);
        }

        @Override
        public ResV1Products[] newArray(int size) {
            return new ResV1Products[size];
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
        dest.writeParcelable(product, flags);
        dest.writeString(url);
        dest.writeString(loginUrl);
        dest.writeParcelable(autoLoginUser, flags);
        dest.writeInt(errorCode);
    }
}
