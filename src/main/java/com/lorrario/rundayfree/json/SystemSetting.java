/*
 * Settings holder for ad flags, a notice, a system-check flag, several period values, tooltip and
 * challenge flags, and GPS request settings. The constructor sets only the system-check flag;
 * every other field keeps its initializer or the Java default. Four of the period getters replace
 * a stored value of zero or less with a built-in default, so they never return a non-positive
 * number. The feed-writing period and the marathon time gap are returned unchanged.
 */
package com.lorrario.rundayfree.json;

import android.location.LocationManager;
import android.os.Build;

import com.lorrario.rundayfree.json.model.NoticeObj;

public class SystemSetting {

    /**
     * These fields have package access, so other classes in this package can read and write them
     * without the accessors.
     */
    boolean isAdmobEnable;
    boolean isAdFacebookEnable;

    public NoticeObj notice;

    boolean SystemChecking;
    /**
     * Int fields default to 0, so until a positive value is stored, each getter that substitutes a
     * default returns that default.
     */
    int periodSyncData;
    int periodFeedWriting;
    int periodStartPoint;
    int periodDistanceMyRank;
    int periodDistanceRankSync;
    int personalMarathonTimeGap;

    boolean isUccChallenge = false;
    public boolean isTooltipEnalbe = false;

    //GPS
    public String locationProvider = LocationManager.GPS_PROVIDER; // gps 설정
    /**
     * Defaults to the API level constant for Android 13; this class only stores the value and
     * returns it.
     */
    public int locationProviderOS = Build.VERSION_CODES.TIRAMISU;
    public float gpsUpdateAccuracy = 25.0f; // 위치 업데이트 요청 정확도

    /**
     * Null until setWearosStrDate is called.
     */
    public String wearosStrDate;

    public SystemSetting(boolean systemChecking) {
        this.SystemChecking = systemChecking;
    }

    public int getPersonalMarathonTimeGap() {
        return personalMarathonTimeGap;
    }

    public boolean isAdFacebookEnable() {
        return isAdFacebookEnable;
    }

    public boolean isAdmobEnable() {
        return isAdmobEnable;
    }

    /**
     * For example, a stored value of 0 or -5 yields 10, while 30 yields 30.
     */
    public int getPeriodSyncData() {
        // 디폴트 세팅
        int period;
        if (periodSyncData <= 0) {
            period = 10;
        } else {
            period = periodSyncData;
        }
        return period;
    }

    /**
     * Has no default substitution, so it returns 0 when never set and passes negative values
     * through.
     */
    public int getPeriodFeedWriting() {
        return periodFeedWriting;
    }

    /**
     * For example, a stored value of 0 yields 500, while 800 yields 800.
     */
    public int getPeriodStartPoint() {
        // 디폴트 세팅
        int period;
        if (periodStartPoint <= 0) {
            period = 500;
        } else {
            period = periodStartPoint;
        }
        return period;
    }

    /**
     * Falls back to 50 when the stored value is zero or negative.
     */
    public int getPeriodDistanceMyRank() {
        // 디폴트 세팅
        int period;
        if (periodDistanceMyRank <= 0) {
            period = 50;
        } else {
            period = periodDistanceMyRank;
        }
        return period;
    }

    /**
     * Falls back to 100 when the stored value is zero or negative.
     */
    public int getPeriodDistanceRankSync() {
        // 디폴트 세팅
        int period;
        if (periodDistanceRankSync <= 0) {
            period = 100;
        } else {
            period = periodDistanceRankSync;
        }
        return period;
    }

    public boolean isSystemChecking() {
        return SystemChecking;
    }

    public boolean isUccChallenge() {
        return isUccChallenge;
    }

    public NoticeObj getNotice() {
        return notice;
    }

    /**
     * The spelling of the name matches the field and the setter, and any caller must use it as
     * written.
     */
    public boolean isTooltipEnalbe() {
        return isTooltipEnalbe;
    }

    public String getLocationProvider() {
        return locationProvider;
    }

    public int getLocationProviderOS() {
        return locationProviderOS;
    }

    public float getGpsUpdateAccuracy() {
        return gpsUpdateAccuracy;
    }

    public String getWearosStrDate() {
        return wearosStrDate;
    }

    public void setAdFacebookEnable(boolean adFacebookEnable) {
        isAdFacebookEnable = adFacebookEnable;
    }

    public void setAdmobEnable(boolean admobEnable) {
        isAdmobEnable = admobEnable;
    }

    public void setGpsUpdateAccuracy(float gpsUpdateAccuracy) {
        this.gpsUpdateAccuracy = gpsUpdateAccuracy;
    }

    /**
     * Stores any string, null included, with no check against the known provider names.
     */
    public void setLocationProvider(String locationProvider) {
        this.locationProvider = locationProvider;
    }

    public void setLocationProviderOS(int locationProviderOS) {
        this.locationProviderOS = locationProviderOS;
    }

    public void setNotice(NoticeObj notice) {
        this.notice = notice;
    }

    public void setPeriodDistanceMyRank(int periodDistanceMyRank) {
        this.periodDistanceMyRank = periodDistanceMyRank;
    }

    public void setPeriodDistanceRankSync(int periodDistanceRankSync) {
        this.periodDistanceRankSync = periodDistanceRankSync;
    }

    public void setPeriodFeedWriting(int periodFeedWriting) {
        this.periodFeedWriting = periodFeedWriting;
    }

    public void setPeriodStartPoint(int periodStartPoint) {
        this.periodStartPoint = periodStartPoint;
    }

    /**
     * The period setters store raw values, so storing 0 or less makes the matching getter fall
     * back to its default.
     */
    public void setPeriodSyncData(int periodSyncData) {
        this.periodSyncData = periodSyncData;
    }

    public void setPersonalMarathonTimeGap(int personalMarathonTimeGap) {
        this.personalMarathonTimeGap = personalMarathonTimeGap;
    }

    public void setSystemChecking(boolean systemChecking) {
        SystemChecking = systemChecking;
    }

    public void setTooltipEnalbe(boolean tooltipEnalbe) {
        isTooltipEnalbe = tooltipEnalbe;
    }

    public void setUccChallenge(boolean uccChallenge) {
        isUccChallenge = uccChallenge;
    }

    public void setWearosStrDate(String wearosStrDate) {
        this.wearosStrDate = wearosStrDate;
    }

}
