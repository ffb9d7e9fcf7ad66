/*
 * Animates a ProgressBar from its current progress to a clamped target, with a duration
 * proportional to the distance moved.
 */
package app.locale;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

public class ProgressBarAnimation extends Animation {

    private ProgressBar progressBar;
    private long unitDuration;

    // temporary values
    private int startValue;
    private int target;

    public ProgressBarAnimation(ProgressBar progressBar, long duration) {
        super();
        this.progressBar = progressBar;
        // Long division by max: duration 1000 with max 100 gives 10 ms per unit; a duration below
        // max gives 0, and a max of 0 throws ArithmeticException.
        this.unitDuration = duration / progressBar.getMax();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend from start to target as interpolatedTime runs from 0 to 1; the cast
        // truncates toward zero.
        float value = startValue + (target - startValue) * interpolatedTime;
        progressBar.setProgress((int) value);
    }

    public void animateTo(int target) {
        if (target < 0)
            target = 0;

        if (target > progressBar.getMax())
            target = progressBar.getMax();

        startValue = progressBar.getProgress();
        this.target = target;
        int current = progressBar.getProgress();

        // startValue and current hold the same progress; e.g. 30 to 80 with 10 ms per unit lasts
        // 500 ms.
        setDuration(Math.abs(this.target - current) * unitDuration);
        progressBar.startAnimation(this);
    }

}
