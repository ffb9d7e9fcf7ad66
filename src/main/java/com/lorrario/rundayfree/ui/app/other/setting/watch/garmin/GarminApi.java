package com.lorrario.rundayfree.ui.app.other.setting.watch.garmin;

public class GarminApi extends x2.a_2 {
    protected GarminApi() {
    }

    /**
     * The holder class creates the instance lazily, and JVM class initialisation makes that
     * creation thread-safe.
     */
    private static class SingletonHolder {
        private static final GarminApi instance = new GarminApi();
    }

    public static GarminApi getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected String e() {
        return "https://connect.garmin.com/oauthConfirm";
    }

    @Override
    public String b() {
        return "https://connectapi.garmin.com/oauth-service/oauth/access_token";
    }

    @Override
    public String i() {
        return "https://connectapi.garmin.com/oauth-service/oauth/request_token";
    }
}
