/*
 * Shows the workout music choice as five rows, each with a checkbox, and keeps them in step with a
 * stored selection value. Tapping a row either stores 0, 1 or 5 and closes the screen, or opens
 * MusicFolderSettingActivity or MusicSubSettingActivity. For those two rows it stores 3 or 4 only
 * if the matching paths in "music_set_pref" are already set. On every onResume, restoreSelection
 * rereads the stored value and those paths and redraws the checkmarks, so returning from either
 * sub-screen shows the current state. setData turns any stored value below 1 into 0 and keeps the
 * rest.
 */
package com.lorrario.rundayfree.ui.plan.ready.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.StringUtil;

/**
 * 음악선택 설정 화면
 * 선택값: 0 음악 없음, 1 기본제공 음악, 3 음악 폴더, 4 걷기/달리기 음악 직접지정, 5 기타
 */
public class MusicSettingActivity extends BaseActivity implements View.OnClickListener {

    // 음악 선택 항목 체크박스
    private CheckBox musicBaseCheck;
    private CheckBox musicFolderCheck;
    private CheckBox musicSelectFolderCheck;
    private CheckBox musicAnotherCheck;
    private CheckBox musicSelectNothingCheck;

    // 기본 제공 운동 음악
    private LinearLayout musicBaseLayout;
    // 폴더 선택 가능 화면으로 이동
    private LinearLayout musicFolderLayout;
    // 걷기 / 달리기 음악 화면으로 이동
    private LinearLayout musicSelectFolderLayout;
    // 기타 음악 선택
    private LinearLayout musicAnotherLayout;
    // 음악 사용 안 함
    private LinearLayout musicSelectNothingLayout;

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.set_music_act;
    }

    @Override
    protected boolean useTopBar() {

        return true;
    }

    @Override
    protected void setData() {
        // Example: a stored -1 becomes 0, a stored 1 is written back unchanged, and a stored 3 is
        // left as it is.
        int value = getSelectMusicValue();

        if(value == 1){
            setSelectMusicValue(1);
        }else if(value > 1){
            // 그 외 선택값은 유지
        }else{  //음악없음
            setSelectMusicValue(0);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_87);
        setBackButton(true);

        // 뷰 초기화
        initViews();



    }

    @Override
    protected void onResume() {
        super.onResume();

        /** Tracker 음악선택 화면 */
        AnalyticsTracker.trackScreen(this, "음악선택");
        restoreSelection();
    }

    private void initViews(){

        musicBaseLayout = (LinearLayout) findViewById(R.id.music_base_ll);
        musicFolderLayout = (LinearLayout) findViewById(R.id.music_folder_ll);
        musicSelectFolderLayout = (LinearLayout) findViewById(R.id.music_select_folder_ll);
        musicAnotherLayout = (LinearLayout) findViewById(R.id.music_another_ll);
        musicSelectNothingLayout = (LinearLayout) findViewById(R.id.music_select_nothing_ll);

        musicBaseCheck = (CheckBox) findViewById(R.id.music_base_cb);
        musicFolderCheck = (CheckBox) findViewById(R.id.music_folder_cb);
        musicSelectFolderCheck = (CheckBox) findViewById(R.id.music_select_folder_cb);
        musicAnotherCheck = (CheckBox) findViewById(R.id.music_another_cb);
        musicSelectNothingCheck = (CheckBox) findViewById(R.id.music_select_nothing_cb);

        // The checkboxes take no touches of their own. Taps go to the row layouts, which route to
        // onClick, and the boxes only show state.
        musicBaseCheck.setClickable(false);
        musicFolderCheck.setClickable(false);
        musicSelectFolderCheck.setClickable(false);
        musicAnotherCheck.setClickable(false);
        musicSelectNothingCheck.setClickable(false);

        musicBaseLayout.setOnClickListener(this);
        musicFolderLayout.setOnClickListener(this);
        musicSelectFolderLayout.setOnClickListener(this);
        musicAnotherLayout.setOnClickListener(this);
        musicSelectNothingLayout.setOnClickListener(this);
    }


    // 이전 선택복원하기
    private void restoreSelection() {
        // Values 0, 1 and 5 are redrawn and saved again as they are. For 3 and 4 the box is
        // checked either way, but the value is saved again only when no matching path is stored.
        int selectValue = getSelectMusicValue();

        switch (selectValue) {
            case 0:
                updateSelection(selectValue, true);
                break;
            case 1:
                updateSelection(selectValue, true);
                break;
            case 3:
                String folderPath = pm.getString("music_set_pref", "folder_path", "");
                if (!StringUtil.isEmpty(folderPath)) {  // 경로 있음
                    updateSelection(selectValue, false);
                } else {
                    updateSelection(selectValue, true);
                }
                break;
            case 4:
                String walkFolderPath = pm.getString("music_set_pref", "walk_path", "");
                String runFolderPath = pm.getString("music_set_pref", "run_path", "");

                if (!StringUtil.isEmpty(walkFolderPath) || !StringUtil.isEmpty(runFolderPath)) {
                    updateSelection(selectValue, false);
                } else {
                    updateSelection(selectValue, true);
                }
                break;
            case 5:
                updateSelection(selectValue, true);
                break;
            // Any other value, such as 2, clears the four music boxes and resets the stored value
            // to 0.
            default:
                musicBaseCheck.setChecked(false);
                musicFolderCheck.setChecked(false);
                musicSelectFolderCheck.setChecked(false);
                musicAnotherCheck.setChecked(false);
                setSelectMusicValue(0);
                break;
        }
    }

    // 운동 설정에서 음악 선택한 항목 체크 표시하기
    private void updateSelection(int value, boolean modifyLocal) {

        musicSelectNothingCheck.setChecked(false);
        musicBaseCheck.setChecked(false);
        musicFolderCheck.setChecked(false);
        musicSelectFolderCheck.setChecked(false);
        musicAnotherCheck.setChecked(false);
        if (value == 0) {
            musicSelectNothingCheck.setChecked(true);
        } else if (value == 1) {
            musicBaseCheck.setChecked(true);
        } else if (value == 3) {
            musicFolderCheck.setChecked(true);
        }else if(value == 5){
            musicAnotherCheck.setChecked(true);
        } else if (value == 4) {
            musicSelectFolderCheck.setChecked(true);
        }

        if (modifyLocal)
            setSelectMusicValue(value);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The rows for no music, built-in music and other music store their value and close at
        // once. The two folder rows open another screen and leave this one on the stack, so
        // onResume redraws the choice on return.
        if (id == R.id.music_select_nothing_ll) {
            /** Tracker 음악선택안함 */
            AnalyticsTracker.trackEvent("버튼선택", "음악_사용안함");
            setSelectMusicValue(0);
            finish();
        } else if (id == R.id.music_base_ll) {
            /** Tracker 기본제공 달리기음악 설정 */
            AnalyticsTracker.trackEvent("버튼선택", "음악_기본제공음악");
            setSelectMusicValue(1);
            finish();
        } else if (id == R.id.music_folder_ll) {
            /** Tracker 음악폴더 선택 */
            AnalyticsTracker.trackEvent("버튼선택", "음악_음악폴더선택");
            // 3 is stored only when a folder path already exists. With none, the previous value is
            // kept.
            String path = pm.getString("music_set_pref", "folder_path", "");
            if(!StringUtil.isEmpty(path)) setSelectMusicValue(3);

            Intent intent = new Intent(this, MusicFolderSettingActivity.class);
            // key 3 makes MusicFolderSettingActivity build its single folder page.
            intent.putExtra("key", 3);
            startActivity(intent);
        } else if (id == R.id.music_select_folder_ll) {
            /** Tracker 걷기/달리기 음악 직접지정 */
            AnalyticsTracker.trackEvent("버튼선택", "음악_걷기/달리기음악직접지정");
            String folderPathWalk = pm.getString("music_set_pref", "walk_path", "");
            String folderPathRun = pm.getString("music_set_pref", "run_path", "");

            // Either a walk path or a run path is enough to store 4.
            if (!StringUtil.isEmpty(folderPathWalk) || !StringUtil.isEmpty(folderPathRun))
                setSelectMusicValue(4);

            Intent intent1 = new Intent(this, MusicSubSettingActivity.class);
            startActivity(intent1);
        } else if (id == R.id.music_another_ll) {
            // Unlike the other rows, this one records no analytics event.
            setSelectMusicValue(5);
            finish();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            // Home closes the screen without changing the stored value. Both branches return
            // false.
            return false;

        }else{
            return false;
        }
    }

}
