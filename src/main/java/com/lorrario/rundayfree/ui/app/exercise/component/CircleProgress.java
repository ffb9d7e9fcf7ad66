/*
 * An image view that starts the circle_progress animation as soon as it is created. The animation
 * moves in a fixed number of discrete steps rather than smoothly, and the step count and duration
 * come from XML attributes.
 */
package com.lorrario.rundayfree.ui.app.exercise.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorrario.rundayfree.R;


public class CircleProgress extends AppCompatImageView {

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAnimation(attrs);
    }

    // snaps the animation progress to a fixed number of steps
    private static float quantize(int maxFrames, float normalizedTime) {
        // Example: 8 frames at time 0.3 gives floor(2.4)/8 = 0.25, so each step is held until the
        // next eighth of the duration.
        return (float) Math.floor(normalizedTime * maxFrames) / (float) maxFrames;
    }

    private void setAnimation(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.circleProgress);
        // Without these attributes the defaults are 8 steps over 2000 ms.
        int steps = typedArray.getInt(1, 8);
        int duration = typedArray.getInt(0, 2000);
        typedArray.recycle();

        playProgress(steps, duration);
    }

    public void playProgress(int maxFrames, int duration) {
        Animation progressAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.circle_progress);
        progressAnimation.setDuration(duration);
        progressAnimation.setInterpolator(normalizedTime -> quantize(maxFrames, normalizedTime));

        startAnimation(progressAnimation);
    }
}
