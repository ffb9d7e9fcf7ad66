/*
 * Shows an intro screen for one of two exercise programmes and launches that programme after an ad
 * step. newInstance stores an int type in the fragment arguments, and onCreate reads it back into
 * exerciseType. initViews uses the type (0 versus anything else) to choose the background, title,
 * body and button text, and shows the remove-ad button only when neither ad-free check holds.
 * Tapping start requests a full-screen ad with onResult as its callback, and onResult opens
 * ExerciseActivity with a "menu_key" extra. onResume logs a screen name that depends on the type.
 */
package com.lorrario.rundayfree.ui.app.other.stretching.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.ImageLoader;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.BaseFragment;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.other.stretching.activity.ExerciseActivity;

import callback.AdCallback;

import ads.AdResultCallback;

import app.binding.ExerciseStartBinding;

import app.prefs.AppConfig;

import util.SingleClickListener;

import analytics.Analytics;

@SuppressLint("ValidFragment")
public class ExerciseStartFragment extends BaseFragment implements View.OnClickListener, AdResultCallback {

    /**
     * Bundle key shared by newInstance, which writes it, and onCreate, which reads it; if the two
     * ever differ, exerciseType silently stays 0.
     */
    private final static String ARGUMENT_EXERCISE_TYPE = "arg_param_exercise_type";

    TextView titleView;
    TextView contentView;
    ImageView backgroundView;
    ImageView removeAdView;

    Button startButton;

    @Override
    protected boolean isAppBarVisible() {
        return true;
    }

    @Override
    protected boolean isBottomBarVisible() {
        return false;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected boolean usesAsyncLoad() {
        return false;
    }


    /**
     * Stays 0 when no arguments are set; 0 selects the stretching content and extra, and any other
     * value takes the second branch everywhere it is tested.
     */
    int exerciseType;

    public ExerciseStartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResult(Object object) {
        startExerciseActivity();
    }

    private void startExerciseActivity() {
        Intent intent = new Intent(getActivity(), ExerciseActivity.class);
        // Collapses the type to the extra: 0 sends 0, while any other value, such as 2 or -1,
        // sends 1, so ExerciseActivity only ever receives 0 or 1.
        if(exerciseType == 0) {
            intent.putExtra("menu_key", 0);
        } else {
            intent.putExtra("menu_key", 1);
        }
        startActivity(intent);
    }

    /**
     * The type travels through the arguments Bundle rather than a constructor, because the
     * framework re-creates fragments through the empty constructor and restores their arguments.
     */
    public static ExerciseStartFragment newInstance(int exerciseType) {
        ExerciseStartFragment fragment = new ExerciseStartFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_EXERCISE_TYPE, exerciseType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View rootBinding, Bundle savedInstanceState) {
        this.titleView = rootBinding.findViewById(R.id.tvTitle);
        this.contentView = rootBinding.findViewById(R.id.tvContent);
        this.backgroundView = rootBinding.findViewById(R.id.exercise_start_bg_iv);
        this.startButton = rootBinding.findViewById(R.id.exercise_start_bt);
        // The exercise screen is not opened here. It opens from onResult, so the session
        // starts only after the ad step ends.
        this.startButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The second argument is null; the third routes the ad outcome back to onResult on
                // this fragment.
                requestFullScreenAd(getString(R.string.facebook_dic_Interstitial_id), null,
                        ExerciseStartFragment.this::onResult);
            }
        });

        this.removeAdView = rootBinding.findViewById(R.id.ibRemoveAd);
        this.removeAdView.setOnClickListener(this);

        // -------------- 광고 제거 -----------------------
        boolean isAdRemoved = RundayUtil.isAdRemoved(getContext());
        // Hidden first and revealed only when both checks say ads are still on; for example, if
        // isAdFree returns true, the button stays GONE.
        removeAdView.setVisibility(View.GONE);

        if(!AppConfig.isAdFree(getContext()) && !isAdRemoved) {
            removeAdView.setVisibility(View.VISIBLE);
        }
        // -------------- 광고 제거 -----------------------

        ImageLoader imageLoader = ImageLoader.getInstance(this.getActivity());
        // Each branch sets all four views together; the numbers are passed unchanged to
        // getFragmentText as text keys.
        if(exerciseType == 0) {
            imageLoader.loadBitmap(R.drawable.img_intro_stretching_exercise, this.backgroundView, null);
            this.titleView.setText(AppUtilKt.getFragmentText(this, 494));
            this.contentView.setText(AppUtilKt.getFragmentText(this, 495));
            startButton.setText(AppUtilKt.getFragmentText(this,496));
        } else {
            imageLoader.loadBitmap(R.drawable.img_intro_muscular_exercise, this.backgroundView, null);
            this.titleView.setText(AppUtilKt.getFragmentText(this, 497));
            this.contentView.setText(AppUtilKt.getFragmentText(this, 498));
            startButton.setText(AppUtilKt.getFragmentText(this, 499));
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibRemoveAd) {
            // The popup hands back an Object that is cast and unboxed to boolean, so a non-Boolean
            // payload throws ClassCastException and a null one throws NullPointerException.
            popupManager.showRemoveAdPopup(activity, new AdCallback() {
                @Override
                public void onConveyData(Object data) {
                    boolean doAdRemove = (boolean) data;
                    if(doAdRemove) {
                        MainActivity mainActivity = activity;
                    }

                }
            });
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built directly instead of through newInstance, there are no
        // arguments and exerciseType keeps its default of 0.
        if (getArguments() != null) {
            exerciseType = getArguments().getInt(ARGUMENT_EXERCISE_TYPE);
        }
    }

    @Override
    protected void loadData() {

    }


    private ExerciseStartBinding binding;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is assigned before the super call, so the inherited field already holds the
        // inflated root when the base implementation runs.
        binding = ExerciseStartBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        super.onCreateView(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Drops the background bitmap from the image view before teardown, so the view no longer
        // holds the loaded image.
        this.backgroundView.setImageDrawable(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on first display, so returning from the exercise screen
        // logs the screen again.
        if(exerciseType == 0) {
            Analytics.logScreen(activity, "스트레칭");
        } else {
            Analytics.logScreen(activity, "근력훈련");
        }
    }
}
