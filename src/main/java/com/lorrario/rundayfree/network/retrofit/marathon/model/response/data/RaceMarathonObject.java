/*
 * Holds one marathon race as returned by the race server and derives display values from its raw
 * fields. The host code and the attendCondition string are mapped to RaceEnum values on each call.
 * getStatus compares startTime and endTime with the device clock to pick a MarathonRaceState
 * ordinal. sortType starts at -1 and is the only field with a setter.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import android.content.Context;

import com.lorrario.rundayfree.ui.race.common.model.RaceEnum;

import java.util.Calendar;
import java.util.Date;

import language.LanguageType;
import language.LanguageUtil;

public class RaceMarathonObject {

    int marathonID;                  // 대회id
    String nameKO;                   // 대회명(한국어)
    String nameEN;                   // 대회명(영어)
    /**
     * getStatus reads this to decide whether the race has started, and compares its calendar day
     * with today to detect D-Day.
     */
    Date startTime;
    Date endTime;                    // 대회 종료 시간
    Date applyCloseTime;             // 신청 마감 시간
    double distance;                 // 총 거리
    String detailUrl;                // 자세히 보기 url (대회 상세설명)
    String bannerImage;              // 배너 이미지 url
    int readyEnableMin;              // 미리 달리기 허용 Dday (단위 : 분)
    int readyCloseMin;               // 미리 달리기 가능 시간(Dday 이후)  (단위 : 분)
    int totalPlayerCount;
    String officialUrl;              // 대회 홈페이지 url
    String applyInfoUrl;             // 신청정보 url
    String csPhone;                  // 문의전화번호
    String noticeUrl;              // 긴급 공지사항 url
    int timeViewType;
    int startType;
    int userNumberType;
    int hostType;
    int visitMode;
    String attendCondition;          // 참가 방법('WebPay' : 유료 참가, 그 외 : 무료 참가)


    /**
     * Stays -1 until setSortType is called; the getter returns it unchanged.
     */
    int sortType = -1;


    public Date getApplyCloseTime() {
        return applyCloseTime;
    }

    public String getApplyInfoUrl() {
        return applyInfoUrl;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getCsPhone() {
        return csPhone;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public double getDistance() {
        return distance;
    }

    public Date getEndTime() {
        return endTime;
    }

    /**
     * hostType is used as an index into RaceHost.values(), so it must lie between 0 and the enum's
     * size minus one, or an ArrayIndexOutOfBoundsException is thrown.
     */
    public RaceEnum.RaceHost getHostType() {
        return RaceEnum.RaceHost.values()[hostType];
    }

    public int getMarathonID() {
        return marathonID;
    }

    public String getNameEN() {
        return nameEN;
    }

    public String getNameKO() {
        return nameKO;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public String getOfficialUrl() {
        return officialUrl;
    }

    public RaceEnum.RacePayment getRacePayment() {
        // The match is exact and case-sensitive: only "WebPay" yields WEB_PAYMENT, and any other
        // value such as "webpay" yields FREE. attendCondition must be non-null here.
        if(attendCondition.equals("WebPay")){
            return RaceEnum.RacePayment.WEB_PAYMENT;
        }else{
            return RaceEnum.RacePayment.FREE;
        }
    }

    public int getReadyCloseMin() {
        return readyCloseMin;
    }

    public int getReadyEnableMin() {
        return readyEnableMin;
    }

    public int getSortType() {
        return sortType;
    }

    public Date getStartTime() {
        return startTime;
    }

    public int getStartType() {
        return startType;
    }

    /**
     * Returns an ordinal rather than the enum, checking in order: ended, started, then whether
     * today has the same month and day as the start.
     */
    public int getStatus() {
        long now = System.currentTimeMillis();

        // 마라톤이 종료되었다면.
        if(now >= endTime.getTime()){
            return RaceEnum.MarathonRaceState.END_RACE.ordinal();
        }

        // 마라톤이 시작되었다면.
        if(now >= startTime.getTime()){

            // 방송에 의뢰하지 않는다면
            if(visitMode == 0){
                return RaceEnum.MarathonRaceState.START_RACE_NO_BROADCASTING.ordinal();
            }else{
                return RaceEnum.MarathonRaceState.START_RACE_BROADCASTING.ordinal();
            }

        }

        // 이 경우에는 아직 마라톤이 시작하지 않았음.
        // 마라톤 시작이 D - Day 인지, 아닌지 잘 가려야 함.
        Calendar calendar = Calendar.getInstance();
        // Both instants are read through the default Calendar, so the day comparison follows the
        // device's time zone.
        calendar.setTimeInMillis(startTime.getTime());

        int raceStartDate_Month = calendar.get(Calendar.MONTH);
        int raceStartDate_Date = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.setTimeInMillis(now);
        int presentDate_Month = calendar.get(Calendar.MONTH);
        int presentDate_Date = calendar.get(Calendar.DAY_OF_MONTH);

        int status;
        // Only month and day of month are compared, not the year. For example, today March 5 and a
        // start on March 5 of a later year still yield BEFORE_RACE_D_DAY.
        if((raceStartDate_Month == presentDate_Month) && (raceStartDate_Date == presentDate_Date)){
            status = RaceEnum.MarathonRaceState.BEFORE_RACE_D_DAY.ordinal();
        }else{
            status = RaceEnum.MarathonRaceState.BEFORE_RACE_FEW_DAYS.ordinal();
        }

        return status;
    }

    public int getTimeViewType() {
        return timeViewType;
    }

    public String getTitle(Context context, LanguageType lt) {
        // nameKO is returned only when the language code for lt is exactly "kor"; every other code
        // falls back to nameEN.
        String lang = "kor";
        if (LanguageUtil.getLanguageCode(context, lt).equals(lang) == true) {
            return nameKO;
        } else {
            return nameEN;
        }
    }

    public int getTotalPlayerCount() {
        return totalPlayerCount;
    }

    public int getUserNumberType() {
        return userNumberType;
    }

    public int getVisitMode() {
        return visitMode;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
