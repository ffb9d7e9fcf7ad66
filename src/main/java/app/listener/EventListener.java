/*
 * Declares two callbacks: a status update with message and percent, and four integer readings.
 */
package app.listener;

public interface EventListener {
    void onUpdate(int state, String message, int percent, int download, boolean response);

    void onChange(int speed, int run, int calorie, int distance);
}
