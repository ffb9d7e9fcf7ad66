/*
 * Read-only holder of a user's birth date, height as a float, integer gender code and area text,
 * each returned as stored.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

import java.util.Date;

public class ReadyInfoObject
{
    Date birth;
    float height;
    int gender;
    String area;

    public Date getBirth() { return birth; }

    public float getHeight() { return height; }

    public int getGender() { return gender; }

    public String getArea() { return area; }
}
