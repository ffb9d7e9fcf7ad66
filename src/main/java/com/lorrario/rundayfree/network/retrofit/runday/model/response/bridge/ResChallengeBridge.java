/*
 * Extends BaseResponse with a bridge URL, a title and btnList, an ArrayList of ChallengeBridge
 * entries. The fields are public and have setters, and getBtnList returns the list itself, so
 * adding to it changes this response; the list stays null until it is assigned.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.bridge;

import com.lorrario.rundayfree.network.BaseResponse;

import java.util.ArrayList;

public class ResChallengeBridge extends BaseResponse {
    public String bridgeUrl;
    public ArrayList<ChallengeBridge> btnList;
    public String title;

    public String getBridgeUrl() {
        return bridgeUrl;
    }

    public ArrayList<ChallengeBridge> getBtnList() {
        return btnList;
    }

    public String getTitle() {
        return title;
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
