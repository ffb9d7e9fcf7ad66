/*
 * Run progress callbacks extended with an integer status code and a title string.
 */
package app.exercise.ui;

public interface RunStateListener extends RunProgressListener {
    void onStatusChanged(int state);
    void onTitleChanged(String title);
}
