/*
 * Gives scribejava the Garmin OAuth 1.0a authorization, request-token and access-token URLs
 * through one shared instance.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch.garmin;

import com.github.scribejava.core.builder.api.DefaultApi10a;

public class GarminApi extends DefaultApi10a {
    protected GarminApi() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and class
     * initialization runs once.
     */
    private static class SingletonHolder {
        private static final GarminApi instance = new GarminApi();
    }

    public static GarminApi getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected String getAuthorizationBaseUrl() {
        return "https://connect.garmin.com/oauthConfirm";
    }

    @Override
    public String getAccessTokenEndpoint() {
        return "https://connectapi.garmin.com/oauth-service/oauth/access_token";
    }

    @Override
    public String getRequestTokenEndpoint() {
        return "https://connectapi.garmin.com/oauth-service/oauth/request_token";
    }
}
