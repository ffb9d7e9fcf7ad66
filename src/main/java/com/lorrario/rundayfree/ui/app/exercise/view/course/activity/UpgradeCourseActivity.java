/*
 * Upgrade course list for plan 2. The header shows the lowest run count across all of the plan's
 * courses, which stays 0 until every course has been run at least once. The current course id is
 * the stored upgrade index plus 101. Tapping that course, or any course already run, starts it
 * right away; tapping an unrun course asks for confirmation first. selectCourse stores the chosen
 * id in the course data and in the preferences, then opens RunningReadyActivity.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.json.model.CourseModule;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.activity.RunningReadyActivity;

import app.course.PlanCourseManager;

import app.prefs.AppConfig;

import listener.ItemClickListener;

import guide.popup.GuideDialogs;

import java.util.Locale;

import plan.challenge.adapter.StrengthCourseAdapter;

import logging.Logger;

public class UpgradeCourseActivity extends CourseListActivity implements ItemClickListener<CourseModule> {

    int upgradeIndex;

    @Override
    protected void setupRecycler(RecyclerView recycler) {
        // The adapter gets upgradeIndex and the pages, so setData must have run first.
        adapter = new StrengthCourseAdapter(this.getContext(), upgradeIndex, this.pages, null, recycler);
        adapter.setClickListener(this);
    }

    @Override
    protected void setData() {
        this.planIndex = 2;
        // The stored index is offset by 101 to form a course id, so a stored 0 gives 101.
        this.upgradeIndex = pm.getInt("user_pref", this.getString(R.string.user_upgrade_course_index), 0) + 101;
        // planIndex is set before super.setData so that the pages are built for plan 2.
        super.setData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView.setText(AppUtilKt.getLocalizedText(this, 193));
        contentView.setText(AppUtilKt.getLocalizedText(this, 5009));
        countTitleView.setText(AppUtilKt.getLocalizedText(this, 5003));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CourseListActivity.onCreate has already started a load for planIndex, so this starts a
        // second one and refreshData can run twice.
        loadCourseData(this.planIndex);
    }

    @Override
    protected void refreshData() {
        this.courseStates = loadCourseStates(planIndex);
        PlanCourseManager pcm = this.courseData;
        // The plan's course count is passed to getMinCount, so the header shows 0 until every
        // course has a row. Example: 4 courses with counts {3,1,2,2} show 1.
        int courseCount = pcm.getCourseListByKey(pcm.findPlanByType(this.planIndex).T_PlanKey).size();
        if (this.countView != null) {
            String appLang = AppConfig.getAppLanguage(this.getContext());
            this.countView.setText(" " + this.getMinCount(courseCount, this.courseStates) + (appLang.equals(Locale.KOREA.getLanguage()) ? "" : " "));
        }
        this.adapter.setCourseStates(this.courseStates);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return this.menuSingleClickListener.onSingleClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                UpgradeCourseActivity.this.finish();
            } else if (itemId == R.id.guide) {
                GuideDialogs.showStrengthCourseGuide(UpgradeCourseActivity.this.getContext(), popupManager);
            }
            return false;
        });
    }

    @Override
    public void onClick(CourseModule vo) {
        // Read again at tap time rather than taken from upgradeIndex, so a change made to the
        // preference since setData is used.
        int index = pm.getInt("user_pref", getString(R.string.user_upgrade_course_index), 0) + 101;
        int courseId = vo.getT_ID();
        Logger.debug("select index/courseId--> " + index + "/" + courseId);
        // Start right away for the current course or one that has been run; otherwise confirm first
        if (index == courseId || getCourseCount(courseId, this.courseStates) > 0) {
            selectCourse(courseId);
        } else if (getCourseCount(courseId, this.courseStates) < 1) {
            showConfirmDialog(courseId);
        } else {
            Logger.debug("Course select Incorrect");
        }
    }

    private void showConfirmDialog(final int cid) {
        // Only the positive button goes on to start the course; the negative button and the back
        // key just close the dialog.
        popupManager.createDialog(3, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                selectCourse(cid);
            }
        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
            }
        }).show();
    }

    private void selectCourse(final int courseId) {
        // The id is saved to the shared course data and to the preferences before the ready screen
        // starts.
        this.courseData.setCourseId(courseId);
        pm.putInt("user_pref", getString(R.string.user_select_course), courseId);
        startActivity(new Intent(this, RunningReadyActivity.class));
    }
}
