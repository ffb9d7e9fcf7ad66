/*
 * Lets the user set separate music for walking and for running, shows the saved path for each, and
 * records which of the two is set. Each row opens MusicFolderSettingActivity with key 4 and a
 * value_key of 1 for walking or 2 for running. onResume rereads walk_path and run_path from
 * "music_set_pref" each time the screen returns, so changes made while the folder screen was open
 * show up here. It also writes walk_music_key and run_music_key to match whether each path is
 * non-empty.
 */
package com.lorrario.rundayfree.ui.plan.ready.setting.activity;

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
import com.lorrario.rundayfree.util.StringUtil;

public class MusicSubSettingActivity extends BaseActivity {

    private LinearLayout walkLayout;
    private LinearLayout runLayout;

    private TextView walkContentText;
    private TextView runContentText;

    private CheckBox walkCheck;
    private CheckBox runCheck;

    /**
     * Local copies of the stored paths, refreshed on each onResume.
     */
    private String walkPath;
    private String runPath;

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected int setLayout() {
        return R.layout.set_music_sub_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void setData() {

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
    protected void onResume() {
        super.onResume();

        walkPath = pm.getString("music_set_pref", "walk_path", "");
        runPath = pm.getString("music_set_pref", "run_path", "");

        // Example: walk_path set and run_path empty gives the walk row its path, a check and
        // walk_music_key true. The run row gets the placeholder text and run_music_key false.
        if(!StringUtil.isEmpty(walkPath)){
            walkContentText.setText(walkPath);
            walkCheck.setChecked(true);

            pm.putBoolean("music_set_pref", "walk_music_key", true);
        }else{
            walkContentText.setText(R.string.text_98);
            walkCheck.setChecked(false);

            pm.putBoolean("music_set_pref", "walk_music_key", false);
        }
        if(!StringUtil.isEmpty(runPath)){
            runContentText.setText(runPath);
            runCheck.setChecked(true);

            pm.putBoolean("music_set_pref", "run_music_key", true);
        }else{
            runContentText.setText(R.string.text_98);
            runCheck.setChecked(false);

            pm.putBoolean("music_set_pref", "run_music_key", false);
        }

    }

    private void initViews(){

        walkLayout = (LinearLayout) findViewById(R.id.music_sub_walk_ll);
        runLayout = (LinearLayout) findViewById(R.id.music_sub_run_ll);



        // value_key 1 selects walking mode on the folder screen, which then reads walk_folder_key
        // to pick its first page.
        walkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicSubSettingActivity.this, MusicFolderSettingActivity.class);
                intent.putExtra("key", 4);
                intent.putExtra("value_key", 1);
                startActivity(intent);
            }
        });


        // value_key 2 selects running mode, which reads run_folder_key instead.
        runLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MusicSubSettingActivity.this, MusicFolderSettingActivity.class);
                intent.putExtra("key", 4);
                intent.putExtra("value_key", 2);
                startActivity(intent);
            }
        });


        walkContentText = (TextView) findViewById(R.id.music_sub_walk_content_tv);
        runContentText = (TextView) findViewById(R.id.music_sub_run_content_tv);

        walkCheck = (CheckBox) findViewById(R.id.music_sub_walk_cb);
        runCheck = (CheckBox) findViewById(R.id.music_sub_run_cb);

        // The checkboxes only display state, and onResume sets them from the stored paths.
        // initViews runs in onCreate, before the first onResume that uses these views.
        walkCheck.setClickable(false);
        runCheck.setClickable(false);

    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home closes the screen without setting a result. Both branches return false.
        if (id == android.R.id.home) {
            finish();
            return false;
        }else{
            return false;
        }

    }


}
