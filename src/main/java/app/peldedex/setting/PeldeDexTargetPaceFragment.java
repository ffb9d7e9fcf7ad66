/*
 * Lets the user pick a target pace in minutes per km with a two-wheel minute/second picker. A
 * suggested range is built from the pace saved by the record step and the period between two
 * yyyy-MM-dd dates held in trainingSetting's name and memo. onResume redraws the target and the
 * range only when trainingSetting's values differ from what this fragment last used. The chosen
 * target is stored in trainingSetting's distance field, and Next is enabled once a target is
 * picked.
 */
package app.peldedex.setting;

import android.view.View;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MultiplePickerDialog;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexInnerSetView;

import app.model2.CourseData;

import java.text.SimpleDateFormat;
import java.util.Date;

import util.SingleClickListener;

public class PeldeDexTargetPaceFragment extends PeldeDexSetFragment {

    /**
     * Last pace read from trainingSetting, kept so onResume can tell whether it changed; it starts
     * at 0.
     */
    private double currentPace;
    private double targetPace;

    private boolean hasTarget;

    private final double minPace = LocationUtil.minuteSecondToMinutes(3, 0);
    private final double maxPace = LocationUtil.minuteSecondToMinutes(11, 59);
    private final double defaultPace = LocationUtil.minuteSecondToMinutes(5, 0);
    /**
     * Each step of computeTargetRange takes 3% off the lower bound, and the upper bound is the
     * current pace plus 3%.
     */
    private final double ratio = 0.03; // 목표 페이스 비율

    private PeldeDexInnerSetView targetPaceView;
    private String paceUnit;
    private String emptyHint;

    public static PeldeDexTargetPaceFragment newInstance(CourseData courseData) {
        PeldeDexTargetPaceFragment f = new PeldeDexTargetPaceFragment();
        return withCourseData(f, courseData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_training_set_target_pace_frag;
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        nextButton.setEnabled(false);

        targetPaceView = contentView.findViewById(R.id.vTargetPace);
        targetPaceView.setHint(emptyHint);
        targetPaceView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showPacePicker();
            }
        });
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        // Forces km units whatever the base class chose.
        isMile = false;
        paceUnit = AppUtilKt.getFragmentText(this, 41);
        emptyHint = "--'--'' /" + paceUnit;
    }

    @Override
    protected void initState() {
        hasTarget = false;
        targetPace = 0;
    }

    @Override
    protected void saveState() {
        // The target pace goes into the distance field, which onResume compares against
        // targetPace.
        trainingSetting.setDistance(targetPace);
    }

    private void updateNextEnabled() {
        nextButton.setEnabled(hasTarget);
    }

    private void showPacePicker() {
        MultiplePickerDialog dialog = new MultiplePickerDialog(getContext(), this::onTargetPicked);
        dialog.setPickerCnt(2);
        dialog.setTitle(R.string.text_6162);
        dialog.setUnit(1, "'");
        dialog.setUnit(2, "''");
        // The wheels allow 3'00'' to 11'59'', which matches minPace and maxPace.
        dialog.setValueRange(1, 3, 11);
        dialog.setValueRange(2, 0, 59);
        dialog.setFormatter(2, "%02d");
        // Converts minutes to whole seconds and splits them, for example the 5'00'' default gives
        // 300 seconds and so {5, 0}.
        int totalSeconds = (int) Math.round((hasTarget ? targetPace : defaultPace) * 60);
        int[] split = { totalSeconds / 60, totalSeconds % 60 };
        dialog.setValue(1, split[0]);
        dialog.setValue(2, split[1]);
        dialog.show();
    }

    private void onTargetPicked(int[] v) {
        hasTarget = true;
        targetPace = LocationUtil.minuteSecondToMinutes(v[0], v[1]);
        updateTargetView();
        updateNextEnabled();
    }

    private void updateTargetView() {
        if (hasTarget) {
            String distance = LocationUtil.formatPaceOrSpeed(false, false, targetPace);
            targetPaceView.setValue(distance + " /" + paceUnit);
        } else {
            targetPaceView.setHint(emptyHint);
        }
    }

    private void updateInfoText() {
        currentPace = trainingSetting.getPace(); // 현재 페이스 값이 바뀌었는지 체크하기 위해 할당
        // A pace of exactly 0, as left by a skipped or empty record, clears the suggestion.
        if (Double.compare(currentPace, 0) == 0) {
            targetPaceView.setInfo("");
        } else {
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date runningStartDate = AppUtils.parseDate(trainingSetting.getName(), format);
            Date runningEndDate = AppUtils.parseDate(trainingSetting.getMemo(), format);
            final int weeks = weeksBetween(runningStartDate, runningEndDate);
            final double[] targetPaceRange = computeTargetRange(currentPace, weeks);

            String info = AppUtilKt.getFragmentText(this, 6163);
            // The {158} and {159} placeholders in the text receive the lower and upper bounds.
            info = info.replace("{158}", LocationUtil.formatPaceOrSpeed(false, false, targetPaceRange[0]))
                    .replace("{159}", LocationUtil.formatPaceOrSpeed(false, false, targetPaceRange[1]));
            targetPaceView.setInfo(info);
        }
    }

    private int weeksBetween(Date fromDate, Date toDate) {
        final int dayBetween = AppUtils.daysBetween(fromDate, toDate);
        // Integer division counts 28-day blocks, inclusive of both ends: 55 days gives 56 / 28 =
        // 2, and 54 days gives 1.
        return (dayBetween + 1) / 28;
    }

    /**
     * @param currentPace 나의 현재 페이스
     * @param weeks       페이스 감소 비율을 적용할 횟수
     * @return 목표 페이스 min, max 값을 담은 배열, 1번째 index 값이 min, 2번째 index 값이 max
     */
    private double[] computeTargetRange(double currentPace, int weeks) {
        double min = currentPace;
        double max = currentPace;

        min = Math.min(min, maxPace); // MAX_PACE보다 min 값이 더 크면 MAX_PACE로 max 값이 설정되도록

        // Compounds the reduction once per block, for example 6.0 with 2 blocks gives 5.82 and
        // then 5.6454.
        for (int i = 0; i < weeks; i++) {
            min = min - (ratio * min);
        }

        // 목표 페이스의 최솟값은 minPace 이상으로 제한
        min = Math.max(min, minPace);

        // The upper bound gets one 3% increase, for example 6.0 becomes 6.18, before the maxPace
        // cap.
        max = max + (ratio * max);

        // 목표 페이스의 최댓값은 maxPace 이하로 제한
        max = Math.min(max, maxPace);

        return new double[] { min, max };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws when the stored target differs from the local one, for example on the first
        // resume after a value was saved earlier.
        if (targetPace != trainingSetting.getDistance()) {
            updateTargetView();
            updateNextEnabled();
        }
        if (Double.compare(trainingSetting.getPace(), currentPace) != 0) {
            updateInfoText();
        }
    }
}
