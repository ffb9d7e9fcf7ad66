/*
 * Lists the beginner plan courses and lets the user choose one or reset stamps. setData fixes the
 * course type to 1 and reads the count-display preference, which setupAdapter later passes to
 * BeginnerCourseAdapter; this activity registers itself as that adapter's click listener. Choosing
 * a course records it in courseData and in user preferences, then opens PlanReadyActivity. The
 * menu adds a stamp reset and a guide popup; the reset needs a network connection and must be
 * confirmed in a dialog.
 */
package com.lorrario.rundayfree.ui.plan.course.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.guide.popup.ChallengeGuideHelper;
import com.lorrario.rundayfree.json.model.PlanModule;
import com.lorrario.rundayfree.view.common.listener.ItemClickListener;
import com.lorrario.rundayfree.view.plan.course.adapter.BeginnerCourseAdapter;
import com.lorrario.rundayfree.ui.plan.ready.activity.PlanReadyActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.NetworkUtil;

public class BeginnerCourseActivity extends BaseCourseActivity implements ItemClickListener<PlanModule> {

    boolean countDisplayEnabled;

    @Override
    protected void initViews() {
        super.initViews();
        titleView.setText(getString(R.string.text_176));
        contentView.setText(getString(R.string.text_5008));
        subContentView.setText(getString(R.string.text_5002));
    }

    @Override
    protected void setData() {
        // Both fields are set before super.setData(), so anything the base class does there
        // already sees this course type and setting.
        courseType = 1;

        // 카운팅 모드 설정 불러오기
        countDisplayEnabled = pm.getBoolean("setting_pref"
                , getString(R.string.setting_plan_beginner_count_display), false);

        super.setData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.course_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.course_init_stamp:
                showInitStampDialog();
                break;

            case android.R.id.home:
                finish();
                break;

            case R.id.guide:
                ChallengeGuideHelper.showBeginnerGuide(getContext(), popupManager);
                break;
        }
        // This returns false even for items it handled.
        return false;
    }

    //초기 스탬프 조정 팝업
    private void showInitStampDialog() {
        // When offline, only an informational dialog is shown. The reset needs a connection and
        // runs only from the positive button of the confirm dialog.
        if (NetworkUtil.isConnected(getContext())) {
            popupManager.createDialog(77, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    // resetStamps receives the same type 1 that setData assigns.
                    resetStamps(1);
                }
            }, new MaterialDialog.BackCallBack() {
                @Override
                public void doBackKeyClick() {

                }
            }).show();
        } else {
            popupManager.createDialog(1046).show();
        }
    }

    @Override
    protected void refreshCourses() {
        super.refreshCourses();
        // This runs after the base refresh and reloads per-course state for this type.
        refreshCourseStates(courseType);
    }

    @Override
    protected void setupAdapter(RecyclerView courseListView) {
        // countDisplayEnabled must already hold the preference that setData read.
        courseAdapter = new BeginnerCourseAdapter(getContext(), countDisplayEnabled,
                courseModules, null, courseListView);
        courseAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(PlanModule baseData) {
        // The stored previous index is read only for the log line below and does not affect the
        // selection.
        int previousCourseSelectedIndex = pm.getInt("user_pref", getString(R.string.user_beginner_course_index), 0);
        int courseIndex = baseData.getT_ID();
        LogUtil.info("select index/courseId--> " + previousCourseSelectedIndex + "/" + courseIndex);

        // The module's T_ID is selected in courseData and also saved as the user's selected course
        // before PlanReadyActivity starts.
        courseData.selectCourse(courseIndex);
        pm.putInt("user_pref", getString(R.string.user_select_course), courseIndex);

        startActivity(new Intent(BeginnerCourseActivity.this, PlanReadyActivity.class));
    }
}
