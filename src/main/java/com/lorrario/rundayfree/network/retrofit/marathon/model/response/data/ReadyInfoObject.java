/*
 * Carries a runner's profile data: area, birth date, a numeric gender code and height as a float.
 * There are getters only, so values come from the response.
 */
package com.lorrario.rundayfree.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class ReadyInfoObject {
    String area;              // 지역
    Date birth;               // 생일
    int gender;               //성별
    float height;             // 키

    public String getArea() {
        return area;
    }

    public Date getBirth() {
        return birth;
    }

    public int getGender() {
        return gender;
    }

    public float getHeight() {
        return height;
    }
}
