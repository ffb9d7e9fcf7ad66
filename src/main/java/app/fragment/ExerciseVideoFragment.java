/*
 * Reads an exercise id, a drawable id and a video URL from its arguments, then inflates a layout
 * with an image view and a frame layout and keeps references to both. newInstance writes the
 * arguments under the same keys onCreate reads them from.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.R;

import logging.Logger;

public class ExerciseVideoFragment extends Fragment{
    int resId;
    String videoUrl;
    ImageView animater_IV;
    FrameLayout noYoutubeLayout;
    int exerciseId;

    private void bindViews(View view) {
        animater_IV = view.findViewById(R.id.animater_IV);
        noYoutubeLayout = view.findViewById(R.id.flNoneYoutube);
    }

    /**
     * The keys "id", "resId" and "extra_video_url" must match the ones read in onCreate.
     */
    public static ExerciseVideoFragment newInstance(int id, int resId, String videoUrl) {
        ExerciseVideoFragment f = new ExerciseVideoFragment();
        Bundle args = new Bundle();
        args.putInt("resId", resId);
        args.putString("extra_video_url", videoUrl);
        args.putInt("id", id);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the id and resId fall back to -1.
        exerciseId = getArguments() != null ? getArguments().getInt("id") : -1;
        resId = getArguments() != null ? getArguments().getInt("resId") : -1;
        videoUrl = getArguments().getString("extra_video_url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.exercise_image_frag_lululemon, container, false);
        bindViews(rootView);
        Logger.log("#### onCreateView : " + exerciseId);
        return rootView;
    }
}
