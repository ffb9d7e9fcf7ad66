/*
 * Lets the user choose one music source and stores it as an integer through setSelectMusicValue: 0
 * for no music, 1 for the base row, 3 for a folder, 4 for separate walk and run music, and 5 for
 * the another row. Rows 0, 1 and 5 save and close at once. Rows 3 and 4 first request audio read
 * permission and, once it is granted, open MusicFolderSettingActivity (key 3) or
 * MusicSubSettingActivity, saving their value only if the matching path in music_set_pref is
 * already set. Each onResume runs restoreSelection, which reads the stored value back into the
 * checkboxes so that choices made on those screens show when the user returns.
 */
package com.lorrario.rundayfree.ui.plan.view.ready.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.StringUtil;

import java.util.List;

import analytics.AnalyticsLogger;

public class MusicSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each row layout receives the clicks; the checkbox inside it only displays state.
     */
    private LinearLayout baseLayout, folderLayout, selectFolderLayout, anotherLayout, selectNothingLayout;
    private CheckBox baseCheckBox, folderCheckBox, selectFolderCheckBox, anotherCheckBox, selectNothingCheckBox;

    /**
     * Unchecks all five boxes, then checks the one for value; a value with no box, such as 2,
     * leaves all of them unchecked. Stores value only when isNeedSaving is true.
     */
    private void selectMusicOption(int value, boolean isNeedSaving) {
        selectNothingCheckBox.setChecked(false);
        baseCheckBox.setChecked(false);
        folderCheckBox.setChecked(false);
        selectFolderCheckBox.setChecked(false);
        anotherCheckBox.setChecked(false);

        if(value == 0) selectNothingCheckBox.setChecked(true);
        else if(value == 1) baseCheckBox.setChecked(true);
        else if(value == 3) folderCheckBox.setChecked(true);
        else if(value == 5) anotherCheckBox.setChecked(true);
        else if(value == 4) selectFolderCheckBox.setChecked(true);

        if(isNeedSaving) setSelectMusicValue(value);
    }

    /**
     * Rebuilds the checkbox state from the stored value, saving again only in the cases below.
     */
    private void restoreSelection(){
        int value = getSelectMusicValue();

        switch (value){
            case 0 :           //  음악 사용 안함
                selectMusicOption(value, true);
                break;
            case 1 :        // 기본 제공 음악
                selectMusicOption(value, true);
                break;
            case 3 :            //  음악 폴더 선택
                // A stored folder choice with folder_path present is shown without rewriting; with
                // no folder_path it is saved again through selectMusicOption.
                if(!StringUtil.isEmpty(pm.getString("music_set_pref", "folder_path", "")))
                    selectMusicOption(value, false);
                else selectMusicOption(value, true);
                break;
            case 4 :   // 걷기 / 달리기 음악 직접 지정
                String isWalk = pm.getString("music_set_pref", "walk_path", "");
                String isRun = pm.getString("music_set_pref", "run_path", "");

                // Value 4 is rewritten only when neither walk_path nor run_path is set; one
                // non-empty path is enough to skip saving.
                if(StringUtil.isEmpty(isWalk) && StringUtil.isEmpty(isRun))
                    selectMusicOption(value, true);
                else selectMusicOption(value, false);
                break;
            case 5 :
                selectMusicOption(value, true);
                break;
            // Any other stored value, for example 2 or a negative one, clears four boxes and
            // resets the stored value to 0.
            default:
                baseCheckBox.setChecked(false);
                folderCheckBox.setChecked(false);
                selectFolderCheckBox.setChecked(false);
                anotherCheckBox.setChecked(false);
                setSelectMusicValue(0);
                break;
        }
    }

    private void initViews() {
        baseLayout = (LinearLayout) findViewById(R.id.music_base_ll);
        folderLayout = (LinearLayout) findViewById(R.id.music_folder_ll);
        anotherLayout = (LinearLayout) findViewById(R.id.music_another_ll);
        selectFolderLayout = (LinearLayout) findViewById(R.id.music_select_folder_ll);
        selectNothingLayout = (LinearLayout) findViewById(R.id.music_select_nothing_ll);

        baseCheckBox = (CheckBox) findViewById(R.id.music_base_cb);
        folderCheckBox = (CheckBox) findViewById(R.id.music_folder_cb);
        selectFolderCheckBox = (CheckBox) findViewById(R.id.music_select_folder_cb);
        anotherCheckBox = (CheckBox) findViewById(R.id.music_another_cb);
        selectNothingCheckBox = (CheckBox) findViewById(R.id.music_select_nothing_cb);

        // Checkboxes ignore direct taps, so a choice is made only through the row listeners and
        // onClick.
        baseCheckBox.setClickable(false);
        folderCheckBox.setClickable(false);
        selectFolderCheckBox.setClickable(false);
        anotherCheckBox.setClickable(false);
        selectNothingCheckBox.setClickable(false);

        baseLayout.setOnClickListener(this);
        folderLayout.setOnClickListener(this);
        selectFolderLayout.setOnClickListener(this);
        anotherLayout.setOnClickListener(this);
        selectNothingLayout.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen; any choice was already stored when its row was tapped.
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The no-music, base and another rows store their value and close at once; the two folder
        // rows need permission first.
        if (id == R.id.music_select_nothing_ll) {
            AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uc74c\uc545_\uc0ac\uc6a9\uc548\ud568");
            setSelectMusicValue(0);
            finish();
        } else if (id == R.id.music_base_ll) {
            AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uc74c\uc545_\uae30\ubcf8\uc81c\uacf5\uc74c\uc545");
            setSelectMusicValue(1);
            finish();
        } else if (id == R.id.music_folder_ll) {

            final String permission;
            // From API 33, audio files need READ_MEDIA_AUDIO; below that, READ_EXTERNAL_STORAGE
            // covers them.
            if(Build.VERSION.SDK_INT < 33) {
                permission = "android.permission.READ_EXTERNAL_STORAGE";
            } else {
                permission = "android.permission.READ_MEDIA_AUDIO";
            }

            // On refusal TedPermission shows the text_621 message, and only the log line runs, so
            // nothing is saved.
            TedPermission.create().setPermissionListener(new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd", "\uc74c\uc545_\uc74c\uc545\ud3f4\ub354\uc120\ud0dd");
                    // Value 3 is saved only if a folder was chosen before; otherwise the folder
                    // screen opens and onResume later restores whatever value is still stored.
                    if (!StringUtil.isEmpty(pm.getString("music_set_pref", "folder_path", "")))
                        setSelectMusicValue(3);
                    Intent intent = new Intent(MusicSettingActivity.this, MusicFolderSettingActivity.class);
                    // key 3 makes MusicFolderSettingActivity build its single folder page.
                    intent.putExtra("key", 3);
                    startActivity(intent);
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    LogUtil.log("#### onPermissionDenied");
                }

            }).setDeniedMessage(context.getString(R.string.text_621))
                    .setPermissions(permission)
                    .check();
        } else if (id == R.id.music_select_folder_ll) {

            final String permission2;
            if(Build.VERSION.SDK_INT < 33) {
                permission2 = "android.permission.READ_EXTERNAL_STORAGE";
            } else {
                permission2 = "android.permission.READ_MEDIA_AUDIO";
            }

            TedPermission.create().setPermissionListener(new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    AnalyticsLogger.logEvent("\ubc84\ud2bc\uc120\ud0dd",
                            "\uc74c\uc545_\uac77\uae30/\ub2ec\ub9ac\uae30\uc74c\uc545\uc9c1\uc811\uc9c0\uc815");
                    String isWalk = pm.getString("music_set_pref", "walk_path", "");
                    String isRun = pm.getString("music_set_pref", "run_path", "");

                    // Either path being set is enough to store value 4 before the walk/run screen
                    // opens.
                    if(!StringUtil.isEmpty(isWalk) || !StringUtil.isEmpty(isRun))
                        setSelectMusicValue(4);

                    Intent intent1 = new Intent(MusicSettingActivity.this, MusicSubSettingActivity.class);
                    startActivity(intent1);
                }

                @Override
                public void onPermissionDenied(List<String> deniedPermissions) {
                    LogUtil.log("#### onPermissionDenied");
                }

            }).setDeniedMessage(context.getString(R.string.text_621))
                    .setPermissions(permission2)
                    .check();
        } else if (id == R.id.music_another_ll) {
            // The another row needs no permission or path check.
            setSelectMusicValue(5);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.text_87);
        setBackButton(true);

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns false on every path; home only closes the screen and sets no result.
        if (!CommonUtil.isAvailable()) return false;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsLogger.logScreen(this, "\uc74c\uc545\uc120\ud0dd");
        // Runs on every return to this screen, so changes saved by the folder or walk/run screens
        // are shown.
        restoreSelection();
    }

    @Override
    protected void setData() {
        // Keeps 1, turns 0 and any negative value into 0, and leaves values above 1 untouched; for
        // example, a stored 3 stays 3 and -1 becomes 0.
        int lastValue = getSelectMusicValue();
        // 기본 제공 음악 선택한 항목 유지
        if(lastValue == 1) setSelectMusicValue(1);
        else if(lastValue <= 1) setSelectMusicValue(0);
    }

    /**
     * Layout providing the five music rows and their checkboxes used by initViews.
     */
    @Override
    protected int setLayout() {
        return R.layout.set_music_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }
}
