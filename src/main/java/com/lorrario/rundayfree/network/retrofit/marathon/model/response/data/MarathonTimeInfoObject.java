/*
 * Holds three read-only dates for a marathon (start time, end time and marathon time), each
 * returned as the stored reference.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class MarathonTimeInfoObject {
    Date startTime;
    Date endTime;
    Date marathonTime;

    public Date getEndTime() {
        return endTime;
    }

    public Date getMarathonTime() {
        return marathonTime;
    }

    public Date getStartTime() {
        return startTime;
    }
}
