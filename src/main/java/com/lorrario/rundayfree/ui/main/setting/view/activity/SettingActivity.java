/*
 * Hosts the settings menu. It shows the root SETTING fragment first and, as the
 * SettingItemListener, turns each menu category into a sub-fragment added on top, a separate
 * activity or a login flow. Login is started for result with request code 1200, and its return,
 * whether OK or cancelled, closes this screen. Logout clears app data, restarts the app and gives
 * the shared preference, course and user data holders a new context for the saved language.
 */
package com.lorrario.rundayfree.ui.main.setting.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import settingmenu.SettingItemListener;

import com.lorrario.rundayfree.ui.common.view.activity.BaseSettingActivity;
import com.lorrario.rundayfree.ui.intro.view.activity.LoginActivity;
import com.lorrario.rundayfree.ui.plan.view.ready.setting.activity.ShoesSettingActivity;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import settingfragment.SettingFragmentFactory;

import analytics.AnalyticsLogger;
import config.LanguageUtil;

public class SettingActivity extends BaseSettingActivity implements SettingItemListener {
    int settingIndex = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.log(requestCode + "/" + resultCode);
        // Result codes other than OK and CANCELED are ignored; for those two, only request 1200
        // (login) closes settings.
        switch (resultCode) {
            case RESULT_OK:
            case RESULT_CANCELED:
                if (requestCode == 1200)
                    finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing this makes the activity the listener that receives the fragment's menu clicks
        // and logout.
        setFragment(SettingFragmentFactory.newInstance("SETTING", this));
    }

    @Override
    public void onSettingMenuClick(String category) {
        // These categories open as fragments added on top of the current one; categories not
        // listed in this switch do nothing.
        switch (category) {
            case "ACCOUNT" :
            case "BODY" :
            case "FRIEND" :
            case "PURCHASE_INFO" :
            case "EXERCISE_UNIT" :
            case "EXERCISE_COUNT_DISPLAY" :
            case "MUSIC" :
            case "VOICE" :
            case "RUN_OPTION" :
            case "SMART_TRAINING_NOTICE" :
            case "TERM" :
                addFragment(SettingFragmentFactory.newInstance(category, this));
                break;
            case "LANGUAGE" :
                // The analytics event is logged before the fragment opens; of the fragment
                // categories, only LANGUAGE logs one.
                AnalyticsLogger.logEvent("버튼선택", "설정_언어");
                addFragment(SettingFragmentFactory.newInstance(category, this));
                break;
            case "SHOES":
                AnalyticsLogger.logEvent("버튼선택", "설정_신발관리하기");
                startActivity(new Intent(this, ShoesSettingActivity.class));
                break;
            case "WATCH_CONNECT": {
                AnalyticsLogger.logEvent("버튼선택", "설정_스마트워치연결");
                startActivity(new Intent(getActivity(), WatchConnectActivity.class));
                break;
            }
            case "LOGIN_IN" : {
                AnalyticsLogger.logEvent("버튼선택", "설정_로그인");
                // Login opens only when online; offline, the not-connected dialog is shown
                // instead.
                if(TimeUtil.isNetworkConnected(getContext())) {
                    startActivityForResult(new Intent(SettingActivity.this, LoginActivity.class).putExtra("isSetting", true),
                            1200);
                } else notConnectDialog();
                break;
            }
            //정보수정창 //
            case "ACCOUNT_PROFILE":
            {
                // Same online check as login, but the profile screen is not started for result, so
                // its outcome does not close settings.
                if (TimeUtil.isNetworkConnected(getContext())) {
                    startActivity(new Intent(getContext(), ProfileActivity.class));
                } else notConnectDialog();
                break;
            }
        }
    }

    @Override
    public void onLogout(String category) {
        mAppData.logout();
        TimeUtil.restartApp(this);

        // Builds a context for the saved language and passes it to pm, courseData and userData
        // after the app restart is requested.
        Context newContext = CommonUtil.LocaleContextHelper.createLocaleContext(getContext(), LanguageUtil.getLanguage(getContext(), pm));
        pm.updateContext(newContext);
        courseData.updateContext(newContext);
        userData.updateContext(newContext);
    }
}
