/*
 * Shows an intro screen for one of two exercise programmes and launches that programme after an ad
 * step. newInstance puts an int type into the fragment arguments, and onCreate copies it into
 * exerciseType. initViews picks the background and texts by type, and shows the remove-ad button
 * only when neither ad-free check holds. The start button requests a full-screen ad whose callback
 * is onResult. onResult launches LululemonExerciseActivity for type 0 and ExerciseActivity for any
 * other type. onResume logs a screen name that depends on the type.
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
import com.lorrario.rundayfree.ui.app.other.stretching.activity.LululemonExerciseActivity;

import callback.AdCallback;

import ads.AdResultCallback;

import app.binding.ExerciseStartLululemonBinding;

import app.prefs.AppConfig;

import util.SingleClickListener;

import analytics.Analytics;

@SuppressLint("ValidFragment")
public class LululemonExerciseStartFragment extends BaseFragment implements View.OnClickListener, AdResultCallback {

    /**
     * Same key string in newInstance and onCreate; if the two drift apart, exerciseType falls back
     * to 0.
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
     * Defaults to 0; only the exact value 0 selects the stretching path, and every other value
     * selects the second path.
     */
    int exerciseType;

    public LululemonExerciseStartFragment() {
        // Required empty public constructor
    }

    @Override
    public void onResult(Object object) {
        startExerciseActivity();
    }

    private void startExerciseActivity() {

        // The two types differ in target and launch style: type 0 starts LululemonExerciseActivity
        // through startActivityForResult with request code 0, while any other type starts
        // ExerciseActivity with a plain startActivity, so only the first can deliver a result back
        // to this fragment.
        if(exerciseType == 0) {
            Intent intent = new Intent(activity, LululemonExerciseActivity.class);
            intent.putExtra("menu_key", 0);
            startActivityForResult(intent,0);
        } else {
            Intent intent = new Intent(activity, ExerciseActivity.class);
            intent.putExtra("menu_key", 1);
            startActivity(intent);
        }

    }

    /**
     * Passes the type through arguments, which the framework restores when it re-creates the
     * fragment through the empty constructor.
     */
    public static LululemonExerciseStartFragment newInstance(int exerciseType) {
        LululemonExerciseStartFragment fragment = new LululemonExerciseStartFragment();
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
        this.startButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The null middle argument is passed through as-is; the method reference makes
                // onResult the continuation once the ad step finishes.
                requestFullScreenAd(getString(R.string.facebook_dic_Interstitial_id), null,
                        LululemonExerciseStartFragment.this::onResult);
            }
        });
        this.removeAdView = rootBinding.findViewById(R.id.ibRemoveAd);
        this.removeAdView.setOnClickListener(this);
        // -------------- 광고 제거 -----------------------
        boolean isAdRemoved = RundayUtil.isAdRemoved(getContext());
        // Starts GONE and becomes VISIBLE only when both isAdFree and isAdRemoved are false, so
        // either flag alone keeps the button hidden.
        removeAdView.setVisibility(View.GONE);

        if(!AppConfig.isAdFree(getContext()) && !isAdRemoved) {
            removeAdView.setVisibility(View.VISIBLE);
        }
        // -------------- 광고 제거 -----------------------

        ImageLoader imageLoader = ImageLoader.getInstance(this.getActivity());
        // The type-0 branch uses its own drawable and text keys 663 and 664 but reuses key 496 for
        // the button; the else branch uses the same drawable and keys as ExerciseStartFragment.
        if(exerciseType == 0) {
            imageLoader.loadBitmap(R.drawable.img_intro_stretching_lululemon, this.backgroundView, null);
            this.titleView.setText(AppUtilKt.getFragmentText(this,663));
            this.contentView.setText(AppUtilKt.getFragmentText(this,664));
            startButton.setText(AppUtilKt.getFragmentText(this,496));
        } else {
            imageLoader.loadBitmap(R.drawable.img_intro_muscular_exercise, this.backgroundView, null);
            this.titleView.setText(AppUtilKt.getFragmentText(this,497));
            this.contentView.setText(AppUtilKt.getFragmentText(this,498));
            startButton.setText(AppUtilKt.getFragmentText(this,499));
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ibRemoveAd) {
            // The popup result is cast and unboxed to boolean, so a null or non-Boolean payload
            // throws before the if is reached.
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
        // Missing arguments leave exerciseType at 0, which selects the stretching content.
        if (getArguments() != null) {
            exerciseType = getArguments().getInt(ARGUMENT_EXERCISE_TYPE);
        }
    }

    @Override
    protected void loadData() {

    }


    private ExerciseStartLululemonBinding binding;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is set before the super call, so the inherited field already refers to the
        // inflated layout when the base method runs.
        binding = ExerciseStartLululemonBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        super.onCreateView(inflater, container, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Clears the drawable before the view hierarchy is torn down, so the background bitmap is
        // not kept by the image view.
        this.backgroundView.setImageDrawable(null);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged on every resume, including a return from the launched exercise screen.
        if(exerciseType == 0) {
            Analytics.logScreen(activity, "스트레칭");
        } else {
            Analytics.logScreen(activity, "근력훈련");
        }
    }
}
