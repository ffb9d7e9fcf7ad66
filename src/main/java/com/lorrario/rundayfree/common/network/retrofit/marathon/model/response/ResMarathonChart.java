/*
 * Packs chart data for one marathon: a MarathonInfo record; total, male and female counts; male
 * and female age-group breakdowns; and a list of area entries. All values come in through the
 * constructor with a check time and leave through plain getters. The nested MarathonInfo picks its
 * display title from the app language code at call time.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.AgeGroupObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.AreaObject;

import java.util.Date;
import java.util.List;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

// 대회 성적 차트
public class ResMarathonChart extends TimedResponse {

    MarathonInfo marathonInfo;

    /**
     * totalCount is stored independently of maleCount and femaleCount. For example, with 100
     * total, 60 male and 35 female, no field here accounts for the other 5, so do not assume the
     * total equals the sum.
     */
    int totalCount;

    int maleCount;

    int femaleCount;

    AgeGroupObject maleAge;

    AgeGroupObject femaleAge;

    List<AreaObject> area;

    /**
     * Assigns the inherited checkTime; the age-group objects and the area list are kept by
     * reference.
     */
    public ResMarathonChart(Date checkTime, MarathonInfo marathonInfo, int totalCount, int maleCount, int femaleCount, AgeGroupObject maleAge, AgeGroupObject femaleAge, List<AreaObject> area) {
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
     * A smaller record than the broadcast MarathonInfo, with no banner, video URL or live flag.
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
         * Returns nameKO only when the language code equals "kor"; otherwise it returns nameEN.
         */
        public String getTitle(Context context, MintyPreferenceManager preferenceManager) {
            if (AppConfig.getLanguageCode(context).equals("kor"))
                return nameKO;
            else
                return nameEN;
        }
    }
}
