/*
 * Gathers a recent run's distance and time for one setup step, derives the pace from them, or lets
 * the user skip the step. Distance is kept in km, time in seconds and pace in minutes, each with a
 * has-flag. On the first onResume, loadRecord requests the user's stored pace from
 * CommunityApiClient behind a waiting dialog and fills these fields. Picker callbacks set a field,
 * recompute the pace and redraw, and refreshViews pushes the state back into the views and picker
 * wheels. The skip box wipes the record and lets Next through after a confirmation dialog, and
 * saveState writes the clamped pace to trainingSetting.
 */
package app.peldedex.setting;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.MultiplePickerDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.smartplan.ResPeldeDexGetMyPace;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.LocationUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexInnerSetView;

import app.model2.CourseData;

import app.network.CommunityApiClient;

import util.SingleClickListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeldeDexRecordFragment extends PeldeDexSetFragment {

    /**
     * Pace bounds in minutes: computed paces are clamped to 3'00''–59'59'', while the saved pace
     * is capped at 11'59'' by MAX_PACE_DISPLAY.
     */
    private static final double MIN_PACE = LocationUtil.minuteSecondToMinutes(3, 0);
    private static final double MAX_PACE = LocationUtil.minuteSecondToMinutes(59, 59);
    private static final double MAX_PACE_DISPLAY = LocationUtil.minuteSecondToMinutes(11, 59);

    private boolean hasDistance;
    private boolean hasTime;
    private boolean hasPace;
    private double distance;
    private int runningTime; // sec
    private double pace;
    /**
     * While true, the pickers do not open, rows show their hint text as values and Next stays
     * enabled.
     */
    private boolean skipped;

    private PeldeDexInnerSetView distanceView, timeView, paceView;
    private MultiplePickerDialog distancePicker, timePicker;
    private CheckBox skipBox;
    private String distanceHint, timeHint, paceHint;

    /**
     * Picker bounds in the displayed unit (km or miles), while defaultDistance is in km;
     * setupDistancePicker reads all three, so they must be set before it runs.
     */
    private double minDistance;
    private double maxDistance;
    private double defaultDistance;

    /**
     * Makes loadRecord run once per instance; initState resets it, which allows a new load.
     */
    private boolean loaded;

    public static PeldeDexRecordFragment newInstance(CourseData courseData) {
        PeldeDexRecordFragment f = new PeldeDexRecordFragment();
        return withCourseData(f, courseData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_training_set_record_frag;
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        distanceView = contentView.findViewById(R.id.vDistance);
        timeView = contentView.findViewById(R.id.vTime);
        paceView = contentView.findViewById(R.id.vPace);

        skipBox = contentView.findViewById(R.id.cbSkip);

        setupDistancePicker();
        setupTimePicker();
        setupPacePicker();

        skipBox.setChecked(false);
        // Checking the box erases any entered or loaded record, and unchecking it does not bring
        // the record back.
        skipBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            skipped = isChecked;
            if (skipped) {
                resetRecord();
            }
            refreshViews();
        });
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        minDistance = 1.d;
        // The upper bound is 26.99 in mile mode and 42.99 in km mode, in picker units.
        maxDistance = isMile ? 26.99d : 42.99d;
        // Distances are held in km; in mile mode the default is 1 mile, so the picker opens at 1.00.
        defaultDistance = isMile ? convertToKm(1.d) : 1.d;
    }

    @Override
    protected void initState() {
        skipped = false;
        loaded = false;
        resetRecord();
    }

    @Override
    protected void onNextClicked() {
        if (skipped) {
            // Skipping asks for confirmation first, and only the positive button advances.
            showConfirmDialog();
        } else {
            if (createActivity != null) {
                createActivity.goToNextPage();
            }
        }
    }

    @Override
    protected void saveState() {
        // Clamps the pace only when it is known, so 15.0 is saved as the 11'59'' value; without a
        // pace the raw field (0 after a reset) is saved.
        double pace = this.pace;
        if (hasPace) {
            pace = Math.max(MIN_PACE, pace);
            pace = Math.min(MAX_PACE_DISPLAY, pace);
        }

        trainingSetting.setPace(pace);
    }

    private double convertToMile(double distance) {
        // Both conversions round to two decimals, so a km/mile round trip can differ in the last
        // digit.
        return LocationUtil.kmToMileRounded(distance, 2);
    }

    private double convertToKm(double distance) {
        return LocationUtil.mileToKmRounded(distance, 2);
    }

    private void setupDistancePicker() {
        distanceHint = "-.-- " + distanceUnit;

        distancePicker = new MultiplePickerDialog(getActivity(), this::onDistancePicked);
        distancePicker.setPickerCnt(2);
        distancePicker.setTitle(R.string.text_5550);

        distancePicker.setUnit(1, ".");
        distancePicker.setUnit(2, distanceUnit);

        // Wheel 1 holds whole units and wheel 2 holds hundredths, as onDistancePicked divides it
        // by 100; the hundredths wheel keeps the same range for every whole value.
        int[] min = LocationUtil.splitDecimal(minDistance);
        int[] max = LocationUtil.splitDecimal(maxDistance);
        distancePicker.setValueRange(1, min[0], max[0]);
        distancePicker.setValueRange(2, min[1], max[1]);
        distancePicker.setFormatter(2, "%02d");

        setDistancePickerValue(defaultDistance);

        distanceView.setHint(distanceHint);
        distanceView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!skipped) {
                    showDistancePicker();
                }
            }
        });
    }

    private void setupPacePicker() {
        paceHint = "--'--'' /" + distanceUnit;
        paceView.setHint(paceHint);
        // Pace has no picker and is only derived from distance and time.
        paceView.setOnClickListener(null);
    }

    private void setupTimePicker() {
        timeHint = "--:--:--";

        timePicker = new MultiplePickerDialog(getActivity(), this::onTimePicked);
        timePicker.setPickerCnt(3);
        timePicker.setTitle(R.string.text_5551);

        timePicker.setUnit(1, ":");
        timePicker.setUnit(2, ":");

        // 46799 seconds is 12:59:59, so the hours wheel spans 0–12 and the minute and second
        // wheels take their bounds from the same split.
        int[] min = AppUtil.splitSeconds(0);
        int[] max = AppUtil.splitSeconds(46799);
        timePicker.setValueRange(1, min[0], max[0]);
        timePicker.setValueRange(2, min[1], max[1]);
        timePicker.setValueRange(3, min[2], max[2]);
        timePicker.setFormatter(1, "%d시간");
        timePicker.setFormatter(2, "%d분");
        timePicker.setFormatter(3, "%d초");

        // The time picker starts at 0:01:00.
        setTimePickerValue(60);

        timeView.setHint(timeHint);
        timeView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!skipped) {
                    showTimePicker();
                }
            }
        });
    }

    private void onDistancePicked(int[] v) {
        hasDistance = true;
        // Combines the two wheels, for example {5, 7} becomes 5.07.
        double selected = v[0] + (double) (v[1]) / 100.d;
        if (isMile) {
            // In mile mode the picked miles are held in km, and setDistancePickerValue converts
            // them back to miles.
            distance = convertToKm(selected);
        } else {
            distance = selected;
        }
        recalculatePace();
        updateDistanceView();
        updateNextEnabled();
    }

    private void onTimePicked(int[] v) {
        hasTime = true;
        // Hours, minutes and seconds become one count, for example 0:25:30 becomes 1530 seconds. A
        // 0:00:00 pick still sets hasTime.
        runningTime = AppUtil.toTotalSeconds(v[0], v[1], v[2]);
        recalculatePace();
        updateTimeView();
        updateNextEnabled();
    }

    private void recalculatePace() {
        // A pace is computed only once both inputs exist and is then clamped to the 3'00''–59'59''
        // range.
        if (hasDistance && hasTime) {
            hasPace = true;
            pace = LocationUtil.calculatePace(distance, runningTime);
            pace = Math.max(MIN_PACE, pace);
            pace = Math.min(MAX_PACE, pace);
            updatePaceView();
        }
    }

    private void updateNextEnabled() {
        // Skipping enables Next whatever the record holds.
        if (skipped) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
            if (hasDistance && hasTime && hasPace) {
                nextButton.setEnabled(true);
            }
        }
    }

    private void updateDistanceView() {
        String distance = isMile ?
                LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_MILE, this.distance) :
                LocationUtil.formatValue(LocationUtil.UNIT.DISTANCE_KM, this.distance);
        if (hasDistance) {
            distanceView.setValue(distance + " " + distanceUnit);
        } else if (skipped) {
            distanceView.setValue(distanceHint);
        } else {
            distanceView.setHint(distanceHint);
        }
    }

    private void setDistancePickerValue(double distance) {
        // Stored km are shown as miles in mile mode, so the wheels always show the displayed unit.
        int[] value = LocationUtil.splitDecimal(isMile ? convertToMile(distance) : distance);
        distancePicker.setValue(1, value[0]);
        distancePicker.setValue(2, value[1]);
    }

    private void updateTimeView() {
        if (hasTime) {
            timeView.setValue(AppUtil.formatSecondsHms(runningTime));
        } else if (skipped) {
            timeView.setValue(timeHint);
        } else {
            timeView.setHint(timeHint);
        }
    }

    private void setTimePickerValue(int seconds) {
        int[] timeArr = AppUtil.splitSeconds(seconds);
        timePicker.setValue(1, timeArr[0]);
        timePicker.setValue(2, timeArr[1]);
        timePicker.setValue(3, timeArr[2]);
    }

    private void updatePaceView() {
        if (hasPace) {
            double pace = this.pace;

            String stringDistance = "";

            if (isMile) {
                // In mile mode, if the per-mile pace from mileToKm would exceed MAX_PACE, MAX_PACE
                // itself is formatted without the mile conversion, capping the display at 59'59''.
                if (LocationUtil.mileToKm(pace) > MAX_PACE) {
                    stringDistance = LocationUtil.formatPaceOrSpeed(false, false, MAX_PACE);
                }
            }

            if (TextUtil.isNullOrEmpty(stringDistance)) {
                stringDistance = LocationUtil.formatPaceOrSpeed(isMile, false, pace);
            }

            paceView.setValue(stringDistance + " /" + distanceUnit);
        } else if (skipped) {
            paceView.setValue(paceHint);
        } else {
            paceView.setHint(paceHint);
        }
    }

    /**
     * Called after the skip box changes and after a load; also moves the picker wheels to any
     * stored values so the next open starts there.
     */
    private void refreshViews() {
        updateDistanceView();
        updateTimeView();
        updatePaceView();
        if (hasDistance) {
            setDistancePickerValue(distance);
        }
        if (hasTime) {
            setTimePickerValue(runningTime);
        }
        updateNextEnabled();
    }

    /**
     * Only clears the data; the caller must call refreshViews to update the screen.
     */
    private void resetRecord() {
        distance = 0.d;
        runningTime = 0;
        pace = 0.d;
        hasDistance = false;
        hasTime = false;
        hasPace = false;
    }

    private void showDistancePicker() {
        // Reopening shows the last pick; otherwise the picker starts at the 1-unit default.
        if (hasDistance) {
            setDistancePickerValue(distance);
        } else {
            setDistancePickerValue(defaultDistance);
        }

        distancePicker.show();
    }

    private void showTimePicker() {
        if (hasTime) {
            setTimePickerValue(runningTime);
        } else {
            setTimePickerValue(60);
        }

        timePicker.show();
    }

    private void showConfirmDialog() {
        dialogHelper.createDialog(1187, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                createActivity.goToNextPage();
            }
        }).show();
    }

    private void loadRecord() {
        // Start time used below to delay closing the waiting dialog when the response comes back
        // fast.
        final long startTime = SystemClock.uptimeMillis();
        showWaitingDialog();
        CommunityApiClient.create(getContext())
                .getPeldeDexPace(
                        userInfo.getUid(),
                        userInfo.getAccessToken(),
                        userInfo.getLSeq(),
                        trainingSetting.getSequence(),
                        new Callback<ResPeldeDexGetMyPace>() {
                            @Override
                            public void onFailure(Call<ResPeldeDexGetMyPace> call, Throwable t) {
                                // On failure the dialog closes and the fields keep their reset
                                // state from initState.
                                AppUtils.dismissDialogSafely(waitingDialog);
                            }

                            @Override
                            public void onResponse(Call<ResPeldeDexGetMyPace> call, Response<ResPeldeDexGetMyPace> response) {
                                if (response.isSuccessful()) {
                                    final ResPeldeDexGetMyPace res = response.body();
                                    // Server time is in milliseconds, for example 1,530,000
                                    // becomes 1530 seconds; each flag is set only for a positive
                                    // value.
                                    distance = res.getDistance();
                                    runningTime = res.getRunningTime() / 1000; // ms to sec
                                    pace = res.getTotalPace();

                                    hasDistance = distance > 0;
                                    hasTime = runningTime > 0;
                                    hasPace = pace > 0;

                                    // A Result of 30000 keeps the loaded values; any other Result
                                    // discards them.
                                    if (res.Result == 30000) {
                                        // When under 2000 ms have passed since the request, a
                                        // background thread waits 500 ms. It then posts the redraw
                                        // to the main looper, because views may only be touched on
                                        // the main thread.
                                        new Thread(() -> {
                                            long elapsedTime = SystemClock.uptimeMillis() - startTime;
                                            if (elapsedTime < 2000) {
                                                try {
                                                    Thread.sleep(500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            new Handler(Looper.getMainLooper()).post(() -> {
                                                refreshViews();
                                                AppUtils.dismissDialogSafely(waitingDialog);
                                            });
                                        }).start();
                                    } else {
                                        // Clears the fields that were just assigned, so the screen
                                        // returns to an empty record.
                                        resetRecord();
                                        refreshViews();
                                        AppUtils.dismissDialogSafely(waitingDialog);
                                    }
                                }
                            }
                        });
    }

    /**
     * Created on first use and reused on later loads; it cannot be cancelled, so it stays up until
     * a dismiss call.
     */
    private AppCompatDialog waitingDialog;

    private void showWaitingDialog() {
        if (waitingDialog == null) {
            waitingDialog = new AppCompatDialog(getContext());
            waitingDialog.setCancelable(false);
            // A transparent window background leaves only the layout's own content visible.
            waitingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            waitingDialog.setContentView(R.layout.dlg_waiting_get_my_record);
        }

        waitingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!loaded) {
            loaded = true;
            loadRecord();
        }
    }
}
