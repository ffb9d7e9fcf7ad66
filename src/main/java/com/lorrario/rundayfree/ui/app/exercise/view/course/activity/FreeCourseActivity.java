/*
 * Builds the free course screen of whichever plan courseData currently holds, with one clickable
 * row per course in that plan. refreshData calls initUI, which reloads course states and the
 * course list and inflates a row per course into llFreeCourse. Each row's card is tagged with its
 * list index, and the click listener turns the tag back into an index into courseModules, stores
 * that course as the selection, logs it and opens RunningReadyFreeActivity with the course id.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.course.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyFreeActivity;

import guide.popup.GuideDialogs;
import analytics.Analytics;

import java.util.HashMap;
import java.util.List;

import util.SingleClickListener;

public class FreeCourseActivity extends BaseCourseActivity {

    /**
     * Courses of the current plan in row order; the row tags are indexes into this list, so it
     * must match the rows that are on screen.
     */
    List<CourseModule> courseModules;

    /**
     * Ends up pointing at the count label of the last row built, since initUI rebinds it once per
     * row.
     */
    TextView countView;

    /**
     * Run counts per course, reloaded by initUI and read when each row's count is written.
     */
    HashMap<Integer,CourseState> courseStates;

    View itemView;
    @Override
    protected int setLayout() {
        return R.layout.set_free_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected void setData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    SingleClickListener myClickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The tag set in initUI is the row's loop index, e.g. the third row has tag 2 and
            // selects courseModules.get(2).
            int courseIndex = Integer.parseInt(v.getTag().toString());
            int id = courseModules.get(courseIndex).getT_ID();

            // The course id and type are set on courseData before the analytics label is built,
            // because that label reads getCurrentCourse().
            courseData.setCourseId(id);
            courseData.setCourseType(courseModules.get(courseIndex).T_Ctype);
            pm.putInt("user_pref", getString(R.string.user_select_course), id);

            // The event prefix is chosen by plan id: 98, 96, 97 and 95 each have their own label,
            // and any other plan uses the free-running label; the localized course name is
            // appended after an underscore with its spaces removed.
            Analytics.logEvent("버튼선택", (courseData.getPlanId() == 98 ? "자유걷기" : (courseData.getPlanId() == 96 ? "하이킹"
                    : (courseData.getPlanId() == 97 ? "트레일러닝" :
                    (courseData.getPlanId() == 95 ? "자유계단오르기" :"자유달리기")))) +
                            "_" + AppUtilKt.getLocalizedText(context,courseData.getCurrentCourse().getT_Name()).replace(" ",""));
            // Unlike the daily screens, the course id is also passed as an intent extra to the
            // free ready screen.
            startActivity(new Intent(getActivity(), RunningReadyFreeActivity.class).putExtra(RunningReadyFreeActivity.EXTRA_FREE_RUN_COURSE, id));
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu handling goes through menuSingleClickListener so repeated taps are filtered, and
        // the lambda reports false for every item.
        return menuSingleClickListener.handleClick(() -> {
            switch (item.getItemId()){
                case android.R.id.home:
                    finish();
                    break;
                case R.id.guide:

                    GuideDialogs.showCourseGuide(getContext(),popupManager, courseData.getPlanId());

                    break;
            }
            return false;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        // The plan id is read from courseData, so the plan must already be set there before this
        // screen is opened.
        loadCourseData(courseData.getPlanId());
    }

    private void initUI() {

        if(toolbar != null)
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f7f8fc));

        // States and course list are fetched again on each call, so counts and rows follow the
        // latest stored data.
        courseStates = loadCourseStates(courseData.getPlanId());

        courseModules = courseData.getCourseListByPlan(courseData.getPlanId());

        LinearLayout main = findViewById(R.id.llFreeCourse);

        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ((TextView)findViewById(R.id.tvPlanName)).setText(AppUtilKt.getLocalizedText(context, courseData.findPlanByType(courseData.getPlanId()).getT_PlanN()));

        // Only plans 96, 97 and 95 replace the description text; for any other plan
        // tvCourseContent keeps its text from the layout.
        if (courseData.getPlanId() == 96) {
            ((TextView) findViewById(R.id.tvCourseContent)).setText(AppUtilKt.getLocalizedText(context, 1148));
        } else if (courseData.getPlanId() == 97) {
            ((TextView) findViewById(R.id.tvCourseContent)).setText(AppUtilKt.getLocalizedText(context, 1161));
        } else if (courseData.getPlanId() == 95) {
            ((TextView) findViewById(R.id.tvCourseContent)).setText(AppUtilKt.getLocalizedText(context, 2110));
        }

        // Each row is inflated without a parent and added to llFreeCourse; an empty course list
        // adds no rows and leaves the listener with no tags to resolve.
        for (int loop = 0; loop < courseModules.size(); loop++) {
            itemView = inflater.inflate(R.layout.set_free_item_act, null);
            itemView.findViewById(R.id.cvFreeCourse).setTag(loop);
            itemView.findViewById(R.id.cvFreeCourse).setOnClickListener(myClickListener);
            ((ImageView) itemView.findViewById(R.id.ivFreeCourse)).setImageDrawable(AppUtil.getDrawableByName(FreeCourseActivity.this, courseModules.get(loop).getT_Icon()));
            ((TextView) itemView.findViewById(R.id.tvFreeCourseName)).setText(AppUtilKt.getLocalizedText(context, courseModules.get(loop).getT_Name()));
            countView = itemView.findViewById(R.id.tvFreeCount);
            // Appending an empty string turns the int count into text, e.g. 4 becomes "4".
            countView.setText(getCourseCount(courseModules.get(loop).getT_ID(),courseStates)+"");
            main.addView(itemView);
        }
    }

    @Override
    protected void refreshData() {
        // All row building happens here, so every refresh runs the full initUI pass.
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen view is logged on every resume.
        Analytics.logScreen(this,"코스안내");
    }
}
