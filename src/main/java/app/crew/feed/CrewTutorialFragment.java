/*
 * Shows one tutorial image: newInstance puts the drawable id in the arguments, onCreate reads it
 * back, and onCreateView inflates the layout and sets the image from that id.
 */
package app.crew.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lorrario.rundayfree.R;

/**
 * 크루 튜토리얼 Fragment
 */
public class CrewTutorialFragment extends Fragment {
    int resId;
    ImageView tutorialImage;

    public CrewTutorialFragment() { }

    /**
     * Keeping the id in the arguments lets it survive recreation by the framework.
     */
    public static final CrewTutorialFragment newInstance(int drawableId) {
        CrewTutorialFragment fragment = new CrewTutorialFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("arg_param_res_id", drawableId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        // getInt returns 0 when the key is absent, and getDrawable then throws
        // Resources.NotFoundException.
        resId = getArguments().getInt("arg_param_res_id");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.crew_tutorial_frag, container, false);

        initViews(view);
        return view;
    }

    private void initViews(View view) {
        tutorialImage = view.findViewById(R.id.ivCrewTutorial);
        tutorialImage.setImageDrawable(view.getResources().getDrawable(resId));
    }
}
