/*
 * One plan setup step built on the hooks of PeldeDexSetFragment. planGoal starts at -1 for no
 * choice, and the radio group sets it from the checked button's position in GOAL_BUTTON_IDS. The
 * next button is enabled only for a real choice, and saveState stores planGoal as the setting's
 * sequence.
 */
package smartsetup;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorrario.rundayfree.R;

import app.model2.CourseData;
import app.peldedex.setting.PeldeDexSetFragment;

/**
 * First step of creating a smart training plan: the race the plan leads to (5 km, 10 km or half
 * marathon). The choice is kept as the plan goal, 0 to 2, in the data's sequence.
 */
public class PeldeDexGoalFragment extends PeldeDexSetFragment {

    /** Radio buttons in plan goal order: index 0 is 5 km, 1 is 10 km, 2 is the half marathon. */
    private static final int[] GOAL_BUTTON_IDS = {R.id.rbGoal5k, R.id.rbGoal10k, R.id.rbGoalHalf};
    private static final int[] GOAL_TEXT_IDS = {R.string.text_6187, R.string.text_6188, R.string.text_6189};

    private int planGoal = -1;

    public static PeldeDexGoalFragment newInstance(CourseData courseData) {
        return withCourseData(new PeldeDexGoalFragment(), courseData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.smart_training_set_goal_frag;
    }

    @Override
    protected void onViewCreated(View contentView) {
        super.onViewCreated(contentView);

        RadioGroup goalGroup = contentView.findViewById(R.id.rgGoal);
        for (int i = 0; i < GOAL_BUTTON_IDS.length; i++) {
            RadioButton button = contentView.findViewById(GOAL_BUTTON_IDS[i]);
            button.setText(GOAL_TEXT_IDS[i]);
            // The checked states are restored before the group listener is attached, so restoring
            // them does not run the listener.
            button.setChecked(i == planGoal);
        }
        goalGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Example: the 10 km button gives 1. A cleared group reports -1, which matches no
            // button, so the result is -1.
            planGoal = goalIndexOf(checkedId);
            nextButton.setEnabled(planGoal >= 0);
        });
        nextButton.setEnabled(planGoal >= 0);
    }

    /** The plan goal for a radio button id, or -1 for none. */
    static int goalIndexOf(int buttonId) {
        for (int i = 0; i < GOAL_BUTTON_IDS.length; i++) {
            if (GOAL_BUTTON_IDS[i] == buttonId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void initState() {
        planGoal = -1;
    }

    @Override
    protected void saveState() {
        // Stores -1 if no goal is chosen; the next button stays disabled in that case.
        trainingSetting.setSequence(planGoal);
    }
}
