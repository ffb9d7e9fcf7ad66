/*
 * Holds the activity list of a Fitbit activity-list response, returned as stored.
 */
package com.lorrario.rundayfree.ui.app.other.setting.watch.fitbit.model;

import java.util.List;

public class ResFitbitActivities {

    private List<ResFitbitActivity> activities;

    public List<ResFitbitActivity> getActivities() {
        return activities;
    }
}
