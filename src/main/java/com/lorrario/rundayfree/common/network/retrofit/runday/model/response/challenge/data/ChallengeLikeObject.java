/*
 * Exposes its data as public fields with no methods, so callers read userID, nickname and
 * profileImage directly.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.challenge.data;

/**
 * One user who liked a challenge feed.
 */
public class ChallengeLikeObject {

    public int userID;

    public String nickname;

    public String profileImage;
}
