/*
 * Marathon detail response pairing a MarathonInfoObserver with male and female counts, per-sex age
 * groups and an area breakdown; it holds the same demographics as ResMarathonChart but no
 * totalCount and no constructor.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.AgeGroupObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.AreaObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonInfoObserver;

import java.util.List;

public class ResMarathonDetail extends MarathonBaseResponse{
    MarathonInfoObserver marathonInfo;
    int maleCount;
    int femaleCount;
    AgeGroupObject maleAge;
    AgeGroupObject femaleAge;
    /**
     * Getters return the stored references, so the area list and age objects are shared with
     * callers.
     */
    List<AreaObject>area;

    public List<AreaObject> getArea() {
        return area;
    }

    public AgeGroupObject getFemaleAge() {
        return femaleAge;
    }

    public int getFemaleCount() {
        return femaleCount;
    }

    public AgeGroupObject getMaleAge() {
        return maleAge;
    }

    public int getMaleCount() {
        return maleCount;
    }

    public MarathonInfoObserver getMarathonInfo() {
        return marathonInfo;
    }
}
