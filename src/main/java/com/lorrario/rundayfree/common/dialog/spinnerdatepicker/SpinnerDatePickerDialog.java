/*
 * Wraps the date wheels in an AlertDialog. OK reports the three wheel values together with the
 * picker view, and Cancel cancels the dialog.
 */
package com.lorrario.rundayfree.common.dialog.spinnerdatepicker;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

/**
 * A dialog holding a DatePickerListener; its positive button passes the picked date to the
 * listener.
 */
public class SpinnerDatePickerDialog extends AlertDialog {

    /**
     * layoutResId is kept for the builder's call: the picker is built in code.
     */
    SpinnerDatePickerDialog(Context context, int themeResId, int layoutResId,
                            OnDateSetListener callBack, DialogInterface.OnCancelListener onCancel,
                            Calendar defaultDate, Calendar minDate, Calendar maxDate,
                            boolean showYear, boolean showDay, String title) {
        super(context, themeResId);
        DatePickerListener picker = new DatePickerListener(context, defaultDate, minDate, maxDate, showYear, showDay);
        setView(picker);
        // A null or empty title leaves the dialog without one.
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        setOnCancelListener(onCancel);
        // AlertDialog buttons dismiss the dialog after this runs, so with a null callBack OK only
        // closes it.
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), (dialog, which) -> {
            if (callBack != null) {
                picker.clearFocus();
                callBack.onDateSet(picker, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
            }
        });
        // cancel() also runs the onCancel listener, so Cancel and the back key reach the same
        // handler.
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (dialog, which) -> dialog.cancel());
    }
}
