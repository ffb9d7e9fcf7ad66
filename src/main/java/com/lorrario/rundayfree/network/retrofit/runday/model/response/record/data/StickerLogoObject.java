package com.lorrario.rundayfree.network.retrofit.runday.model.response.record.data;

/**
 * Plain holder of a text string and a URL string, readable only through getters.
 */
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
