/*
 * Holds a competition's name, distance and start time read-only; distance is a boxed Double, so
 * getDistance can return null, and a caller unboxing that null gets a NullPointerException.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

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
