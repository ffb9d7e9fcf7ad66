/*
 * Collects the runner's height and weight, shows a live BMI for them, and saves them to
 * preferences and the server. setData prepares the state. On first run it clears the first-run
 * flag in the database and writes locale-based unit defaults, then it loads the body unit and the
 * stored height and weight. initViews binds the views and labels, and each picker choice or clear
 * updates its field and the BMI through updateHeightView or updateWeightView. The OK button asks
 * for both values, or a dialog confirmation. saveProfile then stores locally and posts the
 * request, and on success either just closes (settings entry) or opens MainActivity.
 */
package com.lorrario.rundayfree.ui.intro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.db.ContentValue;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ProfileUpdateRequest;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.version.ApiResponse;

import app.network.ApiClient;

import callback.PaceSelectListener;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import util.SingleClickListener;
import logging.Logger;

import app.prefs.AppConfig;

public class UserInfoProfileActivity extends BaseActivity {
    LinearLayout heightLayout;
    LinearLayout weightLayout;

    TextView heightTitle;
    TextView heightValue;
    ImageView removeHeightButton;

    TextView weightTitle;
    TextView weightValue;
    ImageView removeWeightButton;

    TextView bmiTitle;
    TextView bmiValue;
    ImageView bmiImage;

    Button okButton;

    /**
     * Read from the "extra_is_setting" extra in setData, and false when the extra is absent. It
     * switches back and finish behaviour between the settings entry and the first-run flow.
     */
    boolean isSetting; // 설정화면에서 진입하였는지
    boolean showBmiGraph;
    /**
     * True when the stored body unit is "0". It picks the picker variant, the conversions, the
     * labels and the formatting; the distance and pace flags are only written to preferences.
     */
    boolean isMetricBody;
    boolean isMetricDistance;
    boolean isMetricPace;

    /**
     * A value of 0 or less means "not entered". The OK check, the text colours and the BMI
     * computation all test for a value above 0.
     */
    float height;
    float weight;
    /**
     * Recomputed by updateBmi on every height or weight change and reset to 0 when either is
     * missing, so saveProfile never stores a stale BMI.
     */
    float bmi;

    SingleClickListener clickListener = new SingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.llHeight: {
                    // Both picker variants are seeded from this array: metric uses only element 0,
                    // while imperial passes elements 0 and 1.
                    int[] value = AppUtil.heightToFeetInches(isMetricBody, height);
                    if (isMetricBody) {
                        popupManager.showBodyHeightMetric(value[0], new PaceSelectListener() {
                            @Override
                            public void onSelected(int min, int sec) {
                                // The listener type is shared with pace pickers. In metric mode
                                // only the first value is stored and the second is ignored.
                                height = min;
                                updateHeightView();
                            }
                        });
                    } else {
                        popupManager.showBodyHeightYard(value[0], value[1], new PaceSelectListener() {
                            @Override
                            public void onSelected(int min, int sec) {
                                // Imperial picks go through feetInchesToCm, so height is stored in
                                // one unit whatever unit is displayed.
                                height = AppUtil.feetInchesToCm(min, sec);
                                updateHeightView();
                            }
                        });

                    }
                    break;
                }
                case R.id.llWeight: {
                    // The picker is seeded with the current weight rounded in the display unit.
                    int value = AppUtil.roundWeight(isMetricBody, weight);

                    if (isMetricBody) {
                        popupManager.showBodyWeightMetric(value, new PaceSelectListener() {
                            @Override
                            public void onSelected(int min, int sec) {
                                weight = min;
                                updateWeightView();
                            }
                        });
                    } else {
                        popupManager.showBodyWeightYard(value, new PaceSelectListener() {
                            @Override
                            public void onSelected(int min, int sec) {
                                // Only the first picker value is used. It is converted with
                                // lbsToKg, so weight is also stored in one unit regardless of
                                // display.
                                weight = AppUtil.lbsToKg(min);
                                updateWeightView();
                            }
                        });
                    }
                    break;
                }
                case R.id.ivRemoveHeight: {
                    // Zero marks the field as missing, which greys the text and resets the BMI.
                    height = 0;
                    updateHeightView();
                    break;
                }
                case R.id.ivRemoveWeight: {
                    weight = 0;
                    updateWeightView();
                    break;
                }
                case R.id.user_setting_ok_bt: {
                    // Height is checked before weight, so with both missing only the height dialog
                    // appears.
                    if (height <= 0) {
                        showHeightRequiredDialog();
                    } else if (weight <= 0) {
                        showWeightRequiredDialog();
                    } else {
                        saveProfile();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Confirming calls saveProfile even though height is still 0. The negative button and the back
     * key add nothing beyond the base callback, so the user stays on this screen.
     */
    private void showHeightRequiredDialog() {
        popupManager.createDialog(1, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                saveProfile();
            }
        }, new MaterialDialog.BackCallBack() {

            @Override
            public void doBackKeyClick() {
            }
        }).show();
    }

    /**
     * Same flow as the height dialog with a different dialog id. It is reached only once height is
     * set, and confirming saves with weight at 0.
     */
    private void showWeightRequiredDialog() {
        popupManager.createDialog(50, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                saveProfile();
            }
        }, new MaterialDialog.BackCallBack() {

            @Override
            public void doBackKeyClick() {
            }
        }).show();
    }

    /**
     * Picks units from the locale and writes them. For example, an Asian locale stores
     * "0","0","0", and any other locale stores distance "1", pace "0" and body "1".
     */
    private void saveUnitPreferences() {
        if (AppUtils.LocaleUtils.isAsianCountry()) {
            isMetricDistance = true;
            isMetricPace = true;
            isMetricBody = true;
        } else {
            isMetricDistance = false;
            isMetricPace = true;
            isMetricBody = false;
        }

        // "0" means the metric or pace option and "1" the other one, which is the encoding setData
        // reads back for the body unit.
        pm.putString("setting_pref", getString(R.string.setting_distance_unit), isMetricDistance == true ? "0" : "1");
        pm.putString("setting_pref", getString(R.string.setting_pace_unit), isMetricPace == true ? "0" : "1");
        pm.putString("setting_pref", getString(R.string.setting_body_unit), isMetricBody == true ? "0" : "1");
    }

    /**
     * From settings, closing returns to the calling screen. On first run MainActivity is started
     * before mAppData.finishAllActivities and finish run.
     */
    private void navigateToMain() {
        if (isSetting) {
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
            mAppData.finishAllActivities();
            finish();
        }
    }

    /**
     * Only the settings entry closes directly; the first-run flow falls through to BaseActivity's
     * own back handling.
     */
    private void handleBack() {
        if (isSetting) {
            finish();
        } else {
            super.onBackPressedCallback();
        }
    }

    @Override
    public void onBackPressedCallback() {
        handleBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The lambda returns false even after handling home; other menu ids do nothing here.
        return menuSingleClickListener.handle(() -> {
            switch (item.getItemId()) {
                case android.R.id.home: {
                    handleBack();
                    break;
                }
            }
            return false;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on setData having filled isSetting during super.onCreate; otherwise the field is
        // still false and no back button is shown.
        if (isSetting) {
            setBackButton(true);
        }

        initViews();
        refreshValues();
    }

    @Override
    protected void setData() {
        Intent i = getIntent();
        if (i != null) {
            isSetting = i.getBooleanExtra("extra_is_setting", false);
        }

        // Runs on the first-run path only. Because saveUnitPreferences writes before the body unit
        // is read below, the read picks up the locale default.
        if (!isSetting) { // 최초 붙어진 경우
            // 최초 붙어졌다고 표시
            ContentValue values = new ContentValue();
            values.put("isFirstApp", false);
            dbManager.updateObject(user, user.getId(), values);

            // 세팅값 프리퍼런스에 저장.
            saveUnitPreferences();
        }

        // Also decides, in initViews, whether the BMI image is replaced and how getBmiCategory
        // labels the value.
        showBmiGraph = AppConfig.isAdFree(getContext());

        // 기타 불러오기
        isMetricBody = pm.getString("setting_pref", getString(R.string.setting_body_unit), "0").equals("0");
        // Height and weight default to 0.0, which shows them as not entered. The body-unit read
        // above defaults to "0", which is metric.
        height = pm.getFloat("setting_pref", getString(R.string.setting_height), 0.0F);
        weight = pm.getFloat("setting_pref", getString(R.string.setting_weight), 0.0F);
    }

    /**
     * Each update ends in updateBmi, so BMI is recomputed twice here, and the second pass sees
     * both values.
     */
    private void refreshValues() {
        // 높이, 체중 텍스트뷰 세팅.
        updateHeightView();
        updateWeightView();
    }

    /**
     * Uses showBmiGraph and isMetricBody, so it must run after setData.
     */
    private void initViews() {
        if (null != toolbar) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
        }

        heightLayout = findViewById(R.id.llHeight);
        heightLayout.setOnClickListener(clickListener);

        heightTitle = findViewById(R.id.tvHeightTitle);
        heightValue = findViewById(R.id.tvHeight);
        removeHeightButton = findViewById(R.id.ivRemoveHeight);
        removeHeightButton.setOnClickListener(clickListener);

        weightLayout = findViewById(R.id.llWeight);
        weightLayout.setOnClickListener(clickListener);

        weightTitle = findViewById(R.id.tvWeightTitle);
        weightValue = findViewById(R.id.tvWeight);
        removeWeightButton = findViewById(R.id.ivRemoveWeight);
        removeWeightButton.setOnClickListener(clickListener);

        bmiTitle = findViewById(R.id.tvBmiTitle);
        bmiValue = findViewById(R.id.tvBmi);
        bmiImage = findViewById(R.id.ivBmi);
        // Without ad-free status, the layout's BMI graph is swapped for the img_bmi_graph_etc
        // drawable.
        if (!showBmiGraph) {
            bmiImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.img_bmi_graph_etc));
        }

        okButton = findViewById(R.id.user_setting_ok_bt);
        okButton.setOnClickListener(clickListener);

        ((TextView) findViewById(R.id.tvUserInfoProfileTitle)).setText(AppUtilKt.getLocalizedText(this, 47));
        ((TextView) findViewById(R.id.tvUserInfoProfileContent)).setText(AppUtilKt.getLocalizedText(this, 484));
        // Titles follow the body unit, so a unit change made elsewhere needs this method to run
        // again.
        heightTitle.setText(AppUtilKt.getLocalizedText(this, isMetricBody ? 485 : 537));
        heightValue.setText(AppUtilKt.getLocalizedText(this, 486));
        weightTitle.setText(AppUtilKt.getLocalizedText(this, isMetricBody ? 487 : 541));
        weightValue.setText(AppUtilKt.getLocalizedText(this, 488));
        bmiTitle.setText(AppUtilKt.getLocalizedText(this, 545));
        okButton.setText(AppUtilKt.getLocalizedText(this, 1));
    }

    /**
     * Works only when both values are positive; otherwise it shows a placeholder text in a lighter
     * colour.
     */
    private void updateBmi() {
        // bmi 표시
        if (height > 0 && weight > 0) {
            bmi = AppUtil.calculateBmi(height, weight);
            bmiValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));

            // The float is concatenated directly, so the text is the value as calculateBmi
            // returned it, followed by the category in parentheses.
            bmiValue.setText(bmi + "(" + AppUtil.getBmiCategory(getContext(), showBmiGraph, bmi) + ")");
        } else {
            // Zeroing here keeps a cleared field from leaving an old BMI to be saved.
            bmi = 0;
            bmiValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_99));

            bmiValue.setText(AppUtilKt.getLocalizedText(this, 536));
        }
    }

    private void updateHeightView() {
        // A positive value uses the dark text colour, and zero uses the faint placeholder colour;
        // the remove button is hidden in both branches.
        if (height > 0) {
            heightValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
            removeHeightButton.setVisibility(View.GONE);
        } else {
            heightValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
            removeHeightButton.setVisibility(View.GONE);
        }

        // Formatting runs for a height of 0 as well, so the formatter decides what an empty height
        // looks like.
        heightValue.setText(AppUtil.formatHeightFeetInches(isMetricBody, height));

        updateBmi();
    }

    private void updateWeightView() {
        if (weight > 0) {
            weightValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
            removeWeightButton.setVisibility(View.GONE);
        } else {
            weightValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
            removeWeightButton.setVisibility(View.GONE);
        }

        weightValue.setText(AppUtil.formatWeight(isMetricBody, weight));

        updateBmi();
    }

    /**
     * Preferences are written before the request, so the values stay stored locally even when the
     * network call fails.
     */
    private void saveProfile() {
        pm.putFloat("setting_pref", getString(R.string.setting_height), height);
        pm.putFloat("setting_pref", getString(R.string.setting_weight), weight);
        pm.putFloat("setting_pref", getString(R.string.setting_bmi), bmi);

        // Gender is sent as 1 for male and 2 otherwise; the remaining user fields come from the
        // logged-in user object.
        ProfileUpdateRequest request = new ProfileUpdateRequest(getContext(), user.getLSeq(), user.getAccessToken(), height, weight, "", user.getsBirthDay(), user.isMale() ? 1 : 2);
        ApiClient.obtain(getContext()).updateProfile(request, new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // On a transport failure only a dialog appears, and the screen stays open with its
                // values.
                notConnectDialog();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Navigation happens only on server success; other results go to checkCommonError
                // with this user.
                if (response.body().isSuccess()) {
                    Logger.log(height + "/" + weight);
                    navigateToMain();
                } else {
                    checkCommonError(user, response.body(), null, null);
                }
            }
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.user_info_profile_act;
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
