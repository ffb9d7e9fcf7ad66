/*
 * Holds the caller's runner view for a marathon: the marathon's details, the runner's info, one
 * overall record and a list of section records.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceMarathonObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceRecordObject;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.data.RaceRunnerInfoObject;

import java.util.List;

/**
 * 내 러너 정보 조회
 */
@SuppressWarnings("unused")
public class ResRunnerInfo extends MarathonBaseResponse {

    RaceMarathonObject marathonInfo;                    /* 마라톤 정보 */
    RaceRunnerInfoObject runnerInfo;
    /**
     * Has the same RaceRecordObject type as each section entry but is kept apart from the section
     * list.
     */
    RaceRecordObject raceRecode;
    List<RaceRecordObject> section;

    public RaceMarathonObject getMarathonInfo() {
        return marathonInfo;
    }

    public RaceRecordObject getRaceRecode() {
        return raceRecode;
    }

    public RaceRunnerInfoObject getRunnerInfo() {
        return runnerInfo;
    }

    public List<RaceRecordObject> getSection() {
        return section;
    }

}
