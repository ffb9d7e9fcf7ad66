/*
 * One page of marathon listings: a list of RaceMarathonObject entries and an int page value, with
 * no total or has-more field.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceMarathonObject;

import java.util.List;

public class ResMarathonList extends BaseResponse {
    List<RaceMarathonObject> marathon;

    int page;

    public List<RaceMarathonObject> getMarathon() {
        return marathon;
    }

    public int getPage() {
        return page;
    }
}
