/*
 * Holds three text fields that only getters expose; each stays null until code in this package
 * sets it.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

/**
 * One reward of a challenge: its name, description and image address.
 */
public class ChallengeRewardObject {
    String name;
    String content;
    String image;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
