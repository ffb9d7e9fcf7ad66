/*
 * Holds a challenge's integer id and image URL, read through getters only.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class RaceChallengeObject {
    int id;
    String imgUrl;

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
