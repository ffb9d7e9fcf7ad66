/*
 * Collects a runner's gender, birth date, height, region and terms consent for one marathon
 * competition, then registers readiness with the marathon server and opens the running screen.
 * Start-up is a chain: setData reads the intent and begins up to five clock pings,
 * processPingResult averages and stores the server time offset, and only then loadMarathonData
 * fires the ready-info and marathon-info requests. The ready-info response fills the form and then
 * requests the region list and config. Each form input sets a flag and calls updateReadyButton,
 * which makes the button clickable only when isReadyEnabled passes. Pressing it runs submitReady,
 * whose result code decides between starting the run, cancelling and resubmitting, or showing a
 * dialog.
 */
package com.lorrario.rundayfree.ui.app.marathon.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.common.network.retrofit.marathon.TimedResponse;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonConfig;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResMarathonInfo;
import com.lorrario.rundayfree.common.network.retrofit.marathon.model.response.ResReadyInfo;
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.crew.ResLocationList;
import com.lorrario.rundayfree.common.util.AppUtil;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.ExerciseReadyChecker;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.MainActivity;
import com.lorrario.rundayfree.ui.app.exercise.component.PlanReadySettingItemListView;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.exercise.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.version.ApiResponse;

import app.prefs.AppConfig;

import guide.popup.GuideDialogs;

import callback.AdCallback;
import listener.ItemClickListener;
import callback.PaceSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

import logging.Logger;

public class MarathonReadyActivity extends BaseActivity {

    /**
     * Both ids come from the intent with -1 as the default, and startMarathonRunning returns
     * without starting while either is still -1.
     */
    private int marathonId;
    private int competitionId;
    /**
     * Set from extra_is_restore; when true, finishWithMain opens MainActivity before finishing.
     */
    private boolean isRestore = false;

    /**
     * Full marathon info from reqMarathonInfo. The ready button will not submit while it is null,
     * because submitReady writes the chosen gender into it and saves it as JSON.
     */
    private ResMarathonInfo marathonInfoResponse;
    /**
     * Set by bindMarathonInfo; showTerms and showNotice do nothing until it is present.
     */
    private ResReadyInfo.MarathonInfo marathonInfo;

    private TextView distanceView;
    private PlanReadySettingItemListView settingItemView;

    private FrameLayout maleLayout;
    private FrameLayout femaleLayout;
    private TextView maleLabel;
    private TextView femaleLabel;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    /**
     * isMale holds the chosen value, while genderSet records that a choice exists at all; only
     * genderSet gates the ready button.
     */
    private boolean isMale;
    private boolean genderSet;

    TextView ageValue;
    private FrameLayout ageLayout;
    private ImageView ageSelectable;
    /**
     * Package-private, like ageValue, birthCalendar and dotFormat, so that BirthPickCallback can
     * update them directly.
     */
    boolean birthSet;

    Calendar birthCalendar;

    private FrameLayout heightLayout;
    private TextView heightValue;
    /**
     * Zero means no height has been chosen, and isReadyEnabled blocks on exactly zero.
     */
    private float height;
    /**
     * True when the setting_body_unit preference is "0"; it selects between the metric picker and
     * the feet/inch picker.
     */
    private boolean isMetric;

    private String[] regionNames;
    private FrameLayout regionLayout;
    private TextView regionValue;
    /**
     * Index into regionNames, or -1 while no region is chosen. submitReady sends
     * regionNames[selectedRegion], so the index must be valid before a submit.
     */
    private int selectedRegion = -1;

    /**
     * Region name from the server's user info; it is matched against regionNames once the location
     * list arrives.
     */
    private String area;

    private CheckBox agreeCheckBox;
    private boolean agreed;
    private TextView termsView;
    private TextView noticeView;

    private Button readyButton;

    private String readyVideoUrl;

    private boolean useWatch;
    private boolean isWatchForce;
    /**
     * Taken from the ready info. On result 50014 it picks the non-visit dialog over the abusing
     * notice, and it is saved for the running screen.
     */
    private boolean visitMode;

    /**
     * birthFormat is the form sent to and parsed from the server; dotFormat is used only for
     * display.
     */
    private SimpleDateFormat birthFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat dotFormat = new SimpleDateFormat("yyyy.MM.dd");

    /**
     * timeOffset starts from the stored preference and is replaced by the running average
     * offsetSum / pingCount as pings succeed.
     */
    private int timeOffset;
    private int offsetSum = 0;
    private int pingCount = 0;

    /**
     * Sends one config-status request and stamps its send time from the app's elapsed clock, so
     * processPingResult can pair it with the server's check time. Only a successful HTTP response
     * or a transport failure reaches processPingResult.
     */
    private void pingServer() {
        final long SEND_TIME = mAppData.getElapsedTime();

        MarathonApiClient.getApi(getContext()).requestConfigStatus(new Callback<TimedResponse>() {
            @Override
            public void onResponse(Call<TimedResponse> call, Response<TimedResponse> response) {
                if (response.isSuccessful()) {
                    TimedResponse timedResponse = response.body();
                    processPingResult(true, SEND_TIME, timedResponse.getCheckTime().getTime());
                }
            }

            @Override
            public void onFailure(Call<TimedResponse> call, Throwable t) {
                // A failed ping passes zeros; processPingResult ignores them except to stop
                // pinging and go on to loading.
                processPingResult(false, 0, 0);
            }
        });
    }

    /**
     * Sends the filled form to the server. The button is made unclickable first so a second tap
     * cannot send a duplicate; of the callback paths, only a transport failure re-enables it
     * through updateReadyButton.
     */
    private void submitReady() {
        readyButton.setClickable(false);

        // Server gender code: 1 for male, 2 for female.
        int gender = isMale ? 1 : 2;
        int alarmType = 0;

        // Cheer-up alarm type 2 maps to 0, and other types shift up by one, so 0 becomes 1 and 1
        // becomes 2.
        if(settingItemView.getCheerUpAlarmType() != 2) {
            alarmType = settingItemView.getCheerUpAlarmType() + 1;
        }

        // birthCalendar is created in initAgeViews, so it is non-null here; it is sent in
        // yyyy-MM-dd form.
        final String BIRTH = birthFormat.format(birthCalendar.getTime());

        // The request carries the user credentials, both ids, the form values and the region name
        // looked up by index.
        MarathonApiClient.getApi(getContext()).requestReady(user.getUid(), user.getAccessToken(), user.getLSeq(),
            marathonId, competitionId, gender, BIRTH, height, regionNames[selectedRegion],
                alarmType, new Callback<TimedResponse>() {
                    @Override
                    public void onResponse(Call<TimedResponse> call, Response<TimedResponse> response) {
                        if (response.isSuccessful()) {
                            TimedResponse apiResponse = response.body();

                            // The gender is written into the cached marathon info and re-saved
                            // before the result code is checked, so it is stored whichever code
                            // follows.
                            marathonInfoResponse.getProfileInfo().setGender(gender);
                            String marathonInfo = AppUtilKt.createGson().toJson(marathonInfoResponse);
                            pm.putString("app_pref", getString(R.string.app_marathon_info), marathonInfo);

                            // On 30000 the readiness checker runs first and starts the running
                            // screen from its completion callback.
                            if (apiResponse.Result == 30000) {
                                ExerciseReadyChecker checker = new ExerciseReadyChecker(MarathonReadyActivity.this, courseData, null);
                                checker.start(false, () -> startMarathonRunning());
                            } else if (apiResponse.Result == 50003) {
                                // On 50003, reqReadyCancel is sent, and on its own success it
                                // calls submitReady again, so this branch repeats for as long as
                                // the server keeps answering 50003.
                                reqReadyCancel();
                            } else if(apiResponse.Result == 50014) {
                                if(visitMode) {
                                    showNonVisitDialog();
                                } else {
                                    showAbusingNoticeDialog();
                                }
                            } else {
                                // Any other code shows a dialog whose confirm closes the screen.
                                showAPIResponseFailInfo();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<TimedResponse> call, Throwable t) {
                        // Re-enables the button only if the form still passes isReadyEnabled.
                        updateReadyButton();
                    }
                });
    }

    /**
     * Loads the ready info and the user's stored profile. Code 50005 offers only a closing dialog,
     * and a transport failure offers a retry of this same request.
     */
    private void reqMarathonReadyInfo() {
        MarathonApiClient.getApi(getContext()).requestReadyInfo(user.getUid(), user.getAccessToken(), user.getLSeq(),
                marathonId, competitionId,
                new Callback<ResReadyInfo>() {
                    @Override
                    public void onResponse(Call<ResReadyInfo> call, Response<ResReadyInfo> response) {
                        if(response.isSuccessful()) {
                            ResReadyInfo resReadyInfo = response.body();

                            if(resReadyInfo.Result == 30000) {
                                // A value of 1 means on; any other value counts as off.
                                visitMode = resReadyInfo.getMarathonInfo().getVisitMode() == 1;
                                useWatch = resReadyInfo.getMarathonInfo().getUseWatch() == 1;
                                readyVideoUrl = resReadyInfo.getMarathonInfo().getReadyVideoUrl();

                                // The server host replaces AppConfig.marathonServerHost only when one is
                                // sent; an empty or missing value keeps the current setting.
                                if(!TextUtil.isNullOrEmpty(resReadyInfo.getMarathonInfo().getServerHost())) {
                                    AppConfig.marathonServerHost = resReadyInfo.getMarathonInfo().getServerHost();
                                }

                                // The form is filled before the region list is requested, so area
                                // is set by the time updateRegionView matches it.
                                bindMarathonInfo(resReadyInfo.getMarathonInfo(), resReadyInfo.getUserInfo());
                                setSettingMode(resReadyInfo.getMarathonInfo().getVisitMode(), resReadyInfo.getMarathonInfo().getUseWatch());

                                reqLocationList();

                                reqMarathonConfig();
                            } else if(resReadyInfo.Result == 50005) {
                                showRefreshErrorPopup();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResReadyInfo> call, Throwable t) {
                        showMarathonInfoErrorPopup(() -> reqMarathonReadyInfo());
                    }
                });
    }

    /**
     * Both requests start together, and their responses may arrive in either order; nothing here
     * waits for one before the other.
     */
    private void loadMarathonData() {
        reqMarathonReadyInfo();
        reqMarathonInfo();
    }

    /**
     * Updates only isMale and the radio and label colours; callers set genderSet and refresh the
     * button themselves.
     */
    private void setGender(boolean isMale) {
        this.isMale = isMale;

        if(isMale) {
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);

            maleLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
            femaleLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
        } else {
            maleRadio.setChecked(false);
            femaleRadio.setChecked(true);

            maleLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
            femaleLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
        }
    }

    /**
     * The confirm button runs retry, which asks for the failed info again. This can repeat as long
     * as the request keeps failing.
     */
    private void showMarathonInfoErrorPopup(Runnable retry) {
        // finishWithMain nulls popupManager, so no error popup appears once the screen is closing.
        if (popupManager != null) {
            popupManager.createDialog(1155, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);

                    retry.run();
                }
            }).show();
        }
    }

    /**
     * Offers a single confirm that closes the screen through finishWithMain.
     */
    private void showRefreshErrorPopup() {
        if (popupManager != null) {
            popupManager.createDialog(1098, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);

                    finishWithMain();
                }
            }).show();
        }
    }

    /**
     * Builds its own PopupManager instead of using the field. Confirm calls finishAllActivities,
     * finishes this activity and then opens the broadcast screen for the same marathonId.
     */
    private void showNonVisitDialog() {
        PopupManager popupManager = new PopupManager(getContext());
        popupManager.createDialog(1088,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);

                        mAppData.finishAllActivities();
                        finish();
                        goToBroadcast();
                    }
                }).show();
    }

    /**
     * Shows a notice with no button callback, so the screen itself is left as it is.
     */
    private void showAbusingNoticeDialog() {
        PopupManager popupManager = new PopupManager(getContext());
        popupManager.createDialog(1137).show();
    }

    /**
     * Grey text marks an unset height of zero or less. The text is formatted for the current unit,
     * and then the button is re-evaluated.
     */
    private void updateHeightView() {
        if(height > 0) {
            heightValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
        } else {
            heightValue.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
        }

        heightValue.setText(AppUtil.formatHeightFeetInches(isMetric, height));

        updateReadyButton();
    }

    /**
     * Stores the ready info, fills the title and distance, and pre-fills any profile values the
     * server already holds; a pre-filled gender or birth date becomes locked.
     */
    private void bindMarathonInfo(ResReadyInfo.MarathonInfo marathonInfo, ResReadyInfo.UserInfo userInfo) {
        this.marathonInfo = marathonInfo;

        setTitle(this.marathonInfo.getNameKO());

        // A whole-number distance such as 10.0 prints through %d as "10 km"; otherwise the double
        // prints in its own string form followed by " km".
        double distance = AppUtils.floorDecimal(this.marathonInfo.getDistance(), 4);
        if(distance == (long) distance) {
            distanceView.setText(String.format("%d km", (long) distance));
        } else {
            distanceView.setText(String.format("%s km", distance));
        }

        // -1 means the server has no gender. Any other value counts, and both gender click
        // listeners are removed so a stored gender cannot be changed; values other than 1 are
        // treated as female.
        if(userInfo.getGender() != -1) {
            genderSet = true;

            if (userInfo.getGender() == 1) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }

            setGender(userInfo.getGender() == 1);

            femaleLayout.setOnClickListener(null);
            maleLayout.setOnClickListener(null);
        }

        // A stored birth date locks the age field. If parsing fails, birthSet still becomes true
        // and birthCalendar keeps its previous value, the default set in initAgeViews.
        if(!TextUtil.isNullOrEmpty(userInfo.getBirth())) {
            ageSelectable.setVisibility(View.INVISIBLE);

            birthSet = true;

            try {
                birthCalendar.setTime(birthFormat.parse(userInfo.getBirth()));
            } catch (ParseException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }

            ageValue.setTextColor(getContext().getResources().getColor(R.color.color_00));
            ageValue.setText(dotFormat.format(birthCalendar.getTime()));

            ageLayout.setEnabled(false);
        }

        // Only a positive height is taken; zero or a negative value leaves the field for the user
        // to pick.
        if(userInfo.getHeight() > 0) {
            height = (float) userInfo.getHeight();
            heightValue.setTextColor(getContext().getResources().getColor(R.color.color_00));
            updateHeightView();
        }

        // Kept for updateRegionView, which runs after reqLocationList returns.
        area = userInfo.getArea();
    }

    /**
     * Final and package-private so that BirthPickCallback can call it. The ready state shows both
     * as clickability and as background colour.
     */
    final void updateReadyButton() {
        if(isReadyEnabled()) {
            readyButton.setClickable(true);
            readyButton.setBackgroundColor(getContext().getResources().getColor(R.color.color_7460d9));
        } else {
            readyButton.setClickable(false);
            readyButton.setBackgroundColor(getContext().getResources().getColor(R.color.color_c7c2e0));
        }
    }

    /**
     * Visit mode takes priority: with visitMode 1 the cheer-up setting is used whatever useWatch
     * is. Otherwise useWatch 1 picks the band setting, and anything else picks the outdoor
     * setting.
     */
    private void setSettingMode(int visitMode, int useWatch) {
        if(visitMode == 1) {
            settingItemView.setMode(RaceEnum.ReadySettingItemType.CHEER_UP);
        } else if(useWatch == 1) {
            settingItemView.setMode(RaceEnum.ReadySettingItemType.MI_BAND);
        } else {
            settingItemView.setMode(RaceEnum.ReadySettingItemType.OUTDOOR);
        }
    }

    /**
     * All five inputs are required: a gender chosen, a birth date set, a non-zero height, a region
     * index and the agreement box checked.
     */
    private boolean isReadyEnabled() {
        if(!genderSet) {
            return false;
        }

        if(!birthSet) {
            return false;
        }

        if(height == 0) {
            return false;
        }

        if(selectedRegion == -1) {
            return false;
        }

        if(!agreed) {
            return false;
        }

        return true;
    }

    // Averages the clock offset to the server over up to five pings, using the midpoint of send and receive time.
    private void processPingResult(boolean isSuccessful, long sendTime, long serverTime) {
        if (isSuccessful) {
            final long RECEIVE_TIME = mAppData.getElapsedTime();

            // Example: sent at 1000 and received at 1200 gives a midpoint of 1100; with a server
            // time of 1050 the offset is 50. The average uses integer division, so a sum of 101
            // over 2 pings gives 50.
            long roundTripTime = (RECEIVE_TIME + sendTime) / 2;
            long offset = roundTripTime - serverTime;

            offsetSum += offset;
            pingCount++;
         
            timeOffset = offsetSum / pingCount;

            // Each success below five schedules the next ping, and loading waits until the chain
            // ends.
            if (pingCount < 5) {
                this.pingServer();
            }
        }
        
        // The chain ends at the fifth success or at any failure. After a failure the average of
        // earlier successes is saved; if the first ping fails, timeOffset is still the value read
        // in setData and is saved back unchanged.
        if (pingCount >= 5 || !isSuccessful) {
            Logger.log("### offset : " + timeOffset + "/ offsetSum : " + offsetSum + "/ pingCount : " + pingCount);
            
            pm.putInt("app_pref", getString(R.string.app_marathon_time_offset), timeOffset);

            // Marathon data loads only after pinging ends, so the stored offset is already in
            // place.
            loadMarathonData();
        }
    }

    /**
     * Takes the first region name equal to area. If area is empty or not in the list,
     * selectedRegion keeps its current value.
     */
    private void updateRegionView() {
        if(!TextUtil.isNullOrEmpty(area)) {
            for(int i = 0; i < regionNames.length; i++) {
                if(regionNames[i].equals(area)) {
                    selectedRegion = i;
                    break;
                }
            }
        }

        if(selectedRegion != -1) {
            regionValue.setTextColor(getContext().getResources().getColor(R.color.color_00));
            regionValue.setText(regionNames[selectedRegion]);
        }
    }

    /**
     * Creates birthCalendar before any server data, so both the picker and a failed parse have a
     * default date. Calendar months are zero-based, so month 8 is the ninth month.
     */
    private void initAgeViews() {
        ageValue = findViewById(R.id.tvAgeValue);
        ageLayout = findViewById(R.id.flAge);

        birthCalendar = Calendar.getInstance();
        birthCalendar.set(1988, 8, 17);

        ageLayout.setOnClickListener(view -> {onBirthClick(view);});
    }

    private void initGenderViews() {
        maleLabel = findViewById(R.id.tvGenderMale);
        femaleLabel = findViewById(R.id.tvGenderFemale);

        maleRadio = findViewById(R.id.rbGenderMale);
        femaleRadio = findViewById(R.id.rbGenderFemale);

        maleLayout = findViewById(R.id.flGenderMale);
        femaleLayout = findViewById(R.id.flGenderFemale);

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the option that is already checked does nothing, so the first tap on
                // the other side is what sets genderSet.
                if(maleRadio.isChecked()) {
                    return;
                }

                genderSet = true;
                setGender(true);
                updateReadyButton();
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(femaleRadio.isChecked()) {
                    return;
                }

                genderSet = true;
                setGender(false);
                updateReadyButton();
            }
        });
    }

    private void initHeightViews() {
        // ageSelectable is looked up here; bindMarathonInfo hides it when the birth date is
        // locked.
        ageSelectable = findViewById(R.id.ivAgeSelectable);
        heightValue = findViewById(R.id.tvHeight);
        heightLayout = findViewById(R.id.flHeight);

        heightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current height is first converted to picker units. The metric picker
                // receives only the first element, and the imperial picker receives both.
                int[] feetInches = AppUtil.heightToFeetInches(isMetric, height);

                if (isMetric) {
                    popupManager.showBodyHeightMetric(feetInches[0], new PaceSelectListener() {
                        @Override
                        public void onSelected(int cm, int temp) {
                            height = cm;
                            heightValue.setTextColor(getContext().getResources().getColor(R.color.color_00));
                            updateHeightView();
                        }
                    });
                } else {
                    popupManager.showBodyHeightYard(feetInches[0], feetInches[1], new PaceSelectListener() {
                        @Override
                        public void onSelected(int feet, int inch) {
                            // An imperial pick is converted with feetInchesToCm before it is
                            // stored, while a metric pick is stored as given.
                            height = AppUtil.feetInchesToCm(feet, inch);

                            heightValue.setTextColor(getContext().getResources().getColor(R.color.color_00));
                            updateHeightView();
                        }
                    });
                }
            }
        });
    }

    private void initDistanceViews() {
        distanceView = findViewById(R.id.tvMarathonDistance);
    }

    /**
     * Taps do nothing while the button is unclickable. A tap before the marathon info has arrived
     * retries reqMarathonInfo instead of submitting.
     */
    private void initReadyButton() {
        readyButton = findViewById(R.id.btReady);

        readyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(marathonInfoResponse == null) {
                    showMarathonInfoErrorPopup(() -> reqMarathonInfo());
                    return;
                }

                submitReady();
            }
        });

        // The button starts unclickable because every form flag is still unset.
        updateReadyButton();
    }

    /**
     * Refreshed here and again in onResume; its click listener does nothing.
     */
    private void initSettingItemView() {
        settingItemView = findViewById(R.id.planReadySettingItemView);
        settingItemView.refresh();

        settingItemView.setClickListener(new ItemClickListener<Integer>() {
            @Override
            public void onClick(Integer object) {

            }
        });
    }

    private void initRegionViews() {
        regionValue = findViewById(R.id.tvRegionValue);
        regionLayout = findViewById(R.id.flRegion);

        // Opens a single-choice list over regionNames with the current index preselected; picking
        // the same entry again returns early.
        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupManager.showSingleChoice(AppUtilKt.getLocalizedText(context, 5513), regionNames,
                        selectedRegion, new AdCallback() {
                    @Override
                    public void onConveyData(Object obj) {
                        int which = (int)obj;

                        if(selectedRegion == which) {
                            return;
                        }

                        selectedRegion = (int)obj;
                        regionValue.setTextColor(getContext().getResources().getColor(R.color.color_00));
                        regionValue.setText(regionNames[selectedRegion]);
                        updateReadyButton();
                    }
                });
            }
        });
    }

    private void initAgreeViews() {
        agreeCheckBox = findViewById(R.id.cbAgree);
        // The checkbox state is copied into agreed on every change, so unchecking it disables the
        // button again.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                agreed = b;
                updateReadyButton();
            }
        });

        termsView = findViewById(R.id.tvTerms);
        termsView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTerms();
            }
        });

        noticeView = findViewById(R.id.tvNotice);
        noticeView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNotice();
            }
        });
    }

    /**
     * On code 30000 it caches the marathon info as JSON and saves its distance as the goal
     * distance; any other code, or a transport failure, offers a retry. It is the only place that
     * hides the waiting dialog opened in onCreate.
     */
    private void reqMarathonInfo() {
        MarathonApiClient.getApi(getContext()).requestMarathonInfo(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonId, competitionId, new Callback<ResMarathonInfo>() {
            @Override
            public void onResponse(Call<ResMarathonInfo> call, Response<ResMarathonInfo> response) {
                if (response.isSuccessful()) {
                    // Stored before the code check, so marathonInfoResponse is non-null after any
                    // successful HTTP response, whatever its code.
                    marathonInfoResponse = response.body();

                    if (marathonInfoResponse.Result == 30000) {
                        String marathonInfo = AppUtilKt.createGson().toJson(marathonInfoResponse);
                        pm.putString("app_pref", getString(R.string.app_marathon_info), marathonInfo);

                        pm.putFloat("user_pref", getString(R.string.user_select_goaldistance), marathonInfoResponse.getMarathonInfo().getDistance());
                    } else {
                        showMarathonInfoErrorPopup(() -> reqMarathonInfo());
                    }
                }

                AppUtil.hideWaitingDialog();
            }

            @Override
            public void onFailure(Call<ResMarathonInfo> call, Throwable t) {
                showMarathonInfoErrorPopup(() -> reqMarathonInfo());

                AppUtil.hideWaitingDialog();
            }
        });
    }

    /**
     * Sent on result 50003. On code 30000 it resends readiness through submitReady, on any other
     * code it shows the closing dialog, and a transport failure does nothing.
     */
    private void reqReadyCancel() {
        MarathonApiClient.getApi(getContext()).requestMarathonInfoFinal(user.getUid(), user.getAccessToken(), user.getLSeq(), marathonId, competitionId, new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();

                    if(apiResponse.Result == 30000) {
                        submitReady();
                    } else {
                        showAPIResponseFailInfo();
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    private void onBirthClick(View view) {
        // BirthPickCallback writes the picked date straight back into this activity's fields.
        popupManager.showBirth(birthCalendar, new BirthPickCallback(this));
    }

    private void showAPIResponseFailInfo() {
        if (popupManager != null) {
            popupManager.createDialog(76, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);

                    finishWithMain();
                }
            }).show();
        }
    }

    private void goToBroadcast() {
        Intent intent = new Intent(getActivity(), MarathonBroadcastActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        startActivity(intent);
    }

    /**
     * Returns while either id is still the -1 default. Otherwise it saves the outdoor exercise
     * type, location use, visit mode and course selection, passes the ids, watch flag and video
     * URL as extras, then calls finishAllActivities and finishes this activity.
     */
    private void startMarathonRunning() {
        if(marathonId == -1 || competitionId == -1) {
            return;
        }

        pm.putInt("setting_pref", getString(R.string.setting_exercise_type), RunEnum.ExerciseType.OUTDOOR.getValue());
        pm.putBoolean("setting_pref", getString(R.string.setting_location_use), true);

        pm.putBoolean("app_pref", getString(R.string.app_marathon_visit_mode), visitMode);

        courseData.setCourseId(competitionId);
        pm.putInt("user_pref", getString(R.string.user_select_course), competitionId);

        Intent intent = new Intent(MarathonReadyActivity.this, MarathonRunningActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        intent.putExtra("extra_use_watch", useWatch);
        intent.putExtra("extra_youtube_url", readyVideoUrl);
        startActivity(intent);

        mAppData.finishAllActivities();
        finish();
    }

    /**
     * When the screen was opened for a restore, MainActivity is started before finishing. Nulling
     * popupManager makes the null checks in the popup methods skip dialogs from responses that
     * arrive later.
     */
    private void finishWithMain() {
        if(isRestore) {
            Intent intent = new Intent(MarathonReadyActivity.this, MainActivity.class);
            startActivity(intent);
        }

        popupManager = null;

        finish();
    }

    /**
     * Appends the rule path from the ready info to a fixed host and shows it in a web view whose
     * button only dismisses it; nothing happens before the ready info arrives.
     */
    private void showNotice() {
        if(marathonInfo != null) {
            String url = "https://race-server.example:4010" + marathonInfo.getFailRuleUrl();

            popupManager.showWebView("", url,
                    AppUtilKt.getLocalizedText(this, 1), new ItemClickListener<Dialog>() {
                        @Override
                        public void onClick(Dialog object) {
                            object.dismiss();
                        }
                    });
        }
    }

    /**
     * Works like showNotice, but with the terms path.
     */
    private void showTerms() {
        if(marathonInfo != null) {
            String url = "https://race-server.example:4010" + marathonInfo.getTermsUrl();

            popupManager.showWebView("", url,
                    AppUtilKt.getLocalizedText(this, 1), new ItemClickListener<Dialog>() {
                        @Override
                        public void onClick(Dialog object) {
                            object.dismiss();
                        }
                    });
        }
    }

    /**
     * Fills regionNames, then matches the stored area and re-evaluates the button; a failure
     * leaves the region list unset.
     */
    private void reqLocationList() {
        MarathonApiClient.getApi(getContext()).requestLocationList(new Callback<ResLocationList>() {
            @Override
            public void onResponse(Call<ResLocationList> call, Response<ResLocationList> response) {
                if(response.isSuccessful()) {
                    ResLocationList locationList = response.body();

                    if(locationList.Result == 30000) {
                        regionNames = locationList.getLocationStringArray();
                        updateRegionView();
                        updateReadyButton();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResLocationList> call, Throwable t) {

            }
        });
    }

    /**
     * Updates isWatchForce, which setData defaults to true, and stores the abusing-check value as
     * JSON; a failure keeps both as they were.
     */
    private void reqMarathonConfig() {
        MarathonApiClient.getApi(getContext()).requestMarathonConfig(new Callback<ResMarathonConfig>() {
            @Override
            public void onResponse(Call<ResMarathonConfig> call, Response<ResMarathonConfig> response) {
                if(response.isSuccessful()) {
                    ResMarathonConfig marathonConfig = response.body();

                    isWatchForce = marathonConfig.isWatchForce();

                    pm.putString("app_pref", getString(R.string.app_marathon_abusing),
                            AppUtilKt.createGson().toJson(marathonConfig.getAbusingCheckValue()));
                }
            }

            @Override
            public void onFailure(Call<ResMarathonConfig> call, Throwable t) {

            }
        });
    }

    /**
     * Back uses the same exit path as the home button and the closing dialogs.
     */
    @Override
    public void onBackPressedCallback() {
        finishWithMain();
    }

    /**
     * Shows the waiting dialog and wires every view; the dialog is hidden only when
     * reqMarathonInfo answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setBackButton(true);

        AppUtil.showWaitingDialog(getContext());

        initDistanceViews();
        initSettingItemView();
        initGenderViews();
        initAgeViews();
        initHeightViews();
        initRegionViews();
        initAgreeViews();
        initReadyButton();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The single-click wrapper guards against repeated taps. Home leaves through
        // finishWithMain, and guide shows the marathon guide for the current visit and watch
        // flags.
        return menuSingleClickListener.onSingleClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finishWithMain();
            } else if (itemId == R.id.guide) {
                GuideDialogs.showMarathonGuide(getContext(), popupManager, visitMode, useWatch);
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the setting item view each time the screen resumes.
        if (settingItemView != null) {
            settingItemView.refresh();
        }
    }

    /**
     * Reads the ids and the restore flag from the intent, and stores plan 42 and the competition
     * as the selected plan and course.
     */
    @Override
    protected void setData() {
        Intent intent = getIntent();

        if(intent == null) {
            finish();
            return;
        }

        marathonId = intent.getIntExtra("extra_marathon_id", -1);
        competitionId = intent.getIntExtra("extra_competition_id", -1);
        isRestore = intent.getBooleanExtra("extra_is_restore", false);

        courseData.setPlanId(42);
        pm.putInt("user_pref", getString(R.string.user_select_plan), 42);

        courseData.setCourseId(competitionId);
        pm.putInt("user_pref", getString(R.string.user_select_course), competitionId);

        // Loaded so it serves as the saved offset if the first ping fails.
        timeOffset = pm.getInt("app_pref", getString(R.string.app_marathon_time_offset), 0);

        String bodyUnit = pm.getString("setting_pref", getString(R.string.setting_body_unit), "0");

        // Any body unit other than "0" selects feet and inches.
        isMetric = bodyUnit.equals("0");
        isWatchForce = true;

        // Starts the ping chain that ends in loadMarathonData.
        pingServer();
    }

    @Override
    protected int setLayout() {
        return R.layout.ready_marathon_act;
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
