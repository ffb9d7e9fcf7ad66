package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data;

public class CrewRunningFeedSettingInfoObject {
    /**
     *
     * running feed setting object
     */


    int runHistFeedAdd;     // 0(false) or 1(true)

    /**
     *
     * @return 자동 피드업데이트 여부
     */
    public boolean isRunHistFeedAdd() {
        // Only 1 means enabled. Any other stored value reads as false.
        return runHistFeedAdd == 1;
    }
}
