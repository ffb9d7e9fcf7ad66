/*
 * Feeds one main screen from three lists: banners, marathons and challenges. Each list is returned
 * by reference from its getter and is null if never set, so check before iterating.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceBannerObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceChallengeObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMarathonObject;

import app.version.ApiResponse;

import java.util.List;

// 메인 화면
public class ResRaceMain extends ApiResponse {

    List<RaceBannerObject> banner;

    List<RaceMarathonObject> marathon;

    List<RaceChallengeObject> challenge;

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
