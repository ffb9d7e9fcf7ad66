/*
 * What first and second mean, and their ranges, is set by the picker that calls it.
 */
package callback;

/**
 * Receives the two values picked in a two-wheel picker (minutes and seconds, cm, feet and inches...).
 */
public interface PaceSelectListener {
	void onSelected(int first, int second);
}
