/*
 * Builds a form-style body string of key=value pairs joined by ampersands. The string can be read
 * back as text or as UTF-8 bytes.
 */
package com.lorrario.rundayfree.common.network.retrofit.market.model.request;

import com.lorrario.rundayfree.common.util.TextUtil;

import encoding.ByteEncoder;

public class PostData
{
    String postData;

    /**
     * The first call writes key=value, and later calls append &key=value. The instance is returned
     * for chaining, so addData("a","1").addData("b","2") gives a=1&b=2.
     */
    public PostData addData(String key, String value)
    {
        if(TextUtil.isNullOrEmpty(postData))
        {
            postData = key + "=" + value;
        }
        else
        {
            postData += "&" + key + "=" + value;
        }

        return this;
    }

    public String getString()
    {
        return postData;
    }

    /**
     * Passes the joined string and the charset name UTF-8 to ByteEncoder.encode.
     */
    public byte[] getByte()
    {
        return ByteEncoder.encode(postData, "UTF-8");
    }
}
