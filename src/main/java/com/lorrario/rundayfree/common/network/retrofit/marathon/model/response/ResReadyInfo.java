/*
 * Holds what a runner needs before a race: a MarathonInfo and a UserInfo, plus the inherited
 * checkTime. MarathonInfo is read-only through getters. UserInfo can be built or edited in code,
 * and setUserInfo replaces it wholesale, so this response can carry user details set on the client
 * rather than only those received.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;

import java.util.Date;

public class ResReadyInfo extends TimedResponse {
    MarathonInfo marathonInfo;
    UserInfo userInfo;

    public MarathonInfo getMarathonInfo() {
        return marathonInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the whole UserInfo, and null is accepted. Later calls to getUserInfo then return
     * that value.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Being static, it can be created on its own, without a ResReadyInfo instance.
     */
    public static class UserInfo {
        String area;
        double height;
        int gender;
        String birth;

        /**
         * Sets only gender and birth. area stays null and height stays 0.0, and no setters exist
         * for those two fields.
         */
        public UserInfo(int gender, String birth) {
            this.gender = gender;
            this.birth = birth;
        }

        public String getArea() {
            return area;
        }

        public String getBirth() {
            return birth;
        }

        public int getGender() {
            return gender;
        }

        public double getHeight() {
            return height;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }
    }

    /**
     * A non-static inner class, so each instance needs an enclosing ResReadyInfo. It has no
     * setters, and startTime is returned by reference.
     */
    public class MarathonInfo {
        double distance;
        String failRuleUrl;
        String nameEN;
        String nameKO;
        String readyVideoUrl;
        String serverHost;
        Date startTime;
        String termsUrl;
        int useWatch;
        int visitMode;

        public double getDistance() {
            return distance;
        }

        public String getFailRuleUrl() {
            return failRuleUrl;
        }

        public String getNameEN() {
            return nameEN;
        }

        public String getNameKO() {
            return nameKO;
        }

        public String getReadyVideoUrl() {
            return readyVideoUrl;
        }

        public String getServerHost() {
            return serverHost;
        }

        public Date getStartTime() {
            return startTime;
        }

        public String getTermsUrl() {
            return termsUrl;
        }

        public int getUseWatch() {
            return useWatch;
        }

        public int getVisitMode() {
            return visitMode;
        }
    }
}
