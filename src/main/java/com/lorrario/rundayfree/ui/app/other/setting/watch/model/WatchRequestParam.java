/*
 * Holds a start and an end value as longs, set once by the constructor and read back through
 * getters; their order is not checked.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch.model;

public class WatchRequestParam {
    private long startDate;
    private long endDate;

    public WatchRequestParam(long startDate, long endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getStartDate() {
        return startDate;
    }
}
