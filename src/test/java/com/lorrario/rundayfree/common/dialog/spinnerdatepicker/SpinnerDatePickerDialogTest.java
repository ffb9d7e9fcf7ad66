/*
 * Builds the spinner date picker dialog through SpinnerDatePickerBuilder under Robolectric,
 * presses its OK button and reads the date handed to the listener. The builder's own checks on the
 * date limits and on the context are tested too.
 */
package com.lorrario.rundayfree.common.dialog.spinnerdatepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpinnerDatePickerDialogTest {

    private SpinnerDatePickerBuilder builder() {
        Application app = RuntimeEnvironment.getApplication();
        // The dialog is inflated from the bare application, so an AppCompat theme is put on it
        // first.
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return new SpinnerDatePickerBuilder().setContext(app);
    }

    @Test
    public void okReportsThePickedDateKeptWithinTheLimits() {
        int[] picked = new int[1];
        // The listener packs the date as year * 10000 + month * 100 + day, so 2024, 2, 15 becomes
        // 20240215.
        SpinnerDatePickerDialog dialog = builder()
                .setOnDateSetListener((view, year, month, day) -> picked[0] = year * 10000 + month * 100 + day)
                .setDefaultDate(2030, 5, 20)
                .setMinDate(1990, 0, 1)
                .setMaxDate(2024, 2, 15)
                .build();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Queued main-looper work is run so that any posted listener call has happened before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The default lies after the max date, so the max date is what the picker holds.
        assertEquals(2024 * 10000 + 2 * 100 + 15, picked[0]);
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAMaxDateNotAfterTheMinDate() {
        // Equal min and max dates do not count as the max being after the min, so build throws.
        builder().setMinDate(2000, 0, 1).setMaxDate(2000, 0, 1).build();
    }

    @Test(expected = IllegalArgumentException.class)
    public void needsAContext() {
        new SpinnerDatePickerBuilder().build();
    }
}
