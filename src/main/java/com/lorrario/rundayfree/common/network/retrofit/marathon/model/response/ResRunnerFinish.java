/*
 * Describes a runner's race outcome. It holds numeric flags and counters, a competition entry,
 * distance and kcal, livestream files, names, a notice URL, profile, rank and time details,
 * alongside the inherited checkTime. isFinish reads raceResult, and setRaceResult can overwrite
 * that value locally, which changes what isFinish reports. getTitle picks between the two names
 * based on the device language.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import android.content.Context;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.LiveStreamFileObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonRankInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.MarathonTimeInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.PlayerProfileInfoObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceCompetitionObject;

import java.util.List;

import app.prefs.AppConfig;
import app.prefs.MintyPreferenceManager;

public class ResRunnerFinish extends TimedResponse {
    int certEnable;
    int cheerUpCount;
    RaceCompetitionObject competition;
    /**
     * distance and kcal are boxed Float values, so either may be null. Unboxing a null into a
     * float throws NullPointerException.
     */
    Float distance;
    int finishedRace;
    Float kcal;
    List<LiveStreamFileObject> livestreamFiles;
    /**
     * nameEN has no getter of its own and is reached only through getTitle.
     */
    String nameEN;
    String nameKO;
    String noticeUrl;
    PlayerProfileInfoObject profileInfo;
    int raceResult;
    MarathonRankInfoObject rankInfo;
    int startType;
    MarathonTimeInfoObject timeInfo;
    int visitMode;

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
     * Returns nameKO only when the language code exactly equals "kor". Every other code gives
     * nameEN, and a null code would throw at equals.
     */
    public String getTitle(Context context, MintyPreferenceManager preferenceManager) {
        if(AppConfig.getLanguageCode(context).equals("kor"))
            return nameKO;
        else
            return nameEN;
    }

    public int getVisitMode() {
        return visitMode;
    }

    /**
     * True only for raceResult 3, 4 or 5. For example, 2, 6 or the default 0 all give false.
     */
    public boolean isFinish() {
        return raceResult == 3 || raceResult == 4 || raceResult == 5;
    }

    public void setRaceResult(int raceResult) {
        this.raceResult = raceResult;
    }
}
