/*
 * Holds the outcome when a runner finishes. It covers result status, contest names, distance and
 * calories, a certificate flag, a cheer count, and details of the contest, rank, time, profile and
 * live stream files. isFinish reads raceResult to decide whether the run counts as ended, and
 * setRaceResult changes that status locally. getTitle picks the Korean or English contest name by
 * the language LanguageUtil reports.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import android.content.Context;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.LiveStreamFileObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonRankInfoObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.MarathonTimeInfoObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.PlayerProfileInfoObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceCompetitionObject;

import java.util.List;

import util.LanguageType;
import util.LanguageUtil;

/**
 * 러너 종료
 */
@SuppressWarnings("unused")
public class ResRunnerFinish extends MarathonBaseResponse {

    int raceResult;                                         /* 러너 완료 상태 */
    int startType;                                          /* START TYPE */
    int finishedRace;                                       /* FINISHED RACE */
    int certEnable;                                         /* 인증서 발급 요청 여부 */
    int visitMode;
    String noticeUrl;                                       /* 대회 공지사항 URL */
    /**
     * nameEN has no getter of its own and is reached only through getTitle.
     */
    String nameEN;                                          /* 대회 제목 */
    String nameKO;                                          /* 대회 제목 KO */
    /**
     * Distance and kcal are boxed Float values, so they can be null. Unboxing a null into a float
     * throws a NullPointerException.
     */
    Float distance;                                         /* 대회 거리 */
    Float kcal;                                             /* 대회/연습 소모 칼로리 */
    int cheerUpCount;                                       /* 응원글 생성 카운트 */
    RaceCompetitionObject competition;                      /* 대회 정보 */
    MarathonRankInfoObject rankInfo;                        /* 순위 정보 */
    MarathonTimeInfoObject timeInfo;                        /* 시간정보 */
    List<LiveStreamFileObject> livestreamFiles;             /* LIVE STREAM FILE */
    PlayerProfileInfoObject profileInfo;                    /* RANKING PAGE INFO */

    public int getCertEnable() {
        return certEnable;
    }

    public int getCheerUpCount() {
        return cheerUpCount;
    }

    public RaceCompetitionObject getCompetition() {
        return competition;
    }

    public Float getDistance() {
        return distance;
    }

    public int getFinishedRace() {
        return finishedRace;
    }

    public Float getKcal() {
        return kcal;
    }

    public List<LiveStreamFileObject> getLivestreamFiles() {
        return livestreamFiles;
    }

    public String getNameKO() {
        return nameKO;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public PlayerProfileInfoObject getProfileInfo() {
        return profileInfo;
    }

    public int getRaceResult() {
        return raceResult;
    }

    public MarathonRankInfoObject getRankInfo() {
        return rankInfo;
    }

    public int getStartType() {
        return startType;
    }

    public MarathonTimeInfoObject getTimeInfo() {
        return timeInfo;
    }

    /**
     * 언어에 따른 마라톤 명 셋팅
     *
     * @param languageType 언어 타입
     */
    public String getTitle(Context context, LanguageType languageType) {
        // The match is exact and case-sensitive. Only the code kor yields nameKO, and every other
        // code yields nameEN.
        if (LanguageUtil.getLanguage(context, languageType).equals("kor")) {
            return nameKO;
        } else {
            return nameEN;
        }
    }

    public int getVisitMode() {
        return visitMode;
    }

    // 결과 값 3, 4, 5 는 종료로 본다
    public boolean isFinish() {
        // For example, raceResult 4 gives true, while 2 or 6 gives false. The default 0 of an
        // unset field also gives false.
        return raceResult == 3 || raceResult == 4 || raceResult == 5;
    }

    /**
     * isFinish reads the field on every call, so the next isFinish call reflects any value set
     * here.
     */
    public void setRaceResult(int raceResult) {
        this.raceResult = raceResult;
    }

}
