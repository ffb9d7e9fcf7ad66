/*
 * Holds the race main screen data as three lists: banners, marathons open to entry, and all listed
 * marathons. It extends BaseResponse, and each getter returns its list exactly as stored.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceBannerObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceChallengeObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceMarathonObject;

import java.util.List;

/**
 * 마라톤 메인 목록
 */
@SuppressWarnings("unused")
public class ResRaceMain extends BaseResponse {

    /**
     * The three lists are independent. Nothing here assigns them, so any of them can be null while
     * the others are filled.
     */
    List<RaceBannerObject> banner;       /* 베너 목록 */
    List<RaceChallengeObject> challenge;    /* 도전! 출전가능한 마라톤 목록 */
    List<RaceMarathonObject> marathon;      /* 마라톤 목록 */

    public List<RaceBannerObject> getBanner() {
        return banner;
    }

    public List<RaceChallengeObject> getChallenge() {
        return challenge;
    }

    public List<RaceMarathonObject> getMarathon() {
        return marathon;
    }

}
