/*
 * Holds a challenge's int ID and image URL, both read-only.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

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
