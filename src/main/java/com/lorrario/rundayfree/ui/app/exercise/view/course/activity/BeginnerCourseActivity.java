/*
 * Shows the course list for plans 1, 19 and 20 and turns a tapped course into the chosen course
 * before opening RunningReadyActivity. setData picks planIndex and a per-plan count-display
 * setting. setupRecycler hands both to a StrengthCourseAdapter with this activity as the click
 * listener, and initViews sets per-plan title and content text. For plans 19 and 20, a click goes
 * through selectOrConfirm, which compares the course id with stamped progress and may ask for
 * confirmation first. selectCourse writes the id to courseData and to the user_pref store, then
 * starts the next screen; the menu offers closing, a course guide and a stamp reset that needs a
 * network connection.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.course.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.table.CourseState;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyActivity;

import listener.ItemClickListener;
import guide.popup.GuideDialogs;

import java.util.List;

import plan.challenge.adapter.StrengthCourseAdapter;

import logging.Logger;

/**
 *  ### 초보자 코스, 50분 3종 세트, 똑똑한 걷기 플랜의 코스 목록 Activity ###
 */
public class BeginnerCourseActivity extends CourseListActivity implements ItemClickListener<CourseModule> {
    /**
     * Read in setData from a plan-specific setting_pref key and passed to the adapter in
     * setupRecycler; keeps its default false when the plan is not 1, 19 or 20.
     */
    boolean countDisplay; //진행하는 코스 표시 설정 값(초보자 코스, 50분 3종 세트, 똑똑한 걷기 플랜)

    /**
     * 플랜 당 최소 id값을 가져옴
     */
    private int findMinCourseId(int planIndex) {
        List<CourseModule> courseGroups = courseData.getCourseListByPlan(planIndex);
        // Returns 0 when the plan has no courses, whether the list is null or empty; otherwise
        // returns the smallest T_ID, so ids 201, 202 and 203 give 201.
        return (courseGroups != null && !courseGroups.isEmpty())
                ? courseGroups.stream()
                .mapToInt(CourseModule::getT_ID)
                .min()
                .orElse(0)
                : 0;
    }

    /**
     * 코스 선택시 처리과정
     */
    private void selectCourse(CourseModule cm) {
        String levelTitle = RundayUtil.getLevelTitle(this, courseData.getPlanId());
        // Stops without selecting when the plan has no level title, so no course id is saved and
        // no screen opens.
        if (levelTitle.isEmpty()) return;
        int index = pm.getInt("user_pref", levelTitle, 0);
        final int courseId = cm.getT_ID();
        Logger.debug("select index/courseId--> " + index + "/" + courseId);
        courseData.setCourseId(courseId);
        // The id is stored both in courseData and under the user_select_course key in user_pref,
        // and both writes happen before RunningReadyActivity starts.
        pm.putInt("user_pref", getString(R.string.user_select_course), courseId);
        startActivity(new Intent(this, RunningReadyActivity.class));
    }

    /**
     * 진행할 코스보다 뒤의 코스를 선택한 경우 확인 팝업(50분 3종 세트, 똑똑한 걷기 플랜만 해당)
     */
    private void confirmCourseSelection(CourseModule courseModule) {
        MaterialDialog.ButtonCallback addPositiveListener = new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);

                // Only the positive button leads to selectCourse; the negative one just dismisses,
                // so nothing is saved or opened.
                selectCourse(courseModule);
            }
        };
        popupManager.createDialog(3, addPositiveListener, null).show();
    }

    /**
     * 스탬프 초기화 확인 다이얼로그 호출
     */
    private void showStampDialog() {
        // Without a network connection the reset confirmation is not offered at all and a
        // different dialog is shown instead.
        if (AppUtil.isNetworkConnected(this)) {
            MaterialDialog.ButtonCallback positiveListener = new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    int courseId = courseData.getPlanId();
                    // The reset runs only for a positive plan id from courseData; 0 or less leaves
                    // the stamps untouched.
                    if (courseId > 0) {
                        initRecordStamp(courseId);
                    }
                }
            };

            MaterialDialog.BackCallBack backCallBack = new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {

                }
            };
            popupManager.createDialog(77, positiveListener, backCallBack).show();
        } else {
            popupManager.createDialog(1046).show();
        }
    }

    private void selectOrConfirm(CourseModule cm) {
        int id = cm.getT_ID();
        int minCourseId = findMinCourseId(courseData.getPlanId());
        // Highest course id whose state is stamped, or 0 when no course is stamped.
        int maxStampId = courseStates.values().stream()
                .filter(CourseState::isStamp)
                .mapToInt(CourseState::getCourseId)
                .max()
                .orElse(0);

        // The limit is the course after the highest stamp, or the plan's first course when nothing
        // is stamped. With stamps up to 5, ids up to 6 open directly and id 8 asks first. With no
        // stamps and a first id of 201, only 201 and lower go straight through.
        if (id <= (maxStampId > 0 ? maxStampId + 1 : minCourseId)) {
            selectCourse(cm);
        } else {
            confirmCourseSelection(cm);
        }
    }

    @Override
    public void onClick(CourseModule cm) {
        // A null item shows a dialog and returns, so the selection methods never receive null.
        if (cm == null) {
            popupManager.createDialog(1233).show();
            return;
        }

        final int index = courseData.getPlanId();
        //50분 3종 세트, 똑똑한 걷기 플랜만 해당
        if (index == 19 || index == 20) {
            selectOrConfirm(cm);
        } else {
            selectCourse(cm);
        }
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // After the parent's refresh, calls reloadOnFailure with the plan index chosen in setData.
        reloadOnFailure(planIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.course_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The lambda returns false for every item, and unknown item ids fall through without any
        // action.
        return menuSingleClickListener.onSingleClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else if (itemId == R.id.guide) {
                GuideDialogs.showCourseGuide(this, popupManager, courseData.getPlanId());
            } else if (itemId == R.id.course_init_stamp) {
                showStampDialog();
            }
            return false;
        });
    }

    @Override
    protected void setData() {
        // Plan ids other than 1, 19 and 20 leave planIndex and countDisplay unchanged.
        switch (courseData.getPlanId()) {
            case 1: {
                planIndex = 1;
                countDisplay = pm.getBoolean("setting_pref", getString(R.string.setting_plan_beginner_count_display), false);
                break;
            }
            case 19: {
                planIndex = 19;
                countDisplay = pm.getBoolean("setting_pref", getString(R.string.setting_plan_50min_count_display), false);
                break;
            }
            case 20: {
                planIndex = 20;
                countDisplay = pm.getBoolean("setting_pref", getString(R.string.setting_plan_nice_walking_count_display), false);
                break;
            }
        }

        // super.setData runs only after planIndex and countDisplay have been set for the plan.
        super.setData();
    }

    @Override
    protected void setupRecycler(RecyclerView rv) {
        // Builds the adapter from planIndex and countDisplay as set in setData plus the inherited
        // pages; taps come back through onClick.
        adapter = new StrengthCourseAdapter(this, planIndex, countDisplay, pages, null, rv);
        adapter.setClickListener(this);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Only plans 1, 19 and 20 get their own title and content text here, while the count title
        // below is set for every plan.
        switch (courseData.getPlanId()) {
            case 1: {
                titleView.setText(AppUtilKt.getLocalizedText(this, 176));
                contentView.setText(AppUtilKt.getLocalizedText(this, 5008));
                break;
            }
            case 19: {
                titleView.setText(AppUtilKt.getLocalizedText(this, 2000));
                contentView.setText(AppUtilKt.getLocalizedText(this, 2029));
                break;
            }
            case 20: {
                titleView.setText(AppUtilKt.getLocalizedText(this, 2037));
                contentView.setText(AppUtilKt.getLocalizedText(this, 2039));
                break;
            }
        }
        countTitleView.setText(AppUtilKt.getLocalizedText(this, 5002));
    }
}
