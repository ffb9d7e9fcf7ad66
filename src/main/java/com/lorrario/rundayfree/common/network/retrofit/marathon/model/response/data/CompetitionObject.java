/*
 * Holds a competition's name, distance and start time. distance is a boxed Double, so getDistance
 * can return null, and unboxing that to a double would throw.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class CompetitionObject {
    String competitionName;
    Double distance;
    Date startTime;

    public String getCompetitionName() {
        return competitionName;
    }

    public Double getDistance() {
        return distance;
    }

    public Date getStartTime() {
        return startTime;
    }
}
