/*
 * Holds system settings read through getters. The four period getters fall back to 50, 100, 500
 * and 10 when the stored value is zero or negative, so an unset period never yields 0. The only
 * constructor sets the checking flag, and the other fields keep Java defaults unless filled from
 * outside.
 */
package com.lorrario.rundayfree.network.cdn;

public class SystemSetting {

    public boolean isSystemChecking() {
        return SystemChecking;
    }

    boolean SystemChecking; //	Boolean True: 정기점검, False: 서비스중

    public int getPeriodDistanceMyRank() {
        // Example: a stored 0 returns 50, and a stored 30 returns 30.
        return periodDistanceMyRank > 0 ? periodDistanceMyRank : 50;
    }

    int periodDistanceMyRank; // 내순위 동기화 주기
    public int getPeriodDistanceRankSync() {
        return periodDistanceRankSync > 0 ? periodDistanceRankSync : 100;
    }

    int periodDistanceRankSync; //	전체순위 동기화 주기
    public int getPeriodStartPoint() {
        return periodStartPoint > 0 ? periodStartPoint : 500;
    }

    int periodStartPoint; //	데이터 업데이트 시점
    public int getPeriodSyncData() {
        return periodSyncData > 0 ? periodSyncData : 10;
    }

    int periodSyncData; //	데이터 동기화 주기
    public boolean isAdFacebookEnable() {
        return isAdFacebookEnable;
    }

    boolean isAdFacebookEnable;
    public boolean isAdmobEnable() {
        return isAdmobEnable;
    }

    boolean isAdmobEnable; //	어드몹 사용 유무
    int personalMarathonTimeGap;

    public int getPersonalMarathonTimeGap() {
        // Has no fallback, so an unset value returns 0.
        return personalMarathonTimeGap;
    }

    public SystemSetting(boolean isSystemChecking) {
        SystemChecking = isSystemChecking;
    }
}
