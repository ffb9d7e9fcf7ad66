/*
 * Immutable holder pairing a url with an int value and an int index, each exposed through a
 * getter.
 */
package com.lorrario.rundayfree.ui.common.model;

public class SizeObject {
    int value = 0;
    int index = 0;
    String url;

    public SizeObject(int value, int index, String url) {
        this.value = value;
        this.index = index;
        this.url = url;
    }

    /**
     * Leaves value and index at their default of 0, so only the url carries data.
     */
    public SizeObject(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public String getUrl() {
        return url;
    }

    public int getValue() {
        return value;
    }
}
