/*
 * Holds crew push-notification switches as ints; each is-method returns true only when its field
 * equals 1, so 0 or any other value reads as off.
 */
package com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.data;

/**
 * 크루 푸시 알림 설정 정보를 담은 object
 */
public class CrewPushSettingInfoObject {

    int notice, feednew, like, comment;

    public boolean isNotice() {
        return notice == 1;
    }

    public boolean isFeedNew() {
        return feednew == 1;
    }

    public boolean isLike() {
        return like == 1;
    }

    public boolean isComment() {
        return comment == 1;
    }
}
