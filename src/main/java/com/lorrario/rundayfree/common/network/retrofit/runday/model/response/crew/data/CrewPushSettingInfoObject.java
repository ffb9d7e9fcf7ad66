/*
 * Reports which crew push notifications are on, using four int flags.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.data;

public class CrewPushSettingInfoObject {

    int notice;
    int feednew;
    int like;
    int comment;

    /**
     * Each of the four checks returns true only when its flag equals exactly 1. A value of 0, 2 or
     * anything negative reads as off.
     */
    public boolean isNotice() {
        boolean result;

        if (notice != 1) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public boolean isFeedNew() {
        boolean result;

        if (feednew != 1) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public boolean isLike() {
        boolean result;

        if (like != 1) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    public boolean isComment() {
        boolean result;

        if (comment != 1) {
            result = false;
        } else {
            result = true;
        }

        return result;
    }
}
