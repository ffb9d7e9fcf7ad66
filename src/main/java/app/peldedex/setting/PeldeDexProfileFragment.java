/*
 * Collects the user's birth date, gender, height and weight for one setup step, on top of
 * PeldeDexSetFragment. initState seeds the values from userInfo and the CourseDb "setting_pref"
 * store. onViewCreated wires each row to a dialogHelper picker, whose callback stores the value,
 * marks it as set and redraws that row. Every redraw ends in updateSaveButton, so Next turns on
 * only when all four flags are true. saveState copies the values into trainingSetting, with gender
 * going to count and weight to level; imperial input is converted through AppUtil before it is
 * kept.
 */
package app.peldedex.setting;

import android.view.View;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexInnerSetView;

import app.model2.CourseData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import util.SingleClickListener;

public class PeldeDexProfileFragment extends PeldeDexSetFragment {

    /**
     * One pattern both parses the stored birthday string and formats it for display and saving, so
     * stored birthdays must be in yyyy-MM-dd form or they parse to null.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * These flags decide whether Next is enabled, and a value can be present while its flag is
     * false: an under-fourteen birth date is shown but left unset.
     */
    private boolean hasBirth;
    private boolean hasGender;
    private boolean hasHeight;
    private boolean hasWeight;
    private Date birthDate; // Date 객체로 생년월일을 저장해 YYYY-MM-DD 포맷으로 변환 가능하도록
    private int gender; // Male: 1, Female: 2
    private float height;
    private float weight;

    private PeldeDexInnerSetView birthView, genderView, heightView, weightView;

    public static PeldeDexProfileFragment newInstance(CourseData courseData) {
        PeldeDexProfileFragment f = new PeldeDexProfileFragment();
        return withCourseData(f, courseData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_training_set_profile_frag;
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        // Starts disabled; the update calls at the end of this method then recompute the real
        // state.
        nextButton.setEnabled(false);

        birthView = contentView.findViewById(R.id.vBirth);
        birthView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a saved birth date the picker opens on the current date.
                Calendar cal = Calendar.getInstance();
                if (birthDate != null) {
                    cal.setTime(birthDate);
                }
                dialogHelper.showBirth(cal, o -> {
                    hasBirth = true;
                    birthDate = ((Calendar) o).getTime();
                    updateBirthView();
                });
            }
        });

        genderView = contentView.findViewById(R.id.vGender);
        genderView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                String[] items = getResources().getStringArray(R.array.setting_sex);
                // Converts the 1/2 gender code to a 0-based choice index; initState always yields
                // 1 or 2, so the index is 0 or 1.
                int selected = gender - 1;
                dialogHelper.showSingleChoice(AppUtilKt.getLocalizedText(appContext, 27), items, selected, o -> {
                    hasGender = true;
                    // Maps the chosen index back to the code, for example index 0 gives 1 and
                    // index 1 gives 2.
                    gender = (Integer) o + 1;
                    updateGenderView();
                });
            }
        });

        heightView = contentView.findViewById(R.id.vHeight);
        heightView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // In metric mode only array[0] seeds the picker; in imperial mode the two entries
                // seed the two wheels.
                int[] array = AppUtil.heightToFeetInches(isMetric, height);
                if (isMetric) {
                    dialogHelper.showBodyHeightMetric(array[0], (f1, f2) -> {
                        hasHeight = true;
                        height = (float) f1;
                        updateHeightView();
                    });
                } else {
                    dialogHelper.showBodyHeightYard(array[0], array[1], (f1, f2) -> {
                        hasHeight = true;
                        height = AppUtil.feetInchesToCm(f1, f2); // ft, in to cm
                        updateHeightView();
                    });
                }
            }
        });
        weightView = contentView.findViewById(R.id.vWeight);
        weightView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The rounded current weight is passed as the picker's starting value.
                final int unit = AppUtil.roundWeight(isMetric, weight);
                if (isMetric) {
                    dialogHelper.showBodyWeightMetric(unit, (f1, f2) -> {
                        hasWeight = true;
                        weight = (float) f1;
                        updateWeightView();
                    });
                } else {
                    dialogHelper.showBodyWeightYard(unit, (f1, f2) -> {
                        hasWeight = true;
                        weight = AppUtil.lbsToKg(f1); // lbs to kg
                        updateWeightView();
                    });
                }
            }
        });
        nextButton.setText(AppUtilKt.getLocalizedText(appContext, 85));

        // Draws every row from the state set in initState and evaluates Next once per call.
        updateBirthView();
        updateGenderView();
        updateHeightView();
        updateWeightView();
    }

    @Override
    protected void initState() {
        final String day = userInfo.getsBirthDay();
        if (day != null) {
            try {
                birthDate = dateFormat.parse(day);
            } catch (ParseException e) {
                e.printStackTrace();
                birthDate = null;
            }
        } else {
            birthDate = null;
        }
        // Gender is always 1 or 2 here, so the hasGender check below always comes out true.
        gender = userInfo.isMale() ? 1 : 2;

        // A missing preference reads as 0, which leaves the matching has-flag false.
        height = CourseDb.getFloat("setting_pref", getString(R.string.setting_height), 0);
        weight = CourseDb.getFloat("setting_pref", getString(R.string.setting_weight), 0);

        // A birthday that failed to parse left birthDate null, so it counts as unset.
        hasBirth = birthDate != null;
        hasGender = gender != 0;

        hasHeight = height > 0f;
        hasWeight = weight > 0f;
    }

    @Override
    protected void saveState() {
        // birthDate must be non-null here; hasBirth, which gates Next, is only true when it is
        // set.
        trainingSetting.setLabel(dateFormat.format(birthDate));
        trainingSetting.setCount(gender);
        // The casts truncate, so 172.8 cm is saved as 172 and 64.9 kg as 64.
        trainingSetting.setHeight((int) height);
        trainingSetting.setLevel((int) weight);
    }

    private void updateBirthView() {
        if (birthDate == null) {
            birthView.setHint(AppUtilKt.getFragmentText(this, 5498));
        } else {
            birthView.setValue(dateFormat.format(birthDate.getTime()));
            if (AppUtils.isFourteenOrOlder(birthDate)) {
                birthView.setInfo("");
            } else {
                // When AppUtils.isFourteenOrOlder is false, the date stays displayed but counts
                // as unset, so Next stays disabled until an earlier date is picked.
                hasBirth = false;
                birthView.setInfo(AppUtilKt.getFragmentText(this, 100150));
            }
        }

        updateSaveButton();
    }

    private void updateGenderView() {
        if (hasGender) {
            // Code 1 selects one label and any other code selects the second.
            genderView.setValue(AppUtilKt.getFragmentText(this, gender == 1 ? 51 : 52));
        } else {
            genderView.setHint(AppUtilKt.getFragmentText(this, 5498));
        }

        updateSaveButton();
    }

    private void updateHeightView() {
        // The formatted current value is shown even while unset, as a hint, so a 0 height still
        // renders a placeholder in the chosen units.
        final String height = AppUtil.formatHeightFeetInches(isMetric, this.height);
        // Imperial mode adds no suffix and shows the formatter's output as is.
        final String unit = isMetric ? "cm" : "";
        if (hasHeight) {
            heightView.setValue(height + unit);
        } else {
            heightView.setHint(height + unit);
        }
        updateSaveButton();
    }

    private void updateWeightView() {
        final String weight = AppUtil.formatWeight(isMetric, this.weight);
        final String unit = isMetric ? "kg" : "lbs";
        if (hasWeight) {
            weightView.setValue(weight + unit);
        } else {
            weightView.setHint(weight + unit);
        }
        updateSaveButton();
    }

    private void updateSaveButton() {
        // All four flags are needed; one unset field, or an under-fourteen birth date, keeps Next
        // disabled.
        final boolean enabled = hasBirth && hasGender && hasHeight && hasWeight;
        nextButton.setEnabled(enabled);
    }
}
