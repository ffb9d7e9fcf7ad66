/*
 * Response body with two public lists of ChallengeFeedObject, notiList and feedList, read only as
 * fields because the class declares no accessors.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedObject;

import java.util.List;

public class ResChallengeFeedMain extends BaseResponse {
    public List<ChallengeFeedObject> notiList;
    public List<ChallengeFeedObject> feedList;



}
