/*
 * A plan setup step built on the hooks of PeldeDexSetFragment. Tapping either date row opens a
 * DatePickerDialog through pickDate. Its callback stores the picked day through a DateSetter, then
 * calls updateViews to refresh both rows and the next button. initState clears both days, and
 * saveState writes them as text into trainingSetting.
 */
package smartsetup;

import android.app.DatePickerDialog;
import android.view.View;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.exercise.component.PeldeDexInnerSetView;

import app.model2.CourseData;
import app.peldedex.setting.PeldeDexSetFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import util.SingleClickListener;

/**
 * Second step of creating a smart training plan: the days the training starts and ends. Both are
 * kept as yyyy-MM-dd, the start in the data's name and the end in its memo, and the end must come
 * after the start.
 */
public class PeldeDexPeriodFragment extends PeldeDexSetFragment {

    /**
     * Locale.US keeps the digits and the format the same whatever the device language.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private Calendar startDate;
    private Calendar endDate;

    private PeldeDexInnerSetView startView, endView;

    public static PeldeDexPeriodFragment newInstance(CourseData courseData) {
        return withCourseData(new PeldeDexPeriodFragment(), courseData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_training_set_period_frag;
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        startView = contentView.findViewById(R.id.vStartDate);
        endView = contentView.findViewById(R.id.vEndDate);
        startView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickDate(startDate, picked -> startDate = picked);
            }
        });
        endView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The end picker opens on the chosen end day, else on the start day, else on
                // today.
                pickDate(endDate != null ? endDate : startDate, picked -> endDate = picked);
            }
        });
        updateViews();
    }

    /**
     * Small callback that lets one pickDate serve both fields; each lambda assigns its own field.
     */
    private interface DateSetter {
        void set(Calendar date);
    }

    private void pickDate(Calendar initial, DateSetter setter) {
        Calendar shown = initial != null ? initial : Calendar.getInstance();
        new DatePickerDialog(requireContext(), (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // clear zeroes the time fields, so two picks of the same day compare equal and after()
            // compares days only. The month is 0-based, as the dialog reports it.
            picked.clear();
            picked.set(year, month, day);
            setter.set(picked);
            updateViews();
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void updateViews() {
        if (startDate != null) {
            startView.setValue(dateFormat.format(startDate.getTime()));
        }
        if (endDate != null) {
            endView.setValue(dateFormat.format(endDate.getTime()));
        }
        // Picking the same day for both, or an end before the start, keeps the next button
        // disabled.
        nextButton.setEnabled(isValidPeriod(startDate, endDate));
    }

    /** A period needs both days, and the end strictly after the start. */
    static boolean isValidPeriod(Calendar start, Calendar end) {
        return start != null && end != null && end.after(start);
    }

    @Override
    protected void initState() {
        startDate = null;
        endDate = null;
    }

    @Override
    protected void saveState() {
        // Both days must be set here, as isValidPeriod demands before the next button is enabled;
        // a null day would throw.
        trainingSetting.setName(dateFormat.format(startDate.getTime()));
        trainingSetting.setMemo(dateFormat.format(endDate.getTime()));
    }
}
