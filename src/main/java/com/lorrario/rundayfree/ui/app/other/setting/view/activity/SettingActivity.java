/*
 * Hosts the user settings screens and routes every settings action that its fragments report back
 * to it. On creation it shows a SettingFragment for either "WEAR_OS_MEMBERSHIP" or "SETTING",
 * depending on the EXTRA_MEMBERSHIP extra. Each SettingFragment is built with this activity as its
 * second argument and calls onNavigate with a target key. Most keys push another SettingFragment;
 * a few open other activities, some only when the network is up. Login runs for result with
 * request code 1200, and any OK or cancelled result closes this screen. A language change rebuilds
 * the locale context and restarts the app at the intro.
 */
package com.lorrario.rundayfree.ui.app.other.setting.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.dialog.SettingFragment;

import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.setting.activity.ShoesSettingActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseSettingActivity;
import com.lorrario.rundayfree.ui.intro.LoginActivity;

import app.prefs.AppConfig;

import logging.Logger;

import analytics.Analytics;

import app.settings.listener.SettingsNavigator;

public class SettingActivity extends BaseSettingActivity implements SettingsNavigator {
    int retryCount = 0;

    @Override
    public void onNavigate(String target) {
        // Targets that match no case, APP_VERSION included, do nothing.
        switch (target) {
            case "LANGUAGE":
                Analytics.logEvent("버튼선택", "설정_언어");
                // Same fragment push as the grouped keys below, plus an analytics event first.
                replaceFragmentWithBackStack(SettingFragment.newInstance(target, SettingActivity.this));
                break;
            case "ACCOUNT":
            case "BODY":
            case "FRIEND":
            case "REMOVE_AD":
            case "EXERCISE_UNIT":
            case "EXERCISE_COUNT_DISPLAY":
            case "MUSIC":
            case "VOICE":
            case "RUN_OPTION":
            case "SMART_TRAINING_NOTICE":
            case "TERM":
            case "PUSH":
            case "WEAR_OS_MEMBERSHIP":
                // Unlike the first fragment from onCreate, these go through the back-stack
                // variant, so each one is layered over the previous screen.
                replaceFragmentWithBackStack(SettingFragment.newInstance(target, SettingActivity.this));
                break;
            case "ACCOUNT_PROFILE":
                // Without a connection no screen opens and notConnectDialog is shown instead.
                if(AppUtil.isNetworkConnected(getContext())){
                    startActivity(new Intent(getContext(), ProfileActivity.class));
                }else{
                    notConnectDialog();
                }
                break;
            case "LOGIN_IN":
                Analytics.logEvent("버튼선택", "설정_로그인");
                if(AppUtil.isNetworkConnected(getContext())){
                    // Request code 1200 is the one onActivityResult checks; isSetting tells
                    // LoginActivity that it was opened from here.
                    startActivityForResult(new Intent(this, LoginActivity.class).putExtra("isSetting", true), 1200);
                }else{
                    notConnectDialog();
                }
                break;
            case "SHOES":
                Analytics.logEvent("버튼선택", "설정_신발관리하기");
                startActivity(new Intent(this, ShoesSettingActivity.class));
                break;
            case "WATCH_CONNECT":
                Analytics.logEvent("버튼선택", "설정_스마트워치연결");
                startActivity(new Intent(getActivity(), WatchConnectActivity.class));
                break;
            case "APP_VERSION":
                break;
        }
    }

    @Override
    public void onLanguageChanged(String languageCode) {
        // 저장된 언어로 컨텍스트를 다시 만들어 각 데이터에 반영한 뒤 재시작
        Context ctx =
                AppUtils.LocaleUtils.wrapContextWithLocale(getContext(),
                        AppConfig.loadLanguage(getContext(), pm));
        // The order matters: the locale-wrapped context is pushed into pm, courseData and userData
        // before mAppData reloads, so the reload sees the saved language, and only then is the app
        // restarted.
        pm.setContext(ctx);
        courseData.updateContext(ctx);
        userData.updateContext(ctx);

        mAppData.reload();

        AppUtil.restartToIntro(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.debug(requestCode + "/" + resultCode);

        // Both RESULT_OK and RESULT_CANCELED from the login screen close settings, so returning
        // from login never lands back on this screen; other result codes or request codes leave it
        // open.
        if ((resultCode == RESULT_OK || resultCode == RESULT_CANCELED) && requestCode == 1200) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first fragment uses plain replaceFragment rather than the back-stack variant used in
        // onNavigate.
        replaceFragment(SettingFragment.newInstance(getIntent().getBooleanExtra("EXTRA_MEMBERSHIP", false)? "WEAR_OS_MEMBERSHIP" : "SETTING", SettingActivity.this));
    }
}
