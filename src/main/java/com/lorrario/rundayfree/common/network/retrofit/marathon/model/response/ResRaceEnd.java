/*
 * Summarises a finished race in three inner blocks: UserInfo with an average pace, running time
 * and status; GenderInfo with counts; and PaceInfo with average paces. It also holds per-gender
 * counts, age groups and area entries at the top level. The blocks have getters only and are
 * reached through the outer getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.AgeGroupObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.AreaObject;

import app.version.ApiResponse;

import java.util.List;

// 달리기 기록(종료 후)
public class ResRaceEnd extends ApiResponse {

    UserInfo userInfo;

    GenderInfo genderInfo;

    PaceInfo paceInfo;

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

    public GenderInfo getGenderInfo() {
        return genderInfo;
    }

    public AgeGroupObject getMaleAge() {
        return maleAge;
    }

    public int getMaleCount() {
        return maleCount;
    }

    public PaceInfo getPaceInfo() {
        return paceInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing ResRaceEnd. status is a raw
     * int whose values callers must interpret.
     */
    public class UserInfo {

        double avgPace;

        long runningTime;

        int status;

        public double getAvgPace() {
            return avgPace;
        }

        public long getRunningTime() {
            return runningTime;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Repeats male and female counts that also exist on the outer class. The two sets are separate
     * fields, and nothing here keeps them equal.
     */
    public class GenderInfo {


        int count;

        int maleCount;

        int femaleCount;

        public int getCount() {
            return count;
        }

        public int getFemaleCount() {
            return femaleCount;
        }

        public int getMaleCount() {
            return maleCount;
        }
    }

    /**
     * Averages are kept as doubles. Nothing derives avgPace from the male and female values, so it
     * need not equal their mean.
     */
    public class PaceInfo {

        double avgPace;

        double avgPaceMale;

        double avgPaceFemale;

        public double getAvgPace() {
            return avgPace;
        }

        public double getAvgPaceFemale() {
            return avgPaceFemale;
        }

        public double getAvgPaceMale() {
            return avgPaceMale;
        }
    }
}
