/*
 * Pairs an area name with its count; area stays null and count stays 0 until set.
 */
package com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.data;

/**
 * Runners counted for one area.
 */
public class AreaObject {
    String area;
    int count;

    public String getArea() {
        return area;
    }

    public int getCount() {
        return count;
    }
}
