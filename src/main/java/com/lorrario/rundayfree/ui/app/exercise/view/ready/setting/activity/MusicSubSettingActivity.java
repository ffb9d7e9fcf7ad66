/*
 * Shows whether walk and run music are set up, using two folder paths stored in the
 * "music_set_pref" preferences. Each time the screen resumes, each path is shown with its checkbox
 * ticked, or, when empty, a localized placeholder is shown with the box cleared. The matching walk
 * or run boolean flag is written back to match the path. Tapping a row opens
 * MusicFolderSettingActivity, and the returning onResume refreshes both rows. initViews runs in
 * onCreate, before onResume, so the view fields are bound before onResume uses them.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

public class MusicSubSettingActivity extends BaseActivity {
	
	/**
	 * Tappable rows that open the folder picker for walk or run music.
	 */
	private LinearLayout walkLayout;
	private LinearLayout runLayout;

	private CheckBox walkCheckBox;
	private CheckBox runCheckBox;
	
	/**
	 * Paths read from preferences on each resume; an empty or null value means no music is chosen.
	 */
	private String walkPath;
	private String runPath;
	
	private TextView walkContentText;
	private TextView runContentText;
	
	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected boolean useTopBar() {
		return true;
	}
	
	@Override
	protected int setLayout() {
		return R.layout.set_music_sub_act;
	}

	@Override
	protected void setData() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(AppUtilKt.getLocalizedText(this, 91));
		setBackButton(true);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String defaultPath = "";
		// The empty default makes an unset key fall into the placeholder branches below.
		walkPath = pm.getString("music_set_pref", "walk_path", defaultPath);
		runPath = pm.getString("music_set_pref", "run_path", defaultPath);
		
		if (!TextUtil.isNullOrEmpty(walkPath)) {
			walkContentText.setText(walkPath);
			walkCheckBox.setChecked(true);
			// The boolean flag is derived from the path, so it stays in step with it even if it
			// was changed elsewhere.
			pm.putBoolean("music_set_pref", "walk_music_key", true);
		} else {
			walkContentText.setText(AppUtilKt.getLocalizedText(this, 98));
			walkCheckBox.setChecked(false);
			pm.putBoolean("music_set_pref", "walk_music_key", false);
		}
		
		if (!TextUtil.isNullOrEmpty(runPath)) {
			runContentText.setText(runPath);
			runCheckBox.setChecked(true);
			pm.putBoolean("music_set_pref", "run_music_key", true);
		} else {
			runContentText.setText(AppUtilKt.getLocalizedText(this, 98));
			runCheckBox.setChecked(false);
			pm.putBoolean("music_set_pref", "run_music_key", false);
		}
	}

	@Override
	public void onBackPressedCallback() {
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return menuSingleClickListener.onSingleClick(() -> {
			// Only the home arrow is handled here; the lambda returns false in every case.
			if (item.getItemId() == android.R.id.home) finish();
			return false;
		});
	}
	
	private void initViews() {
		walkLayout = findViewById(R.id.music_sub_walk_ll);
		runLayout = findViewById(R.id.music_sub_run_ll);
		
		((TextView)findViewById(R.id.music_item_title_tv)).setText(AppUtilKt.getLocalizedText(this, 96));
		((TextView)findViewById(R.id.music_sub_run_title_tv)).setText(AppUtilKt.getLocalizedText(this, 97));
		
		walkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both rows send key 4; value_key tells the folder screen which slot to fill, 1
				// for walk and 2 for run.
				Intent intent = new Intent(MusicSubSettingActivity.this, MusicFolderSettingActivity.class);
				intent.putExtra("key", 4);
				intent.putExtra("value_key", 1);
				startActivity(intent);
			}
		});
		
		runLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MusicSubSettingActivity.this, MusicFolderSettingActivity.class);
				intent.putExtra("key", 4);
				intent.putExtra("value_key", 2);
				startActivity(intent);
			}
		});
		
		walkContentText = findViewById(R.id.music_sub_walk_content_tv);
		runContentText = findViewById(R.id.music_sub_run_content_tv);
		
		walkCheckBox = findViewById(R.id.music_sub_walk_cb);
		runCheckBox = findViewById(R.id.music_sub_run_cb);
		
		// The checkboxes only mirror the stored state; a row tap goes to the layout listener, not
		// the box.
		walkCheckBox.setClickable(false);
		runCheckBox.setClickable(false);
	}

}
