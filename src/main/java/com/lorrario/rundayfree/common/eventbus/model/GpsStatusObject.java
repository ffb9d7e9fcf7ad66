/*
 * Immutable event: the poster sets the status once and subscribers only read it.
 */
package com.lorrario.rundayfree.common.eventbus.model;

/**
 * GPS state posted by the location service: 1 started, 2 stopped, 4 satellite status changed.
 */
public class GpsStatusObject {

    private final int status;

    public GpsStatusObject(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
