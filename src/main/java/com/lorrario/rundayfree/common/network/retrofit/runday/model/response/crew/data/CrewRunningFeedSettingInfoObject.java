/*
 * Exposes one setting flag as a boolean that is true only when runHistFeedAdd equals exactly 1,
 * and false for any other value.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data;

public class CrewRunningFeedSettingInfoObject {

    int runHistFeedAdd;

    public boolean isRunHistFeedAdd() {
        boolean result;

        if (runHistFeedAdd != 1) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }
}
