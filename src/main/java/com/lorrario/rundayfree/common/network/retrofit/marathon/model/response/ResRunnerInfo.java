/*
 * Holds a runner's race data: a RaceMarathonObject, one RaceRecordObject, a RaceRunnerInfoObject
 * and a list of section records of the same record type, alongside the inherited checkTime.
 * Everything is exposed only through getters.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response;

import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceMarathonObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceRecordObject;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data.RaceRunnerInfoObject;

import java.util.List;

public class ResRunnerInfo extends TimedResponse {
    RaceMarathonObject marathonInfo;
    /**
     * A single record kept apart from the section list, even though both use RaceRecordObject. The
     * field and its getter share the raceRecode spelling.
     */
    RaceRecordObject raceRecode;
    RaceRunnerInfoObject runnerInfo;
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
