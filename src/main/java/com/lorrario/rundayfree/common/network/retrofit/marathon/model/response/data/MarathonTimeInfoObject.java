/*
 * Holds three Dates, startTime, endTime and marathonTime, with getters that return the stored
 * references rather than copies.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class MarathonTimeInfoObject {
    Date endTime;
    Date marathonTime;
    Date startTime;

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
