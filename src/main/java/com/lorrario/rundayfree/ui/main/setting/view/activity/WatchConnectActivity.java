/*
 * Hosts a fragment container for the watch connection screens, starting with WatchConnectFragment
 * and stacking later fragments through addFragment. A fragment lifecycle callback registered in
 * onCreate sets the toolbar title and color each time a fragment's view is created. Back presses,
 * from the back key or the toolbar home button, pop the fragment back stack before finishing the
 * activity.
 */
package com.lorrario.rundayfree.ui.main.setting.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import gb.ListBaseActivity;
import gb.WatchConnectFragment;

public class WatchConnectActivity extends BaseActivity {

	@Override protected int setLayout() { return R.layout.watch_connect_act; }

	@Override
	protected boolean useTopBar() { return true; }

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected void setData() {
	}

	private void showInitialFragment() {
		WatchConnectFragment fragment = WatchConnectFragment.newInstance();
		// The initial fragment is not added to the back stack, so a back press while only it is
		// showing finishes the activity.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragContainer, fragment).commit();
	}

	// 다른 Fragment 를 Container 에 replace 한다
	public void addFragment(Fragment f) {
		// Adding to the back stack lets onBackPressed return to the previous fragment; its view is
		// then recreated, which fires the lifecycle callback again and restores its toolbar title
		// and color.
		getSupportFragmentManager()
		   .beginTransaction()
		   .replace(R.id.fragContainer, f)
		   .addToBackStack(null)
		   .commit();
	}

	public void setToolbarColor(@ColorRes int color) {
		// The toolbar field comes from BaseActivity and may be null; the argument is a color
		// resource ID, resolved here to an actual color.
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(this, color));
		}
	}

	@Override public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButton(true);

		// Registered before showInitialFragment so the first fragment's view creation is seen;
		// true also reports fragments nested in child fragment managers.
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v,
			                                  @Nullable Bundle savedInstanceState) {
				super.onFragmentViewCreated(fm, f, v, savedInstanceState);
				if (f instanceof WatchConnectFragment) {
					setTitle("");
					setToolbarColor(R.color.color_f5f6fa);
				} else if (f instanceof ListBaseActivity) {
					setTitle(R.string.text_6372);
					setToolbarColor(R.color.color_ff);
				}
			}
		}, true);
		showInitialFragment();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
			case android.R.id.home:
				onBackPressed();
				break;
		}

		return false;
	}
}
