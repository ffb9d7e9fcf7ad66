/*
 * Gathers end-of-race statistics: head counts by gender, average paces, age groups for each
 * gender, per-area entries and the caller's own result. It extends BaseResponse rather than
 * MarathonBaseResponse. Its three nested types are inner classes, so each of their instances is
 * tied to an enclosing ResRaceEnd.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.AgeGroupObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.AreaObject;

import java.util.List;

/**
 * 마라톤 결과
 */
@SuppressWarnings("unused")
public class ResRaceEnd extends BaseResponse {

    GenderInfo genderInfo;
    PaceInfo paceInfo;
    AgeGroupObject maleAge;
    AgeGroupObject femaleAge;
    List<AreaObject> area;
    UserInfo userInfo;
    /**
     * These top-level male and female counts sit beside the ones inside GenderInfo. This class
     * never compares or combines the two sets.
     */
    int maleCount;
    int femaleCount;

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
     * The paces are doubles, and this class does no unit conversion or rounding, so callers format
     * them as they need.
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

    /**
     * Keeps a total count beside the per-gender counts. Nothing here checks that count equals
     * maleCount plus femaleCount.
     */
    public class GenderInfo {

        int femaleCount;
        int maleCount;
        int count;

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

    public class UserInfo {

        /**
         * Running time is a long, and this class does not convert it or interpret status.
         */
        long runningTime;
        double avgPace;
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

}
