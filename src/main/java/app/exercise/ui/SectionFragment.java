/*
 * Shows the running session's current section: its name and a countdown of its time with a ring,
 * plus the name and time of the previous and next sections beside it. The hosting RunningActivity
 * drives it through onLapChanged, onSectionChanged and onSplitTimeChanged. readArguments must run
 * before initViews, because initViews ends by drawing the activity's current section from the
 * steps list that readArguments loads. Previous/next taps ask for confirmation in a dialog, and
 * only a positive answer asks the activity to move the player. lock() and unlock() restyle the
 * screen and toggle the controls, and the locked flag also gates taps and background changes.
 */
package app.exercise.ui;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.json.model.Step;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.RunningActivity;
import com.lorrario.rundayfree.ui.common.view.component.HoloCircularProgressBar;
import com.lorrario.rundayfree.ui.common.view.component.cRingProgressView;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import util.SingleClickListener;

/**
 * 현재 구간을 표시하는 UI 프래그먼트.
 * 구간 텍스트, 구간바, 이전/현재/다음 예정 정보를 표시한다.
 */
public class SectionFragment extends LockableFragment implements LapListener {

    /**
     * Side rings for the previous and next items, styled once in initProgressBars; the centre
     * item's ring is ringProgress.
     */
    HoloCircularProgressBar progress02, progress03;
    RelativeLayout fancyItem01, fancyItem02, fancyItem03;
    /**
     * Ring of the current section, filled by onSplitTimeChanged with the remaining share of the
     * section.
     */
    cRingProgressView ringProgress;

    TextView fancyTime01, fancyTime02, fancyTime03, sectionContent, fancyTitle02, fancyTitle03, sectionSpm;
    LinearLayout sectionLayout;
    FrameLayout pauseLayout;
    ImageView progressBg;
    ImageButton prevButton;
    ImageButton nextButton;

    /**
     * Index of the shown section, overwritten by onLapChanged and onSectionChanged and moved by
     * prevStep/nextStep; unlock reads it to pick the background image.
     */
    int stepPosition = 0;
    int stepCount = 0;
    List<Step> steps;
    RunningActivity activity;
    /**
     * Duration of the current step in milliseconds (getTime() times 1000), set by updateSection
     * and read by onSplitTimeChanged.
     */
    float sectionDurationMs;
    /**
     * Last confirmation dialog; kept in a field so its callbacks and onDestroyView dismiss the
     * same instance.
     */
    Dialog dialog;
    int playPosition = 0;

    /**
     * True between lock() and unlock(); while set, taps on the side items are ignored and
     * updateSection leaves the background alone.
     */
    boolean locked = false;

    /**
     * Copies the steps into an ArrayList under "arg_param_running_list", the same key
     * readArguments reads back.
     */
    public static SectionFragment newInstance(List<Step> steps) {
        SectionFragment fragment = new SectionFragment();
        Bundle args = new Bundle();
        ArrayList<? extends Parcelable> copyList = AppUtils.toArrayList(steps);
        args.putParcelableArrayList("arg_param_running_list", copyList);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives both side rings the same look: no marker or thumb, a 5.7 dp wheel truncated to whole
     * pixels, and a fixed background colour.
     */
    private void initProgressBars() {

        int lineWidthF = (int) AppUtil.dpToPx(activity, 5.7F);
        int backColor = ContextCompat.getColor(getContext(), R.color.color_e9e6f8);

        progress02.setMarkerEnabled(false);
        progress02.setThumbEnabled(false);
        progress02.setWheelSize(lineWidthF);
        progress02.setProgressBackgroundColor(backColor);

        progress03.setMarkerEnabled(false);
        progress03.setThumbEnabled(false);
        progress03.setWheelSize(lineWidthF);
        progress03.setProgressBackgroundColor(backColor);
    }

    /**
     * Plan id 17 is the one case that, together with state list C, removes manual previous/next
     * navigation in updateSection and initViews.
     */
    private boolean isSpecialPlan() {
        int planType = planCourseManager.getPlanId();
        return planType == 17;
    }

    /**
     * Moves stepPosition forward, but never past stepCount - 1 (with 3 steps, position 2 goes to 3
     * and is set back to 2). It then shows the confirmation dialog. stepPosition has already
     * changed whatever the user answers.
     */
    private void nextStep() {
        stepPosition += 1;
        if (stepPosition >= stepCount) {
            stepPosition = stepCount - 1;
        }
        showStepDialog(true);
    }

    /**
     * Moves stepPosition back one and shows the confirmation dialog; the player itself moves only
     * on a positive answer.
     */
    private void prevStep() {
        stepPosition -= 1;
        if (stepPosition < -1) {
            stepPosition = 0;
        }
        showStepDialog(false);
    }

    /**
     * Builds dialog type 12 from the factory. A positive answer calls nextStepPlayer or
     * preStepPlayer on the activity, depending on next. Each of the three callbacks then dismisses
     * the dialog stored in the field.
     */
    private void showStepDialog(final boolean next) {
        dialog = dialogFactory.createDialog(12, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog alertDialog) {
                super.onNegative(alertDialog);
                AppUtils.dismissDialogSafely(dialog);
            }

            @Override
            public void onPositive(AlertDialog alertDialog) {
                super.onPositive(alertDialog);
                if (next) {
                    activity.nextStepPlayer();
                } else {
                    activity.preStepPlayer();
                }
                AppUtils.dismissDialogSafely(dialog);
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                AppUtils.dismissDialogSafely(dialog);
            }
        });
        dialog.show();
    }

    /**
     * An empty list returns early. A single step shows no neighbours. Otherwise position 0 reads
     * index 1 and the last position reads the one before it.
     */
    private void updateSection(int position, int playPosition) {
        if (steps.size() <= 0) return;
        // Scales the step time by 1000 into milliseconds and keeps it for later onSplitTimeChanged
        // calls.
        sectionDurationMs = steps.get(position).getTime() * 1000f;
        String section_time = AppUtil.formatElapsed(sectionDurationMs);
        String section_content = steps.get(position).getName();
        String sectionTime01 = "";
        String sectionContent01 = "";
        String sectionTime02 = "";
        String sectionContent02 = "";
        // First section: there is nothing before it, so the previous button and item are hidden;
        // the next side is filled only when there is a following step.
        if (position == 0) {
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(stepCount > 1 ? View.VISIBLE : View.INVISIBLE);

            fancyItem02.setVisibility(View.INVISIBLE);
            fancyItem03.setVisibility(stepCount > 1 ? View.VISIBLE : View.INVISIBLE);

            if (stepCount > 1) {
                sectionTime02 = AppUtil.formatElapsed(steps.get(position + 1).getTime() * 1000f);
                sectionContent02 = steps.get(position + 1).getName();
            }
        } else if (position == stepCount - 1) {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.INVISIBLE);

            fancyItem03.setVisibility(View.INVISIBLE);
            fancyItem02.setVisibility(View.VISIBLE);

            sectionTime01 = AppUtil.formatElapsed(steps.get(position - 1).getTime() * 1000f);
            sectionContent01 = steps.get(position - 1).getName();
        } else {
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);

            fancyItem02.setVisibility(View.VISIBLE);
            fancyItem03.setVisibility(View.VISIBLE);

            sectionTime01 = AppUtil.formatElapsed(steps.get(position - 1).getTime() * 1000f);
            sectionTime02 = AppUtil.formatElapsed(steps.get(position + 1).getTime() * 1000f);
            sectionContent01 = steps.get(position - 1).getName();
            sectionContent02 = steps.get(position + 1).getName();
        }
        // State list C styling: the section and ring backgrounds are drawables looked up by the
        // section image name of the training item at the activity's voice position, the ring one
        // with "_progress" appended. While locked the backgrounds are skipped, so lock()'s
        // transparent background stays.
        if (RundayUtil.isInStateListC(planCourseManager.getPlanId())) {
            if (!locked) {
                progressBg.setBackgroundResource(activity.getResources().getIdentifier(steps.get(position).getTrainingList().get(activity.getVoicePosition()).getSectionImg() + "_progress", "drawable", activity.getPackageName()));
                sectionLayout.setBackgroundResource(activity.getResources().getIdentifier(steps.get(position).getTrainingList().get(activity.getVoicePosition()).getSectionImg(), "drawable", activity.getPackageName()));
            }
            sectionContent.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
            sectionSpm.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
            fancyTime01.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));

            fancyTime02.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_ff)));
            fancyTime03.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_ff)));

            fancyTime02.setTextColor(ContextCompat.getColor(activity, R.color.color_00));
            fancyTime03.setTextColor(ContextCompat.getColor(activity, R.color.color_00));

            fancyTitle02.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
            fancyTitle03.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));

            ringProgress.setColors(ContextCompat.getColor(context, R.color.color_ff), ContextCompat.getColor(context, R.color.color_00));
        }
        // Runs after the position branches, so for these plans it overrides their visibility and
        // removes both buttons from layout.
        if (isSpecialPlan() || RundayUtil.isInStateListC(planCourseManager.getPlanId())) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        }
        fancyTime01.setText(section_time);
        sectionContent.setText(section_content);

        // Long time strings get a smaller font: a 5-character string stays at 50 dip, a
        // 7-character one drops to 36 dip.
        if (section_time.length() > 5) {
            fancyTime01.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        } else {
            fancyTime01.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        }

        fancyTime02.setText(sectionTime01);
        fancyTime03.setText(sectionTime02);

        fancyTitle02.setText(sectionContent01);
        fancyTitle03.setText(sectionContent02);

        // Side times use the same cut-off at 13.5 versus 10 dip; an empty string (no neighbour)
        // keeps the larger size.
        if (sectionTime01.length() > 5) {
            fancyTime02.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        } else {
            fancyTime02.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
        }
        if (sectionTime02.length() > 5) {
            fancyTime03.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        } else {
            fancyTime03.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.5f);
        }
    }

    /**
     * Records the new position and play position, then redraws the whole section.
     */
    @Override
    public void onLapChanged(int position, int playPosition) {
        stepPosition = position;
        this.playPosition = playPosition;
        updateSection(position, playPosition);
    }

    /**
     * timeInMillis is the time elapsed in the section, and remaining is the time left. For example, a
     * 60000 ms section with 15000 ms elapsed shows 45000 ms and a 75% ring. sectionDurationMs is 0
     * until updateSection has run, and then the division is not finite.
     */
    @Override
    public void onSplitTimeChanged(long timeInMillis) {
        // The (long) cast drops any fraction of the duration before subtracting. Once elapsed time
        // passes the duration, remaining and the ring percent go negative.
        float remaining = (long) sectionDurationMs - timeInMillis;
        String section_time = AppUtil.formatElapsed(remaining);
        fancyTime01.setText(section_time);

        float percent = remaining / sectionDurationMs;
        percent *= 100;

        ringProgress.setPercent(percent);
    }

    /**
     * State list C plans inflate a different section layout; the ids looked up in initViews are
     * read from whichever layout is chosen.
     */
    @Override
    protected int getLayoutId() {
        int layoutId;
        if (RundayUtil.isInStateListC(planCourseManager.getPlanId())) {
            layoutId = R.layout.run_edm_section_frag;
        } else {
            layoutId = R.layout.run_section_frag;
        }
        return layoutId;
    }

    /**
     * Binds views, styles the rings, wires the taps, and draws the first section. sectionSpm is
     * only bound for state list C, and updateSection only touches it in that branch.
     */
    @Override
    protected void initViews(View view) {
        sectionLayout = view.findViewById(R.id.llSection);
        fancyItem01 = view.findViewById(R.id.rlFancyItem01);
        fancyItem02 = view.findViewById(R.id.rlFancyItem02);
        fancyItem03 = view.findViewById(R.id.rlFancyItem03);

        ringProgress = view.findViewById(R.id.pbFancyItem01);
        progress02 = view.findViewById(R.id.pbFancyItem02);
        progress03 = view.findViewById(R.id.pbFancyItem03);
        fancyTime01 = view.findViewById(R.id.tvFancyItemTime01);
        fancyTime02 = view.findViewById(R.id.tvFancyItemTime02);
        fancyTime03 = view.findViewById(R.id.tvFancyItemTime03);
        fancyTitle02 = view.findViewById(R.id.tvFancyItemTitle02);
        fancyTitle03 = view.findViewById(R.id.tvFancyItemTitle03);
        sectionContent = view.findViewById(R.id.tvSectionContent);
        prevButton = view.findViewById(R.id.btnSectionPre);
        nextButton = view.findViewById(R.id.btnSectionNext);
        pauseLayout = view.findViewById(R.id.flSectionPause);
        progressBg = view.findViewById(R.id.ivProgressBg);

        if (RundayUtil.isInStateListC(planCourseManager.getPlanId())) {
            sectionSpm = view.findViewById(R.id.tvSectionSpm);
        }

        // Needs progress02/progress03 bound above and activity set by readArguments, since it
        // converts dp with it.
        initProgressBars();

        prevButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                prevStep();
            }
        });
        // Tapping the previous item works only while the previous button is visible and the screen
        // is unlocked, so the tap area follows the button's state.
        fancyItem02.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (prevButton.getVisibility() == View.VISIBLE) {
                    if (!locked) {
                        prevStep();
                    }
                }
            }
        });
        nextButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                nextStep();
            }
        });
        // Mirror of the previous item for the next section.
        fancyItem03.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (nextButton.getVisibility() == View.VISIBLE) {
                    if (!locked) {
                        nextStep();
                    }
                }
            }
        });
        // The pause area hands the pause to the activity; lock() hides it.
        pauseLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                activity.pause();
            }
        });

        // For these plans every navigation listener is removed, so the side items cannot be used
        // even if they are shown.
        if (isSpecialPlan() || RundayUtil.isInStateListC(planCourseManager.getPlanId())) {
            prevButton.setOnClickListener(null);
            fancyItem02.setOnClickListener(null);
            nextButton.setOnClickListener(null);
            fancyItem03.setOnClickListener(null);
        }
        // First draw uses the activity's current section and play position, not stepPosition,
        // which is still 0 here.
        updateSection(activity.getSectionPosition(), activity.getPlayPosition());
    }

    /**
     * Takes the host as RunningActivity and reads the steps passed to newInstance. If they are
     * missing, steps stays null and stepCount stays 0.
     */
    @Override
    protected void readArguments() {
        super.readArguments();
        activity = (RunningActivity) getActivity();
        if (getArguments() != null) {
            steps = getArguments().getParcelableArrayList("arg_param_running_list");
            if (steps != null) {
                stepCount = steps.size();
            }
        }
    }

    /**
     * Clears the lock and shows the pause area again. State list C puts back the current step's
     * background image. Other plans restore the light background, the text colours and both
     * navigation buttons.
     */
    @Override
    public void unlock() {
        locked = false;
        pauseLayout.setVisibility(View.VISIBLE);
        if (RundayUtil.isInStateListC(planCourseManager.getPlanId())) {
            sectionLayout.setBackgroundResource(activity.getResources().getIdentifier(steps.get(stepPosition).getTrainingList().get(activity.getVoicePosition()).getSectionImg(), "drawable", activity.getPackageName()));
        } else {
            sectionLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_ff));
            sectionContent.setTextColor(ContextCompat.getColor(activity, R.color.color_75));
            fancyTime01.setTextColor(ContextCompat.getColor(activity, R.color.color_00));
            fancyTime02.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
            fancyTitle02.setTextColor(ContextCompat.getColor(activity, R.color.color_75));
            fancyTime03.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
            fancyTitle03.setTextColor(ContextCompat.getColor(activity, R.color.color_75));
            prevButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the strokes-per-minute target of the training item at playPosition, followed by
     * localized text 5098. It calls activity.addPlayPosition only after reading that item.
     */
    @Override
    public void onSectionChanged(int position, int playPosition) {
        stepPosition = position;
        this.playPosition = playPosition;
        Logger.log("!!!!!!!playPosition : " + playPosition);
        String text = steps.get(position).getTrainingList().get(playPosition).getSectionSpm() + " " + AppUtilKt.getLocalizedText(context, 5098);
        activity.addPlayPosition();
        sectionSpm.setVisibility(View.VISIBLE);
        sectionSpm.setText(text);
    }

    /**
     * Makes the section background transparent and hides the pause area and both buttons. Plans
     * outside state list C also turn every text white.
     */
    @Override
    public void lock() {
        locked = true;
        sectionLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        if (!RundayUtil.isInStateListC(planCourseManager.getPlanId())) {
            sectionContent.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
            fancyTime01.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
            fancyTime02.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
            fancyTime03.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
            fancyTitle02.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
            fancyTitle03.setTextColor(ContextCompat.getColor(activity, R.color.color_ff));
        }
        pauseLayout.setVisibility(View.INVISIBLE);
        prevButton.setVisibility(View.INVISIBLE);
        nextButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Dismisses any open confirmation dialog before the view goes away.
     */
    @Override
    public void onDestroyView() {
        AppUtils.dismissDialogSafely(dialog);
        super.onDestroyView();
    }
}
