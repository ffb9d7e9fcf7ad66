/*
 * On each tick of ExerciseImageFragment's timer, posts a FrameSwitchRunnable to the activity's
 * handler, so the image swap runs on that handler's thread instead of the timer thread.
 */
package app.fragment;

import com.lorrario.rundayfree.ui.app.other.stretching.activity.ExerciseActivity;

import java.util.TimerTask;

class FrameSwitchTask extends TimerTask {
    final ExerciseImageFragment fragment;
    final ExerciseActivity activity;

    FrameSwitchTask(ExerciseImageFragment fragment,ExerciseActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.getHandler().post(new FrameSwitchRunnable(FrameSwitchTask.this));
    }
}
