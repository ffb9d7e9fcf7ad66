/*
 * Receives the date chosen in the birth picker as a Calendar and writes it into
 * MarathonReadyActivity: it marks birth as set, shows it as yyyy.MM.dd in black and re-evaluates
 * the ready button.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import com.lorrario.rundayfree.R;

import callback.AdCallback;

import java.util.Calendar;

class BirthPickCallback implements AdCallback {

    final MarathonReadyActivity activity;

    BirthPickCallback(MarathonReadyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConveyData(Object obj) {
        activity.birthSet = true;
        activity.birthCalendar = (Calendar) obj;
        activity.ageValue.setTextColor(activity.getContext().getResources().getColor(R.color.color_00));
        activity.ageValue.setText(activity.dotFormat.format(activity.birthCalendar.getTime()));
        activity.updateReadyButton();
    }
}
