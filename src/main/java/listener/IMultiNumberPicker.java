/*
 * Single-method callback that receives all picked values at once.
 */
package listener;

/**
 * Receives the values of a MultiplePickerDialog when its positive button is pressed: entry i holds
 * the value of picker slot i + 1.
 */
public interface IMultiNumberPicker {
	void onSelected(int[] values);
}
