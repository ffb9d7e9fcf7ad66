/*
 * Response holding a product, a page URL, a login URL, an auto-login account and an error code.
 * Getters return each field. It implements Parcelable so an instance can travel between Android
 * components: writeToParcel flattens the fields, and CREATOR rebuilds them through the protected
 * constructor. The read and write sequences must stay in step.
 */
package com.lorrario.rundayfree.common.network.retrofit.market.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorrario.rundayfree.common.network.retrofit.market.model.response.data.AccountObject;
import com.lorrario.rundayfree.common.network.retrofit.market.model.response.data.ProductObject;

public class ResV1Products implements Parcelable
{
    public AccountObject getAutoLoginUser(){return autoLoginUser;}

    public String getUrl() { return url; }

    public String getLoginUrl() { return loginUrl; }

    public int getErrorCode() { return errorCode; }

    public ProductObject getProduct(){return product;}

    ProductObject product;
    String url;
    String loginUrl;
    AccountObject autoLoginUser;
    int errorCode;

    /**
     * Reads the fields in the same order writeToParcel writes them: product, url, loginUrl,
     * autoLoginUser, errorCode. Changing the order on one side shifts every later value.
     */
    protected ResV1Products(Parcel in)
    {
        product = in.readParcelable(ProductObject.class.getClassLoader());
        url = in.readString();
        loginUrl = in.readString();
        autoLoginUser = in.readParcelable(AccountObject.class.getClassLoader());
        errorCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(product, flags);
        dest.writeString(url);
        dest.writeString(loginUrl);
        dest.writeParcelable(autoLoginUser, flags);
        dest.writeInt(errorCode);
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * Android looks up this static CREATOR to rebuild instances. newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<ResV1Products> CREATOR
            = new Creator<ResV1Products>()
    {
        @Override
        public ResV1Products createFromParcel(Parcel in) {
            return new ResV1Products(in);
        }

        @Override
        public ResV1Products[] newArray(int size) {
            return new ResV1Products[size];
        }
    };
}
