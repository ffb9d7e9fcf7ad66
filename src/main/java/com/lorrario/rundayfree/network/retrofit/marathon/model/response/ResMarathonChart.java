/*
 * Chart data for one marathon: total, male and female entrant counts, an AgeGroupObject for each
 * sex and a list of AreaObject entries, with a slim MarathonInfo holding only id, names and start
 * and end times. This MarathonInfo is a separate class from ResMarathonBroadcast.MarathonInfo and
 * has no banner, video or live fields. The constructor sets every field, including the inherited
 * checkTime.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.AgeGroupObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.AreaObject;

import java.util.Date;
import java.util.List;

import language.LanguageType;
import language.LanguageUtil;

public class ResMarathonChart extends MarathonBaseResponse {
    MarathonInfo marathonInfo;
    /**
     * The three counts are stored independently; nothing here checks that maleCount plus
     * femaleCount equals totalCount.
     */
    int totalCount;
    int maleCount;
    int femaleCount;
    AgeGroupObject maleAge;
    AgeGroupObject femaleAge;
    List<AreaObject>area;

    public ResMarathonChart(Date checkTime, MarathonInfo marathonInfo, int totalCount, int maleCount, int femaleCount, AgeGroupObject maleAge, AgeGroupObject femaleAge, List<AreaObject> area) {
        // checkTime is the field inherited from MarathonBaseResponse, not one declared in this
        // class.
        this.checkTime = checkTime;
        this.marathonInfo = marathonInfo;
        this.totalCount = totalCount;
        this.maleCount = maleCount;
        this.femaleCount = femaleCount;
        this.maleAge = maleAge;
        this.femaleAge = femaleAge;
        this.area = area;
    }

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

    public MarathonInfo getMarathonInfo() {
        return marathonInfo;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Static nested class, so it can be created without a ResMarathonChart and passed into its
     * constructor.
     */
    public static class MarathonInfo {
        int marathonID;
        String nameKO;
        String nameEN;
        Date startTime;
       Date endTime;

        public MarathonInfo(int marathonID, String nameKO, String nameEN, Date startTime, Date endTime) {
            this.marathonID = marathonID;
            this.nameKO = nameKO;
            this.nameEN = nameEN;
            this.startTime = startTime;
            this.endTime = endTime;
        }


        public Date getEndTime() {
            return endTime;
        }

        public int getMarathonID() {
            return marathonID;
        }

        public Date getStartTime() {
            return startTime;
        }

        /**
         * Picks nameKO only when LanguageUtil reports exactly "kor"; for example "eng" or any
         * other code returns nameEN.
         */
        public String getTitle(Context context, LanguageType type) {
            if (LanguageUtil.getLanguageCode(context,type).equals("kor")) {
                return nameKO;
            }
            return nameEN;
        }
    }
}
