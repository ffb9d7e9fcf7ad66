/*
 * Adapts the common activity base for screens that set their own content view: the layout, top bar
 * and setData hooks do nothing, and the subclass passes its toolbar, action bar, app bar and menu
 * host back in through setters. Fragments then read these, plus the base's resHelper and dm,
 * through the getters. Two kinds of lookup answer questions about the main content:
 * getMenuProvider asks the base fragmentManager for its main fragment, while the tab checks ask
 * the support FragmentManager what now occupies R.id.container.
 */
package com.lorrario.rundayfree.ui.app;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuHost;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.AppBarLayout;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.ralmedex.RalmedexFragment;
import com.lorrario.rundayfree.ui.app.training.TrainingFragment;

import app.asset.AssetVersionManager;

/**
 * Base of the screens that build their own content view (view binding) and toolbar: the app's
 * BaseActivity with no layout, no built-in toolbar and no setData step, plus the app bar, the menu
 * host and the main tab checks that the main screen and its fragments use.
 */
public abstract class BaseActivity extends com.lorrario.rundayfree.ui.common.view.activity.BaseActivity {

	/**
	 * Told when the main menu sheet is to be closed.
	 */
	public interface BottomSheetCloseListener {
		void onBottomSheetClose();
	}

	/**
	 * Null until a subclass calls setAppBar.
	 */
	@Nullable
	protected AppBarLayout appBar;

	/**
	 * Null until setMenuHost is called; getMenuHost returns it as is.
	 */
	@Nullable
	private MenuHost menuHost;

	/**
	 * Launcher for screens opened for a result; null until a subclass registers one.
	 */
	@Nullable
	public ActivityResultLauncher<Intent> startForResult;

	@Override
	protected void setData() {
	}

	@Override
	protected int setLayout() {
		// 0 names no layout resource, so the subclass must set its content view itself.
		return 0;
	}

	@Override
	protected Activity useActivityStack() {
		return this;
	}

	@Override
	protected boolean useTopBar() {
		return false;
	}

	/**
	 * Makes the toolbar of the subclass's own layout the action bar.
	 */
	public void setToolbar(Toolbar toolbar) {
		// Stored in the base class's toolbar field before it becomes the action bar, so base
		// helpers that read that field see this toolbar.
		this.toolbar = toolbar;
		setSupportActionBar(toolbar);
	}

	public void setActionBar(@Nullable ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	@Nullable
	public AppBarLayout getAppBar() {
		return appBar;
	}

	public void setAppBar(@Nullable AppBarLayout appBar) {
		this.appBar = appBar;
	}

	public void setToolBarTitle(String title) {
		// Delegates to the base class's changeActionbarTitle, which works on the action bar the
		// subclass set.
		changeActionbarTitle(title);
	}

	public AssetVersionManager getResHelper() {
		return resHelper;
	}

	public DisplayMetrics getDm() {
		return dm;
	}

	@Nullable
	public MenuHost getMenuHost() {
		return menuHost;
	}

	public void setMenuHost(@Nullable MenuHost menuHost) {
		this.menuHost = menuHost;
	}

	/**
	 * The menu of the fragment now shown in the main container, if it provides one.
	 */
	@Nullable
	public MenuProvider getMenuProvider() {
		Fragment fragment = fragmentManager.getMainFragment();
		// Null when the main fragment is missing or does not implement MenuProvider, since
		// instanceof is false for null.
		return fragment instanceof MenuProvider ? (MenuProvider) fragment : null;
	}

	public boolean isRalmedexFragment() {
		// False when the container is empty, because instanceof is false for null; the same holds
		// for isTrainingFragment.
		return getSupportFragmentManager().findFragmentById(R.id.container) instanceof RalmedexFragment;
	}

	public boolean isTrainingFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.container) instanceof TrainingFragment;
	}
}
