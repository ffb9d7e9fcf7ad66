/*
 * Pairs a text string with a url string; ResRunningSticker uses this type for both its logo and
 * its title.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.record.data;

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
