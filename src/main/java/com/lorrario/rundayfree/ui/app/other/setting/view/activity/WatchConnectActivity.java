/*
 * Hosts the watch-connection flow as fragments inside fragContainer, with the top bar enabled.
 * onCreate first registers a fragment lifecycle callback and then shows DeviceConnectFragment as
 * the root, which is not added to the back stack. Fragments can push further screens through
 * showFragment, which does add to the back stack. Whenever a fragment's view is created, the
 * callback restyles the toolbar title and colour for that fragment type. Back and the home button
 * pop one pushed fragment, or finish once only the root remains.
 */
package com.lorrario.rundayfree.ui.app.other.setting.view.activity;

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

import app.dialog.WatchConnectFragment;
import app.dialog.DeviceConnectFragment;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

public class WatchConnectActivity extends BaseActivity {

    @Override
    protected int setLayout() {
        return R.layout.watch_connect_act;
    }

    @Override
    protected void setData() {

    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    private void showWatchConnectFragment() {
        DeviceConnectFragment fragment = DeviceConnectFragment.create();
        // The root is not added to the back stack, so a back-stack count of 0 means it is showing,
        // and back then finishes the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainer, fragment).commit();
    }

    public void showFragment(Fragment fragment) {
        // Public so hosted fragments can open the next step; each call adds one back-stack entry
        // that onBackPressedCallback pops.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainer, fragment).addToBackStack(null).commit();
    }

    public void setToolbarColor(@ColorRes int color) {
        // Guarded because toolbar is a base-class field that may not have been set.
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    @Override
    public void onBackPressedCallback() {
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
        // Registered before showWatchConnectFragment so the root fragment's view creation is
        // caught too; the true argument also reports nested child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                super.onFragmentViewCreated(fm, f, v, savedInstanceState);
                if (f instanceof DeviceConnectFragment) {
                    setTitle("");
                    setToolbarColor(R.color.color_f5f6fa);
                } else if (f instanceof WatchConnectFragment) {
                    // The title comes from a localized-text lookup by numeric ID;
                    // DeviceConnectFragment instead gets an empty title.
                    setTitle(AppUtilKt.getLocalizedText(WatchConnectActivity.this, 6372));
                    setToolbarColor(R.color.color_ff);
                }
            }
        }, true);
        showWatchConnectFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressedCallback();
                break;
        }
        // Returns false even after handling home.
        return false;
    }

}
