/*
 * Gives settings screens a shared frame: subclasses put fragments into flContainer with
 * replaceFragment or replaceFragmentWithBackStack, and the NavigationListener callbacks let those
 * fragments set the title. Back navigation from either the home button or system back runs goBack.
 * goBack pops one back-stack entry per press and finishes with RESULT_OK once the stack is empty.
 */
package com.lorrario.rundayfree.ui.common.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorrario.rundayfree.R;

import java.util.List;

import navigation.NavigationListener;

/**
 * Settings screen that swaps fragments inside flContainer. The top-bar home button and system back
 * both go through goBack, so the fragment stack is unwound before the activity closes.
 */
public class BaseSettingActivity extends BaseActivity implements NavigationListener {

    /**
     * Set in onCreate, so getFragments and the replace methods need onCreate to have run first.
     */
    FragmentManager fragmentManager;

    @Override
    public void onNavigate(String message) {

    }

    @Override
    public void updateTitle(String title) {
        setTitle(title);
    }

    @Override
    protected int setLayout() {
        return R.layout.setting_act;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.onSingleClick(() -> {
            if (item.getItemId() == android.R.id.home) {
                goBack();
            }
            // The lambda always returns false, so the item is never marked consumed from here.
            return false;
        });
    }

    @Override
    protected void setData() {

    }

    // Pops the top fragment, or closes the screen when there is nothing left to pop
    private void goBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // RESULT_OK is set on every close through goBack, whether or not any setting changed.
            setResult(RESULT_OK);
            finish();
        }
    }

    protected List<Fragment> getFragments() {
        // Lists the fragments the manager currently holds, not the back-stack entries.
        return fragmentManager.getFragments();
    }

    @Override
    public void onBackPressedCallback() {
        goBack();
    }

    /**
     * The back-stack entry lets goBack return to the replaced fragment instead of finishing.
     */
    protected void replaceFragmentWithBackStack(Fragment fragment) {
        // Example: replacing A with B records an entry, so the first back shows A again and the
        // second back finishes the activity.
        fragmentManager.beginTransaction().replace(R.id.flContainer, fragment).addToBackStack(null).commit();
    }

    /**
     * No back-stack entry is recorded, so back skips over this replacement.
     */
    protected void replaceFragment(Fragment fragment) {
        fragmentManager.beginTransaction().replace(R.id.flContainer, fragment).commit();
    }

}
