/*
 * Pairs a text string with a url string; both are read-only and may be null.
 */
package com.lorrario.rundayfree.network.retrofit.community.model.response.record.data;

public class StickerLogoObject {
    String text;
    String url;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }


}
