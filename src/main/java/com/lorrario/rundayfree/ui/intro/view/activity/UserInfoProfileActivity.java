/*
 * Collects the user's height and weight, shows the BMI derived from them, and saves all three to
 * the "setting_pref" preferences and to the server. setData runs the first-run bookkeeping, reads
 * the launch mode and loads the stored values. onCreate then builds the views and renders them.
 * Tapping the height or weight row opens a picker whose callback writes the field and re-renders,
 * and each render recomputes bmi, so bmi tracks what is on screen. The OK button goes through
 * saveProfile, which on success leaves through finishToMain, whose target depends on the
 * setting-mode flag.
 */
package com.lorrario.rundayfree.ui.intro.view.activity;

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
import com.lorrario.rundayfree.db.ContentValue;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.runday.model.v2.request.ProfileUpdateRequest;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.home.view.activity.MainAct;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import api.ApiClient;
import language.LanguageUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import listener.NumberSelectCallback;
import listener.SingleClickListener;

public class UserInfoProfileActivity extends BaseActivity {
	LinearLayout heightLayout, weightLayout;

	TextView heightTitleView, heightView, weightTitleView, weightView;
	TextView bmiTitleView, bmiView;
	ImageView removeHeightIcon, removeWeightIcon, bmiImageView;
	Button okButton;

	/**
	 * True when launched with the "extra_is_setting" extra. It decides whether back and a
	 * successful save just finish or go on to the main screen, and whether setData rewrites
	 * first-run data.
	 */
	boolean isSettingMode;
	/**
	 * Set only for the Korean language. It is passed to getBmiStatus for the status wording and,
	 * when false, swaps in the alternative BMI graph image.
	 */
	boolean showBmiGraph;
	/**
	 * Read from the body-unit preference, where "0" means metric; it picks the picker type, the
	 * row titles and the text formatting.
	 */
	boolean isMetricBody;
	boolean isMetricDistance;
	boolean isMetricPace;

	/**
	 * Zero means not entered. The picker callbacks store height and weight in a single unit
	 * whatever the display mode; bmi is derived and is reset to zero whenever either input is
	 * missing.
	 */
	float height, weight, bmi;

	/**
	 * One listener serves the two remove icons, both picker rows and the OK button, branching on
	 * the view id.
	 */
	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onSingleClick(View v) {
			switch (v.getId()) {
				case R.id.ivRemoveHeight: {
					// Setting zero makes the render treat the value as empty, which also clears
					// bmi.
					height = 0;
					updateHeightView();
					break;
				}
				case R.id.ivRemoveWeight: {
					weight = 0;
					updateWeightView();
					break;
				}
				case R.id.llHeight:
					// Splits the stored height into picker parts for the current unit: the metric
					// picker uses only the first part, the imperial picker the first two.
					int[] parts = TimeUtil.getHeightParts(isMetricBody, height);

					if (isMetricBody) {
						popupManager.showBodyHeightMetric(parts[0], new NumberSelectCallback() {

							@Override
							public void onNumberSelected(int result, int item) {
								height = result;
								updateHeightView();
							}
						});
					} else {
						popupManager.showBodyHeightYard(parts[0], parts[1],
														new NumberSelectCallback() {

															@Override
															public void onNumberSelected(int result,
																                         int item) {
																// The two imperial picker values are converted
																// before storing, so height ends up in the same unit
																// as the metric branch, which stores result
																// directly.
																height = TimeUtil.feetInchToCm(
																	result, item);
																updateHeightView();
															}
														}
						);
					}
					break;
				case R.id.llWeight:
					// Weight needs a single picker value; in imperial mode the selected number
					// goes through poundToKg before it is stored.
					int value = TimeUtil.getWeightValue(isMetricBody, weight);

					if (isMetricBody) {
						popupManager.showBodyWeightMetric(value, new NumberSelectCallback() {

							@Override
							public void onNumberSelected(int result, int item) {
								weight = result;
								updateWeightView();
							}
						});
					} else {
						popupManager.showBodyWeightYard(value, new NumberSelectCallback() {

							@Override
							public void onNumberSelected(int result, int item) {
								weight = TimeUtil.poundToKg(result);
								updateWeightView();
							}
						});
					}
					break;
				case R.id.user_setting_ok_bt:
					// Height is checked before weight, so with both missing only the height dialog
					// appears.
					if (height <= 0) {
						showHeightMissingDialog();
					} else if (weight <= 0) {
						showWeightMissingDialog();
					} else {
						saveProfile();
					}
					break;
				default:
					break;
			}
		}
	};

	private void showHeightMissingDialog() {
		// The positive button still saves the profile with the zero value. The negative and back
		// callbacks add nothing beyond the base callback, so the user stays on this screen.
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

	private void showWeightMissingDialog() {
		// Same flow as the height dialog, built with a different dialog type argument.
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
	 * Writes locale-based unit defaults: a metric locale gets km, pace and metric body units, any
	 * other gets non-metric distance, pace and imperial body units. Each is stored as "0" for the
	 * metric or pace option and "1" otherwise, so a non-metric locale stores distance "1", pace
	 * "0", body "1".
	 */
	private void saveUnitSettings() {
		if (CommonUtil.LocaleContextHelper.isMetricDefault()) {
			isMetricDistance = true;
			isMetricPace = true;
			isMetricBody = true;
		} else {
			isMetricDistance = false;
			isMetricPace = true;
			isMetricBody = false;
		}

		pm.putString("setting_pref", getString(R.string.setting_distance_unit),
		             (isMetricDistance) ? "0" : "1");
		pm.putString("setting_pref", getString(R.string.setting_pace_unit), (isMetricPace) ? "0" : "1");
		pm.putString("setting_pref", getString(R.string.setting_body_unit), (isMetricBody) ? "0" : "1");
	}

	/**
	 * In setting mode, finishing returns to whatever opened this screen. Otherwise it starts the
	 * main screen, has the app data finish the tracked activity stack, then finishes itself.
	 */
	private void finishToMain() {
		if (isSettingMode) {
			finish();
		} else {
			startActivity(new Intent(this, MainAct.class));
			mAppData.finishActivityStack();
			this.finish();
		}
	}

	/**
	 * Both hardware back and the toolbar home button come here; outside setting mode the base
	 * class back handling runs.
	 */
	private void handleBack() {
		if (isSettingMode) {
			finish();
		} else {
			super.onBackPressed();
		}
	}

	private void refreshViews() {
		updateHeightView();
		updateWeightView();
	}

	private void initViews() {
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f6fa));
		}

		heightLayout = (LinearLayout) findViewById(R.id.llHeight);
		heightLayout.setOnClickListener(clickListener);
		heightTitleView = (TextView) findViewById(R.id.tvHeightTitle);
		heightView = (TextView) findViewById(R.id.tvHeight);
		removeHeightIcon = (ImageView) findViewById(R.id.ivRemoveHeight);
		removeHeightIcon.setOnClickListener(clickListener);

		weightLayout = (LinearLayout) findViewById(R.id.llWeight);
		weightLayout.setOnClickListener(clickListener);
		weightTitleView = (TextView) findViewById(R.id.tvWeightTitle);
		weightView = (TextView) findViewById(R.id.tvWeight);
		removeWeightIcon = (ImageView) findViewById(R.id.ivRemoveWeight);
		removeWeightIcon.setOnClickListener(clickListener);

		bmiTitleView = (TextView) findViewById(R.id.tvBmiTitle);
		bmiView = (TextView) findViewById(R.id.tvBmi);
		bmiImageView = (ImageView) findViewById(R.id.ivBmi);

		// Non-Korean languages get the alternative graph image; otherwise the layout's own image
		// is kept.
		if (!showBmiGraph) {
			bmiImageView.setImageDrawable(ContextCompat.getDrawable(getContext(),
			                                                        R.drawable.img_bmi_graph_etc));
		}

		// Titles are replaced only for imperial units; metric keeps the layout's text.
		if (!isMetricBody) {
			heightTitleView.setText(R.string.text_537);
			weightTitleView.setText(R.string.text_541);
		}

		okButton = (Button) findViewById(R.id.user_setting_ok_bt);
		okButton.setOnClickListener(clickListener);
	}

	/**
	 * Runs after every height or weight change. With either value zero, the label shows
	 * placeholder text in a lighter colour and bmi becomes zero, which saveProfile then stores.
	 */
	private void updateBmiView() {
		if (height > 0 && weight > 0) {
			bmi = TimeUtil.calcBmi(height, weight);

			bmiView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
			bmiView.setText(
				bmi + "(" + TimeUtil.getBmiStatus(getContext(), showBmiGraph, bmi) + ")");
		} else {
			bmi = 0;
			bmiView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_99));
			bmiView.setText(R.string.text_536);
		}
	}

	/**
	 * A zero height is drawn in the pale colour. In both cases the text comes from getHeightText
	 * for the current unit, and then BMI is refreshed.
	 */
	private void updateHeightView() {
		if (height > 0) {
			heightView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
			removeHeightIcon.setVisibility(View.GONE);
		} else {
			heightView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
			removeHeightIcon.setVisibility(View.GONE);
		}
		heightView.setText(TimeUtil.getHeightText(isMetricBody, height));

		updateBmiView();
	}

	private void updateWeightView() {
		if (weight > 0) {
			weightView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
			removeWeightIcon.setVisibility(View.GONE);
		} else {
			weightView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
			removeWeightIcon.setVisibility(View.GONE);
		}
		weightView.setText(TimeUtil.getWeightText(isMetricBody, weight));

		updateBmiView();
	}

	/**
	 * Preferences are written before the request is sent, so they hold the new values even if the
	 * network call fails. Sex is sent as 1 for male and 2 otherwise.
	 */
	private void saveProfile() {
		pm.putFloat("setting_pref", getString(R.string.setting_height), height);
		pm.putFloat("setting_pref", getString(R.string.setting_weight), weight);
		pm.putFloat("setting_pref", getString(R.string.setting_bmi), bmi);

		ProfileUpdateRequest request = new ProfileUpdateRequest(getContext(), user.getLSeq(),
		                                                        user.getAccessToken(),
		                                                        height, weight, "",
		                                                        user.getsBirthDay(),
		                                                        user.isMale() ? 1 : 2);

		ApiClient.getInstance(getContext()).updateProfile(request, new Callback<BaseResponse>() {
			@Override
			public void onFailure(Call<BaseResponse> call, Throwable t) {
				// A transport failure, like an empty body below, shows the not-connected dialog
				// and leaves the screen open.
				notConnectDialog();
			}

			@Override
			public void onResponse(Call<BaseResponse> call,
			                       Response<BaseResponse> response) {
				BaseResponse body = response.body();
				if (body == null) {
					notConnectDialog();
				} else if (body.isSuccess()) {
					LogUtil.log(height + "/" + weight);

					finishToMain();
				} else {
					// Failures reported by the server go to the base class error handling, and the
					// screen stays open.
					checkCommonError(user, body, null, null);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isSettingMode) {
			// Only setting mode shows a back arrow in the toolbar.
			setBackButton(true);
		}

		initViews();
		// Rendering after initViews fills the rows with the values loaded in setData.
		refreshViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(!CommonUtil.isAvailable()) return false;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			handleBack();
		}
		// Returns false even after handling home, so the item is not reported as consumed.
		return false;
	}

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
		return R.layout.user_info_profile_act;
	}

	@Override
	protected void setData() {
		Intent intent = getIntent();

		if (intent != null) {
			isSettingMode = intent.getBooleanExtra("extra_is_setting", false);
		}

		// On the first-run path it clears isFirstApp on the stored user and rewrites the unit
		// defaults before the body unit is read below, so that read sees the default just written.
		if (!isSettingMode) {
			ContentValue values = new ContentValue();
			values.put("isFirstApp", Boolean.FALSE);
			dbManager.updateObject(user, user.getId(), values);

			saveUnitSettings();
		}

		showBmiGraph = LanguageUtil.isKoreanLanguage(getContext());

		isMetricBody = pm.getString("setting_pref", getString(R.string.setting_body_unit), "0")
		                 .equals("0");
		height = pm.getFloat("setting_pref", getString(R.string.setting_height), 0);
		weight = pm.getFloat("setting_pref", getString(R.string.setting_weight), 0);
	}
}
