package com.lorrario.rundayfree.common.dialog.spinnerdatepicker;

/**
 * Callback listener for the SpinnerDatePicker1 view
 */
public interface OnDateSetListener
{
    /**
     * A function to handle the interaction with the SpinnerDatePicker
     * 
     * @param view
     *            - The view that was created
     * @param year
     *            - The year that was set
     * @param monthOfYear
     *            - The month that was set
     * @param dayOfMonth
     *            - The day of the month that was set
     */
    public void onDateSet( DatePickerListener view, int year, int monthOfYear, int dayOfMonth );
}
