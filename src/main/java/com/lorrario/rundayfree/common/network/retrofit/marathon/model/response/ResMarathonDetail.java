/*
 * Gives a results breakdown for one marathon using the shared MarathonInfoObserver type: male and
 * female counts, an age-group object per gender and a list of area entries, plus the inherited
 * check time.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.AgeGroupObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.AreaObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonInfoObserver;

import java.util.List;

// 대회 기록
public class ResMarathonDetail extends TimedResponse {

    /**
     * Unlike ResMarathonChart, this class has no constructor and no totalCount field, so any total
     * has to be built from the male and female counts outside this class.
     */
    MarathonInfoObserver marathonInfo;

    int maleCount;

    int femaleCount;

    AgeGroupObject maleAge;

    AgeGroupObject femaleAge;

    List<AreaObject> area;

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
