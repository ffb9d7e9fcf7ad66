/*
 * Base for each step page of the plan setup. On attach it keeps the application context, the host
 * activity and the base class's popup manager, user and preferences. Before the views exist it
 * reads the unit settings, and then it wires the Next button. Subclasses supply saveState and
 * build on onViewCreated, while the host's goToNextPage moves the flow forward.
 */
package app.peldedex.setting;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.User;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.view.smart.activity.PeldeDexCreateActivity;

import app.model2.CourseData;
import app.prefs.MintyPreferenceManager;
import base.BaseFragment;

/**
 * One step of creating a smart training plan in PeldeDexCreateActivity. Every step is handed the
 * same CourseData (trainingSetting); Next stores the step's values into it (saveState) and then
 * moves on (onNextClicked). Each step's layout holds a Button with id btnNext.
 */
public abstract class PeldeDexSetFragment extends BaseFragment {

    protected CourseData trainingSetting;
    protected PeldeDexCreateActivity createActivity;
    protected Button nextButton;

    protected Context appContext;
    protected PopupManager dialogHelper;
    protected User userInfo;
    protected MintyPreferenceManager CourseDb;

    /** Distances and paces in miles, as set in the unit settings. */
    protected boolean isMile;
    /** Body height and weight in cm and kg rather than feet, inches and pounds. */
    protected boolean isMetric;
    protected String distanceUnit;

    /**
     * Stores the reference, not a copy, so all steps edit one shared object. The generic return
     * keeps the subclass type for factory methods.
     */
    protected static <T extends PeldeDexSetFragment> T withCourseData(T fragment, CourseData courseData) {
        fragment.trainingSetting = courseData;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The application context outlives the activity, so it can be kept without holding the
        // activity.
        appContext = context.getApplicationContext();
        dialogHelper = popupManager;
        userInfo = user;
        CourseDb = prefs;
        // When the host is not a PeldeDexCreateActivity, createActivity stays null and
        // onNextClicked then does nothing.
        if (context instanceof PeldeDexCreateActivity) {
            createActivity = (PeldeDexCreateActivity) context;
        }
    }

    /**
     * Runs before initState, once the unit settings are known.
     */
    @Override
    protected void readArguments() {
        super.readArguments();
        initDefaults();
    }

    protected void initDefaults() {
        isMile = useMile;
        // True when the stored body unit is "0" or missing, since "0" is the default. A stored "1"
        // makes it false.
        isMetric = prefs.getString2("setting_pref", context.getString(R.string.setting_body_unit), "0").equals("0");
        distanceUnit = RundayUtil.getDistanceUnitLabel();
    }

    @Override
    protected final void initViews(View view) {
        // initViews is final, so subclasses hook their view setup through onViewCreated instead.
        onViewCreated(view);
    }

    protected void onViewCreated(View contentView) {
        nextButton = contentView.findViewById(R.id.btnNext);
        nextButton.setOnClickListener(v -> {
            // Saving first means the next page already sees this step's values.
            saveState();
            onNextClicked();
        });
    }

    /**
     * Stores this step's choice into trainingSetting.
     */
    protected abstract void saveState();

    protected void onNextClicked() {
        if (createActivity != null) {
            createActivity.goToNextPage();
        }
    }
}
