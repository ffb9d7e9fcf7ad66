/*
 * One step of the training plan setup, built on the hooks of PeldeDexSetFragment. initState resets
 * the seven day flags. onViewCreated builds one check box per label and keeps the next button
 * enabled only while some flag is true. saveState copies the flags into trainingSetting as its
 * checkpoints.
 */
package smartsetup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lorrario.rundayfree.R;

import app.model2.CourseData;
import app.peldedex.setting.PeldeDexSetFragment;

import java.util.ArrayList;

/**
 * Third step of creating a smart training plan: the weekdays to train on. The data keeps one flag
 * per day, in the order of the day labels below, which the plan screens read back in the same
 * order. At least one day must be chosen.
 */
public class PeldeDexDaysFragment extends PeldeDexSetFragment {

    /** Day labels in flag order, the same order the plan screens label the flags with. */
    private static final int[] DAY_TEXT_IDS = {
            R.string.text_220141,
            R.string.text_220135,
            R.string.text_220136,
            R.string.text_220137,
            R.string.text_220138,
            R.string.text_220139,
            R.string.text_220140
    };

    private final ArrayList<Boolean> days = new ArrayList<>();

    public static PeldeDexDaysFragment newInstance(CourseData courseData) {
        return withCourseData(new PeldeDexDaysFragment(), courseData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_training_set_days_frag;
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        LinearLayout dayList = contentView.findViewById(R.id.llDays);
        for (int i = 0; i < DAY_TEXT_IDS.length; i++) {
            final int day = i;
            CheckBox box = new CheckBox(getContext());
            box.setText(DAY_TEXT_IDS[i]);
            // Reads days by index, so days must already hold one flag per label, as initState
            // fills it; on an empty list this call would throw.
            box.setChecked(days.get(i));
            box.setOnCheckedChangeListener((button, checked) -> {
                days.set(day, checked);
                // Checked again on every change, so unticking the last chosen day disables the
                // next button again.
                nextButton.setEnabled(days.contains(true));
            });
            dayList.addView(box);
        }
        nextButton.setEnabled(days.contains(true));
    }

    @Override
    protected void initState() {
        days.clear();
        for (int i = 0; i < DAY_TEXT_IDS.length; i++) {
            days.add(false);
        }
    }

    @Override
    protected void saveState() {
        // A copy is saved, so later ticks on this screen do not change the saved setting.
        trainingSetting.setCheckpoints(new ArrayList<>(days));
    }
}
