/*
 * Holds a start and end date as longs, set only in the constructor and read through getters;
 * nothing checks their order.
 */
package com.lorrario.rundayfree.ui.main.setting.watch.model;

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
