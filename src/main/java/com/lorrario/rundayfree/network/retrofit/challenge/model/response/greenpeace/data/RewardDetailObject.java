/*
 * Holds the detail of one reward: imageUrl and imageDimUrl, a title, a body, and gain and expiry
 * dates. ResRewardDetail wraps it.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace.data;

import java.util.Date;

public class RewardDetailObject {
    String imageUrl;
    String imageDimUrl;
    String title;
    String body;
    Date gainDate;
    Date expiredDate;

    /**
     * imageDimUrl and gainDate are not parameters, so an object built here leaves both of them
     * null.
     */
    public RewardDetailObject(String imageUrl, String title, String body, Date expiredDate) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.body = body;
        this.expiredDate = expiredDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageDimUrl() {
        return imageDimUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public Date getGainDate() {
        return gainDate;
    }

    public Date getExpiredDate() {
        return expiredDate;
    }
}
