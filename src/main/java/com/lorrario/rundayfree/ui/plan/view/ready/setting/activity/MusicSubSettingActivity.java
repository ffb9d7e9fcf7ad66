/*
 * Shows the walk and run music paths stored in music_set_pref and lets the user change either one.
 * Tapping the walk or run row opens MusicFolderSettingActivity with key 4 and value_key 1 or 2.
 * Each onResume reads walk_path and run_path again, shows each path or the text_98 placeholder,
 * and checks a box when its path exists. It also writes walk_music_key and run_music_key to match,
 * so those flags follow whether a path is set each time this screen is shown.
 */
package com.lorrario.rundayfree.ui.plan.view.ready.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.StringUtil;

public class MusicSubSettingActivity extends BaseActivity {

    private LinearLayout walkLayout, runLayout;
    private TextView walkContentText, runContentText;
    private CheckBox walkCheckBox, runCheckBox;
    /**
     * Last values read in onResume; they are used only there.
     */
    private String walkPath, runPath;

    private void initViews() {
        walkLayout = (LinearLayout)findViewById(R.id.music_sub_walk_ll);
        runLayout = (LinearLayout)findViewById(R.id.music_sub_run_ll);
        
        walkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicSubSettingActivity.this, MusicFolderSettingActivity.class);
                intent.putExtra("key", 4);
                // value_key 1 selects the walk slot in the picker; the run row sends 2.
                intent.putExtra("value_key", 1);
                startActivity(intent);
            }
        });

        runLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicSubSettingActivity.this, MusicFolderSettingActivity.class);
                intent.putExtra("key", 4);
                intent.putExtra("value_key", 2);
                startActivity(intent);
            }
        });

        walkContentText = (TextView)findViewById(R.id.music_sub_walk_content_tv);
        runContentText = (TextView)findViewById(R.id.music_sub_run_content_tv);

        walkCheckBox = (CheckBox)findViewById(R.id.music_sub_walk_cb);
        runCheckBox = (CheckBox)findViewById(R.id.music_sub_run_cb);
        
        // The checkboxes only display state; onResume sets them from the stored paths.
        walkCheckBox.setClickable(false);
        runCheckBox.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_91);
        setBackButton(true);

        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns false on every path; home only closes the screen.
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
        
        // An empty string is the default, so a missing key reads as no path.
        walkPath = pm.getString("music_set_pref", "walk_path", "");
        runPath = pm.getString("music_set_pref", "run_path", "");
        if(!StringUtil.isEmpty(walkPath)) {
            walkContentText.setText(walkPath);
            walkCheckBox.setChecked(true);
            // The flag is rewritten on every resume; for example, a walk_path set in the picker
            // turns walk_music_key true when the user returns here.
            pm.putBoolean("music_set_pref", "walk_music_key", true);
        } else {
            walkContentText.setText(R.string.text_98);
            walkCheckBox.setChecked(false);
            pm.putBoolean("music_set_pref", "walk_music_key", false);
        }

        if(!StringUtil.isEmpty(runPath)) {
            runContentText.setText(runPath);
            runCheckBox.setChecked(true);
            pm.putBoolean("music_set_pref", "run_music_key", true);
        } else {
            runContentText.setText(R.string.text_98);
            runCheckBox.setChecked(false);
            pm.putBoolean("music_set_pref", "run_music_key", false);
        }
    }

    /**
     * No Intent data is needed; everything is loaded in onResume.
     */
    @Override
    protected void setData() {


    }

    @Override
    protected int setLayout() {
        // Layout holding the walk and run rows, their text views and checkboxes.
        return R.layout.set_music_sub_act;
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
