/*
 * Adds a title, a bridge URL, an autoSize value and the list of ChallengeBridge entries on top of
 * ApiResponse. Each field is public and has a plain getter and setter.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.bridge;

import app.version.ApiResponse;

import java.util.ArrayList;

public class ResChallengeBridge extends ApiResponse {
    public String title;
    public String bridgeUrl;
    public ArrayList<ChallengeBridge> btnList;
    /**
     * Starts at 1 rather than 0, so it reads 1 if nothing assigns it. btnList, by contrast, stays
     * null rather than empty until it is set.
     */
    public int autoSize = 1;

    public int getAutoSize() {
        return autoSize;
    }

    public String getBridgeUrl() {
        return bridgeUrl;
    }

    public ArrayList<ChallengeBridge> getBtnList() {
        return btnList;
    }

    public String getTitle() {
        return title;
    }

    public void setAutoSize(int autoSize) {
        this.autoSize = autoSize;
    }

    public void setBridgeUrl(String bridgeUrl) {
        this.bridgeUrl = bridgeUrl;
    }

    public void setBtnList(ArrayList<ChallengeBridge> btnList) {
        this.btnList = btnList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
