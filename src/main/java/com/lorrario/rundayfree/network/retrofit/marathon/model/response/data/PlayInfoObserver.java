/*
 * Holds three race counters (racing, finished and failed) as read-only ints that stay 0 when
 * unset.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

public class PlayInfoObserver {
    int racingCount;
    int finishCount;
    int failCount;

    public int getFailCount() {
        return failCount;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public int getRacingCount() {
        return racingCount;
    }
}
