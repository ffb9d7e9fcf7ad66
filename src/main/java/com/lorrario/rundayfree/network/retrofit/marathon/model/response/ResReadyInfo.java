/*
 * Holds what is needed before a marathon starts: contest settings such as distance, start time,
 * server host key and related page URLs, and the user's profile for the race. The marathon part
 * has only getters. The user part can be replaced through setUserInfo, or built with its own
 * constructor and changed through its setters.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;

import java.util.Date;

/**
 * 마라톤 준비 정보
 */
@SuppressWarnings("unused")
public class ResReadyInfo extends MarathonBaseResponse {

    MarathonInfo marathonInfo;              // 마라톤 대회정보
    UserInfo userInfo;                      // 유저 정보

    public MarathonInfo getMarathonInfo() {
        return marathonInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Replaces the whole user record rather than merging fields. Any area or height held before is
     * lost unless the new object carries them.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }


    /******************
     * Marathon Object
     */
    public class MarathonInfo {

        /**
         * visitMode and useWatch are plain ints that this class passes through unchanged, without
         * interpreting them.
         */
        int visitMode;          // 모드
        double distance;        // 마라톤 거리
        int useWatch;
        String nameKO;          // 마라톤 명
        String nameEN;
        Date startTime;         // 마라톤 시작 시간
        String serverHost;      // 마라톤 처리 서버 호스트 키
        String readyVideoUrl;   // 마라톤 준비 동영상 URL
        String failRuleUrl;     // 마라톤 중도 포기 룰 URL
        String termsUrl;        // 약관 URL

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

    /*****************
     * User Object
     */
    public static class UserInfo {

        /**
         * UserInfo is static, so it can be created without a ResReadyInfo, unlike the inner
         * MarathonInfo.
         */
        String area;            // 지역
        int gender;             // 성별
        String birth;           // 생년월일
        double height;          // 키

        /**
         * Only gender and birth are set here. For a user built this way, area stays null and
         * height stays 0.0.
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
}
