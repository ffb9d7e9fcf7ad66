/*
 * Holds three counters, failCount, finishCount and racingCount, with getters only; the class
 * neither combines them nor checks them against each other.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

public class PlayInfoObserver {
        int failCount;
        int finishCount;
        int racingCount;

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
