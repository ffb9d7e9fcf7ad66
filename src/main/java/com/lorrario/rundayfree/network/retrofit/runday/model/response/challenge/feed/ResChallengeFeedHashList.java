/*
 * Response body carrying a list of ChallengeFeedHashObject entries. The getter returns the stored
 * list reference itself, so changes made through it are seen by every holder of this response.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.challenge.feed.data.ChallengeFeedHashObject;

import java.util.List;

public class ResChallengeFeedHashList extends BaseResponse {
    public List<ChallengeFeedHashObject> hashList;

    public List<ChallengeFeedHashObject> getHashList() {
        return hashList;
    }

    public void setHashList(List<ChallengeFeedHashObject> hashList) {
        this.hashList = hashList;
    }
}
