/*
 * Holds a response of texts, a list of sub-texts, image and page URLs, and a start and end date,
 * on top of what ApiResponse carries. The fields are package-private and have no setters or
 * constructor, so code outside this package can only read them through the getters.
 */
package com.lorrario.rundayfree.network.retrofit.challenge.model.response.greenpeace;

import app.version.ApiResponse;

import java.util.Date;
import java.util.List;

public class ResEntrance extends ApiResponse {
    String recommend;
    String title;
    String description;
    String mainTextTitle;
    List<String> subText;
    String bannerImgUrl;
    /**
     * Nothing here checks that startDate comes before endDate, and either date may be null until
     * assigned.
     */
    Date startDate;
    Date endDate;
    String mainImgUrl;
    String challengeUrl;
    String infoUrl;
    String termsUrl;

    public String getRecommend() {
        return recommend;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMainTextTitle() {
        return mainTextTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that edits it changes this response.
     */
    public List<String> getSubText() {
        return subText;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    /**
     * Date is mutable and is returned by reference, so changing the returned object changes this
     * response's value.
     */
    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getMainImgUrl() {
        return mainImgUrl;
    }

    public String getChallengeUrl() {
        return challengeUrl;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }
}
