/*
 * Pairs a bot index with a pace for one race runner, with no setters.
 */
package com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.model;

import java.io.Serializable;

/**
 * Serializable, so instances can be passed around as serialized data.
 */
public class RaceRunnerData implements Serializable
{
    int botIndex;
    double pace;

    public RaceRunnerData(int botIndex, double pace) {
        this.botIndex = botIndex;
        this.pace = pace;
    }

    public int getBotIndex() {
        return botIndex;
    }

    public double getPace() {
        return pace;
    }
}
