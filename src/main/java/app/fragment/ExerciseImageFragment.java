/*
 * Shows an exercise image from drawable ids passed in the arguments. A single id is loaded once
 * through the host ExerciseActivity. With two or more ids, a java.util.Timer drives
 * FrameSwitchTask to alternate the first and second frames every second. onCreate and onCreateView
 * set the ids and the view before onActivityCreated uses them, and onDestroyView stops the timer.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.other.stretching.activity.ExerciseActivity;

import java.util.Timer;

public class ExerciseImageFragment extends Fragment {
    /**
     * Must be non-empty: onActivityCreated reads index 0, and with more than one id the switcher
     * reads only indexes 0 and 1.
     */
    int[] resIds;
    /**
     * Which frame the next tick shows; FrameSwitchRunnable flips it each time it runs.
     */
    boolean showingSecond = false;
    Timer frameTimer;
    ImageView imageView;

    public static ExerciseImageFragment newInstance(int[] resId) {
        ExerciseImageFragment f = new ExerciseImageFragment();
        Bundle args = new Bundle();
        args.putIntArray("resId", resId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be an ExerciseActivity, or this cast throws ClassCastException.
        ExerciseActivity activity = (ExerciseActivity) getActivity();
        if(resIds.length > 1){
            if(frameTimer == null) {
                frameTimer = new Timer();
            }
            // The first tick runs at once and later ticks every 1000 ms on the timer's thread.
            frameTimer.scheduleAtFixedRate(new FrameSwitchTask(this, activity), 0, 1000);
        }else{
            activity.loadImage(resIds[0], imageView, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resIds = getArguments() != null ? getArguments().getIntArray("resId") : null;
        // onActivityCreated reuses this timer, or makes a new one if onDestroyView has cleared it.
        frameTimer = new Timer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.exercise_image_frag, container, false);
        imageView = rootView.findViewById(R.id.animater_IV);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(frameTimer != null) {
            frameTimer.cancel();
            frameTimer.purge();
            frameTimer = null;
        }
        imageView.setImageDrawable(null);
    }
}
