/*
 * Holds a title, content, a link URL and button text for ResRewardGet. It has no constructor or
 * setters, so code outside this package can only read it.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data;

public class LinkObject {
    String title;
    String content;
    String linkUrl;
    String btnText;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getBtnText() {
        return btnText;
    }
}
