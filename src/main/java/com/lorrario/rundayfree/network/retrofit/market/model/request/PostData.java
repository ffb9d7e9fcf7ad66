/*
 * Builds a form-style body of key=value pairs joined by "&", then returns it as text or as UTF-8
 * bytes.
 */
package com.lorrario.rundayfree.network.retrofit.market.model.request;

import com.lorrario.rundayfree.util.StringUtil;

import codec.ByteConverter;

public class PostData {
    String postData;

    public PostData addData(String key, String value) {
        // The first pair gets no leading "&", so addData("a","1").addData("b","2") gives
        // "a=1&b=2". Keys and values are appended as given, with no URL encoding.
        if(StringUtil.isNullOrEmpty(postData) == true) {
            postData = key + "=" + value;
        }
        else {
            postData += "&" + key + "=" + value;
        }
        return this;
    }

    public String getString() {
        return postData;
    }
    public byte[] getByte() {
        return ByteConverter.toBytes(postData, "UTF-8");
    }
}
