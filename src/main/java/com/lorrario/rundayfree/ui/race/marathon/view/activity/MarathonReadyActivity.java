/*
 * Runs a race ready screen where the user confirms gender, birth date, height and region and
 * accepts the terms before being registered for a marathon competition and sent to the running
 * screen. setData reads the marathon and competition ids from the Intent and starts a chain of up
 * to five server-time pings. When the chain ends, the averaged offset is saved and the ready info,
 * marathon info, region list and race config are requested, and their responses fill the form.
 * Each user edit sets one of the flags genderSet, birthSet, height, regionIndex or agreed and
 * re-runs updateReadyButton, so the button turns clickable only when all five are filled. Tapping
 * it calls requestReady, whose result code decides between starting the run, cancelling and
 * retrying, or showing a dialog.
 */
package com.lorrario.rundayfree.ui.race.marathon.view.activity;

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
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.network.BaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonApiClient;
import com.lorrario.rundayfree.network.retrofit.marathon.MarathonBaseResponse;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResMarathonConfig;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResMarathonInfo;
import com.lorrario.rundayfree.network.retrofit.marathon.model.response.ResReadyInfo;
import com.lorrario.rundayfree.network.retrofit.runday.model.response.crew.ResLocationList;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.home.view.activity.MainAct;
import com.lorrario.rundayfree.ui.plan.component.PlanReadySettingItemListView;
import com.lorrario.rundayfree.ui.plan.model.RunEnum$ExerciseType;
import com.lorrario.rundayfree.ui.plan.view.run.activity.MarathonRunningActivity;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum$ReadySettingItemType;
import com.lorrario.rundayfree.util.LogUtil;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.JsonUtil;
import com.lorrario.rundayfree.util.StringUtil;
import com.lorrario.rundayfree.util.TimeUtil;

import fh.b_2;
import fh.d_2;
import fh.u_2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import callback.DataCallback;
import callback.ItemClickListener;
import callback.NumberSelectCallback;
import config.LanguageUtil;
import guide.GuideHelper;

/**
 * 마라톤대회 레디
 */
public class MarathonReadyActivity extends BaseActivity {

    /**
     * Set from the Intent in setData; when true, goBack opens MainAct before finishing so the user
     * is not left without a screen.
     */
    private boolean isRestore = false;
    /**
     * Filled only by requestRegionList's response; it stays null until then, and matchRegion, the
     * region picker and requestReady index into it.
     */
    private String[] regionNames;
    private int regionIndex = -1;       // -1 : 미선택 상태
    /**
     * Used both to format the birth date sent in requestReady and to parse the birth string the
     * server returns in applyReadyInfo, so it must match the server's date format.
     */
    private SimpleDateFormat birthFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Format used only for showing the birth date in ageText.
     */
    private SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy.MM.dd");

    private int timeOffset;         // 서버 시간과의 시간 차이(ms, 양수면 기기 시간이 서버보다 빠름)
    private int offsetSum = 0;      // 시간 오프셋 합계
    private int pingCount = 0;      // 처리된 핑-퐁 횟수

    private TextView distanceText;
    private PlanReadySettingItemListView settingList;
    private TextView maleText;
    private TextView femaleText;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private FrameLayout ageLayout;
    private FrameLayout maleLayout;
    private FrameLayout femaleLayout;
    private TextView ageText;
    private ImageView ageArrow;
    private TextView heightText;
    private FrameLayout heightLayout;
    private TextView regionText;
    private FrameLayout regionLayout;
    private CheckBox agreeCheck;
    private TextView termsText;
    private TextView noticeText;
    private Button readyButton;

    private ResMarathonInfo marathonResponse;   // 준비하기 전에 로드되어 있어야 함.
    /**
     * Set to true in setData and overwritten by fetchMarathonConfig; none of the shown methods
     * reads it.
     */
    private boolean watchForce;  // 워치 착용 필수 여부

    /**
     * Read once in setData from the body unit setting, where the string "0" gives true; it picks
     * which height picker the height row opens.
     */
    private boolean metricUnit; //  true == 미터법, false == 야드법

    // API 로 User 가 입력한 값들
    private boolean genderSet;
    private boolean maleChecked;
    private boolean birthSet;
    /**
     * Created in initAgeView with a fixed default date so the birth picker has a starting value;
     * birthSet, not this value, records whether the user chose a date.
     */
    private Calendar birthCalendar;
    /**
     * Zero means no height entered, which keeps the ready button disabled.
     */
    private float height;
    private boolean agreed;

    // 모드 선택
    private boolean visitMode;     // 응원 모드 여부
    /**
     * Sent to MarathonRunningActivity as extra_use_watch and passed to the guide menu.
     */
    private boolean useWatch;                // 미 밴드 사용 상태 여부
    private String readyVideoUrl;    // 준비 영상(유튜브) URL
    /**
     * Region name from the server's user info; matchRegion compares it against regionNames to
     * preselect an index.
     */
    private String area;

    /**
     * Kept by applyReadyInfo; the terms and notice links read their URL paths from it and do
     * nothing while it is null.
     */
    private ResReadyInfo.MarathonInfo marathonInfo;
    /**
     * Both ids default to -1 when the Intent lacks them, and startRunning refuses to start while
     * either is still -1.
     */
    private int marathonId;
    private int competitionId;

    /**
     * 서버 시간과의 오프셋을 구하기 위해 서버 시간을 요청한다.
     */
    private void pingServerTime(){

        // Taken before the request is sent, so the round trip can be split in half once the reply
        // arrives.
        final long startTime = mAppData.getCurrentTime();

        MarathonApiClient.getInstance(getContext()).requestServerTime(
                new d_2<MarathonBaseResponse>() {

            @Override
            public void a(b_2<MarathonBaseResponse> apiCall, Throwable throwable) {
                // A failed ping ends the chain: handlePingResult saves whatever offset it has and
                // moves on to loading the race data.
                handlePingResult(false, 0, 0);
            }

            @Override
            public void b(b_2<MarathonBaseResponse> apiCall, u_2<MarathonBaseResponse> apiResponse) {
                if (apiResponse.e()) {
                    MarathonBaseResponse response = apiResponse.a();
                    // Passes the send time and the server's check time so handlePingResult can
                    // work out the offset.
                    handlePingResult(true, startTime, response.getCheckTime().getTime()); // 핑퐁 계산을 진행 한다.
                } else {
                    handlePingResult(false, 0, 0);
                }
            }
        });
    }

    private void requestReady(){

        // Blocks repeat taps while the request is in flight; the Throwable branch calls
        // updateReadyButton to make it clickable again.
        readyButton.setClickable(false);

        // 성별 값을 API 규격(남:1, 여:2)에 맞게 대입
        final int gender = maleChecked ? 1 : 2;

        // 응원 설정  값을 API 규격에 맞게 변수에 대입
        final int useCheer = (settingList.getCheerUpAlarmType() !=2) ? settingList.getCheerUpAlarmType()+1 : 0;

        // 서버에서 원하는 형식으로 생년월일을 변환
        final String birth = birthFormat.format(birthCalendar.getTime());

        MarathonApiClient.getInstance(getContext()).requestReady(
                user.getUid(),
                user.getAccessToken(),
                user.getLSeq(),
                marathonId,
                competitionId,
                gender,
                birth,
                height,
                regionNames[regionIndex],
                useCheer,
                new d_2<MarathonBaseResponse>() {

                    @Override
                    public void a(b_2<MarathonBaseResponse> apiCall, Throwable throwable) {
                        updateReadyButton();
                    }

                    @Override
                    public void b(b_2<MarathonBaseResponse> http, u_2<MarathonBaseResponse> response) {

                        if (response.e()) {
                            final MarathonBaseResponse baseResponse = response.a();

                            // 서버로 부터 받은 기존 참가 정보를 업데이트 해서 저장
                            marathonResponse.getProfileInfo().setGender(gender);
                            pm.putString(
                                    "app_pref",
                                    getString(R.string.app_marathon_info),
                                    JsonUtil.getInstance().toJson(marathonResponse));

                            // 준비 성공 시 러닝 화면으로 이동
                            if (LanguageUtil.isDebugMode()||  baseResponse.Result == 30000) {
                                startRunning();
                            }
                            else {
                                switch (baseResponse.Result) {
                                    case 50003:
                                        // Result 50003 triggers a cancel request, and a successful
                                        // cancel calls requestReady again.
                                        reqReadyCancel();
                                        break;
                                    case 50014:
                                        // For result 50014, visit mode offers the broadcast screen
                                        // and any other mode only shows an info dialog.
                                        if (visitMode) {
                                            showBroadcastDialog();
                                        }
                                        else {
                                            showCancelDialog();
                                        }
                                        break;
                                    default:
                                        // Any other result code shows a dialog whose confirm
                                        // button leaves the screen via goBack.
                                        showAPIResponseFailInfo();
                                }


                            }
                        }
                    }

                });
    }

    /**
     * 서버 시간과의 오프셋을 5회에 걸쳐 구해 평균을 낸다.
     */
    private void handlePingResult(boolean isServerTimeSuccess, long requestTime, long responseTime){

        if (isServerTimeSuccess) {
            // 요청 시각과 응답 수신 시각의 중간을 서버가 응답을 만든 시각으로 보고 서버 시간과의 차이를 구한다
            final long timedTime = (mAppData.getCurrentTime() + requestTime) / 2 - responseTime;
            offsetSum += timedTime;
            pingCount++;
            // Integer division truncates the running mean; sums of 7 over 2 pings give 3.
            timeOffset = offsetSum/pingCount;
            if (pingCount < 5) { // 총 5회의 핑-퐁 계산을 진행하고
                pingServerTime();
            }
        }

        // Reached once, either on the fifth success or on the first failure; after a failure
        // before any success, timeOffset keeps the value loaded from preferences in setData.
        if (pingCount >= 5 || !isServerTimeSuccess) { // 총 5회의 핑-퐁 이 완료되면
            LogUtil.debug("### offset : "+timeOffset+"/ offsetSum : "+offsetSum +"/ pingCount : "+pingCount);
            // Stores the offset under the time-offset preference key, which setData reads back on
            // the next launch.
            pm.putInt("app_pref", getString(R.string.app_marathon_time_offset), timeOffset);
            // Race data is loaded only after the offset is settled.
            reloadInfoAll();
        }
    }

    /**
     * Loads the race and user details that fill the form; a failure of the call itself offers a
     * retry dialog that repeats this request.
     */
    private void requestReadyInfo(){

        MarathonApiClient.getInstance(getContext()).requestReadyInfo(
            user.getUid(),
            user.getAccessToken(),
            user.getLSeq(),
            marathonId,
            competitionId,
            new d_2<ResReadyInfo>() {

                @Override
                public void a(b_2<ResReadyInfo> apiCall, Throwable throwable) {
                    if (popupManager != null) {
                        popupManager.createDialog(1155, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(AlertDialog dialog) {
                                super.onPositive(dialog);
                                // Retries only this request, not the whole chain started by
                                // reloadInfoAll.
                                requestReadyInfo();
                            }
                        }).show();
                    }
                }

                @Override
                public void b(
                        b_2<ResReadyInfo> apiCall, u_2<ResReadyInfo> apiResponse) {

                if (apiResponse.e()) {

                    final ResReadyInfo response = apiResponse.a();

                    // Only 30000 and 50005 are handled; any other result leaves the form as it is.
                    switch (response.Result) {

                        case 30000:
                            visitMode = (response.getMarathonInfo().getVisitMode() == 1);
                            useWatch = (response.getMarathonInfo().getUseWatch() == 1);
                            readyVideoUrl = response.getMarathonInfo().getReadyVideoUrl();
                            if(!StringUtil.isEmpty(response.getMarathonInfo().getServerHost())){
                                // Replaces the shared marathon server host only when the response
                                // gives a non-empty one.
                                LanguageUtil.marathonServerHost = response.getMarathonInfo().getServerHost();
                            }

                            // 대회정보와 대회요강, 선수정보를 적용
                            applyReadyInfo(response.getMarathonInfo(), response.getUserInfo());
                            // Uses the same visit and watch flags just stored to choose the
                            // setting list mode.
                            setSettingMode(response.getMarathonInfo().getVisitMode(), response.getMarathonInfo().getUseWatch());

                            // 정보 적용 후 지역명을 요청 
                            requestRegionList();
                            fetchMarathonConfig();

                            break;
                        case 50005:
                            // Result 50005 shows a dialog that closes the screen through goBack.
                            showUpdateDialog();
                            break;
                    }
                }
                }
        });
    }

    /**
     * Sends two requests that run independently: the ready info fills the form, and the marathon
     * info is needed before the ready button can go on to requestReady.
     */
    private void reloadInfoAll(){
        requestReadyInfo();
        reqMarathonInfo();
    }

    /**
     * Only updates the radios, label colours and maleChecked; callers set genderSet and refresh
     * the ready button themselves.
     */
    private void setGender2(boolean isSelectMale) {

        maleChecked = isSelectMale;

        if (isSelectMale) {
            // 남
            maleRadio.setChecked(true);
            femaleRadio.setChecked(false);
            maleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));
            femaleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));

        } else {
            // 여
            maleRadio.setChecked(false);
            femaleRadio.setChecked(true);
            maleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
            femaleText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7460d9));

        }
    }

    /**
     * Retries only the marathon info request; it is skipped once goBack has cleared popupManager.
     */
    private void showReloadDialog() {
        if (popupManager != null) {
            popupManager.createDialog(1155, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    reqMarathonInfo();
                }
            }).show();
        }
    }

    /**
     * Its confirm button leaves the screen through goBack.
     */
    private void showUpdateDialog() {
        if (popupManager != null) {
            popupManager.createDialog(1098, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    goBack();
                }
            }).show();
        }
    }
    /**
     * Builds its own PopupManager, so it shows even when the screen's popupManager is null.
     */
    private void showBroadcastDialog() {

        new PopupManager(getContext())
                .createDialog(1088, new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);

                        // 대회 중계 버튼 클릭시 모든 페이지 닫히고 대회 중계 페이지로 이동
                        mAppData.clearActivityStack();
                        finish();

                        startBroadcastActivity();
                    }
                })
                .show();
    }

    private void showCancelDialog() {
        new PopupManager(getContext()).createDialog(1137)
                .show();
    }



    /**
     * Grey text means no height yet, black means a value is set; it also refreshes the ready
     * button because height is one of its conditions.
     */
    private void updateHeightView() {

        if (height > 0) {
            heightText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_00));
        } else {
            heightText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ccc7e4));
        }

        heightText.setText(TimeUtil.getHeightText(true, height));
        updateReadyButton();
    }

    /**
     * API 서버를 통한 대회 정보를 적용
     */
    private void applyReadyInfo(ResReadyInfo.MarathonInfo marathonInfo, ResReadyInfo.UserInfo userInfo) {

        this.marathonInfo = marathonInfo;

        // 대회명 적용
        setTitle(marathonInfo.getNameKO());

        // 코스 거리 적용
        final double distance = CommonUtil.round(this.marathonInfo.getDistance(), 4);
        long temp;

        if (distance == (temp = (long)distance)) {
            distanceText.setText(String.format("%d km", temp));
        }
        else {
            distanceText.setText(String.format("%s km", distance));
        }

        // A gender of -1 means the server has none; any other value is treated as male only when
        // it is 1.
        if (userInfo.getGender() != -1) {
            genderSet = true;
            if (userInfo.getGender() == 1) {
                maleRadio.setChecked(true);
            } else {
                femaleRadio.setChecked(true);
            }
            setGender2(userInfo.getGender() == 1);

            // 이미 성별 값이 저장되어 있으면 두 버튼 포함 아무런 이벤트가 일어나지 않도록 리스너를 null  대입하여 막기
            femaleLayout.setOnClickListener(null);
            maleLayout.setOnClickListener(null);
        }

        // A stored birth date locks the age row: the arrow is hidden and the row is disabled.
        if (!StringUtil.isEmpty(userInfo.getBirth())) {
            ageArrow.setVisibility(View.INVISIBLE);
            birthSet = true;
            try {
                birthCalendar.setTime(birthFormat.parse(userInfo.getBirth()));
            } catch (ParseException e) {
                // If parsing fails, birthSet stays true and birthCalendar keeps its previous date,
                // which is then shown.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            ageText.setTextColor(getContext().getResources().getColor(R.color.color_00));
            ageText.setText(displayFormat.format(birthCalendar.getTime()));
            ageLayout.setEnabled(false);
        }

        // Height from the server is used only when positive; zero or less leaves the user to pick
        // one.
        if (userInfo.getHeight() > 0) {
            height = (float) userInfo.getHeight();
            heightText.setTextColor(getContext().getResources().getColor(R.color.color_00));
            updateHeightView();
        }

        area = userInfo.getArea();
    }

    private void updateReadyButton() {
        // Besides the colour, the clickable flag is what actually blocks requestReady.
        if (isReadyEnabled()) {
            readyButton.setClickable(true);
            readyButton.setBackgroundColor(getContext().getResources().getColor(R.color.color_7460d9));
        } else {
            readyButton.setClickable(false);
            readyButton.setBackgroundColor(getContext().getResources().getColor(R.color.color_c7c2e0));
        }
    }

    /**
     * Visit mode wins over the watch flag: 1 gives CHEER_UP, otherwise the watch flag picks
     * MI_BAND or OUTDOOR.
     */
    private void setSettingMode(int visitMode, int useWatch) {
        if(visitMode == 1) {
            // 응원 모드
            settingList.setMode(RaceEnum$ReadySettingItemType.CHEER_UP);
        }
        else {
            // 비응원 모드
            if (useWatch == 1) {
                settingList.setMode(RaceEnum$ReadySettingItemType.MI_BAND);
            }
            else {
                settingList.setMode(RaceEnum$ReadySettingItemType.OUTDOOR);
            }
        }
    }

    /**
     * All five conditions must hold, checked in order: gender chosen, birth date chosen, height
     * non-zero, region chosen and terms accepted.
     */
    private boolean isReadyEnabled() {
        if (!genderSet) {
            return false;
        }

        if (!birthSet) {
            return false;
        }

        if (height == 0) {
            return false;
        }

        if (regionIndex == -1) {
            return false;
        }

        if (!agreed) {
            return false;
        }

        return true;
    }

    /**
     * Keeps the first exact match of the server's area; with no match or an empty area,
     * regionIndex keeps its value and the label is left unchanged.
     */
    private void matchRegion() {
        if (!StringUtil.isEmpty(area)) {
            for (int i = 0; i < regionNames.length; i++) {
                if (regionNames[i].equals(area)) {
                    regionIndex = i;
                    break;
                }
            }
        }

        if (regionIndex != -1) {
            regionText.setTextColor(getContext().getResources().getColor(R.color.color_00));
            regionText.setText(regionNames[regionIndex]);
        }
    }

    private void initAgeView() {
        ageText = findViewById(R.id.tvAgeValue);
        ageLayout = findViewById(R.id.flAge);
        birthCalendar = Calendar.getInstance();
        birthCalendar.set(1988, Calendar.SEPTEMBER, 17);
        // The picker starts from birthCalendar; applyReadyInfo disables this row when the server
        // already has a birth date.
        ageLayout.setOnClickListener(view -> showBirthPicker(view));
    }

    private void initGenderView() {
        maleText = findViewById(R.id.tvGenderMale);
        femaleText = findViewById(R.id.tvGenderFemale);
        maleRadio = findViewById(R.id.rbGenderMale);
        femaleRadio = findViewById(R.id.rbGenderFemale);

        maleLayout = findViewById(R.id.flGenderMale);
        femaleLayout = findViewById(R.id.flGenderFemale);

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the gender that is already checked does nothing, so genderSet is set
                // only by a real choice.
                if (maleRadio.isChecked()) {
                    return;
                }

                genderSet = true;
                setGender2(true);
                updateReadyButton();
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (femaleRadio.isChecked()) {
                    return;
                }

                genderSet = true;
                setGender2(false);
                updateReadyButton();
            }
        });
    }

    private void initHeightView() {

        // The age arrow is looked up here rather than in initAgeView; applyReadyInfo needs it set
        // before it hides it.
        ageArrow = findViewById(R.id.ivAgeSelectable);
        heightText = findViewById(R.id.tvHeight);
        heightLayout = findViewById(R.id.flHeight);

        heightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Splits the current height into picker fields; the metric picker uses only the
                // first one and the yard picker uses both.
                int[] bodyValues = TimeUtil.splitHeight(metricUnit, height);

                if (metricUnit) {
                    popupManager.showBodyHeightMetric(bodyValues[0], new NumberSelectCallback() {

                        @Override
                        public void onNumberSelected(int first, int second) {
                            // Metric heights are stored as the whole number picked, with no
                            // conversion.
                            height = (float) first;
                            heightText.setTextColor(getContext().getResources().getColor(R.color.color_00));
                            updateHeightView();
                        }
                    });

                    return;
                }

                popupManager.showBodyHeightYard(bodyValues[0], bodyValues[1],  new NumberSelectCallback() {

                    @Override
                    public void onNumberSelected(int first, int second) {
                        // Yard heights are converted from the two picker values into the single
                        // stored height.
                        height = (float) TimeUtil.toYardHeight(first, second);
                        heightText.setTextColor(getContext().getResources().getColor(R.color.color_00));
                        updateHeightView();
                    }
                });
            }
        });


    }

    private void initDistanceView() {
        distanceText = findViewById(R.id.tvMarathonDistance);
    }

    private void initReadyButton() {
        readyButton = findViewById(R.id.btReady);
        readyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the marathon info the ready request is not sent; the reload dialog
                // fetches it again instead.
                if (marathonResponse == null) {
                    showReloadDialog();
                    return;
                }

                requestReady();
            }
        });

        // Sets the starting state, which is disabled because none of the form flags are set yet.
        updateReadyButton();
    }

    private void initSettingList() {
        settingList = findViewById(R.id.planReadySettingItemView);
        // The setting list starts in cheer-up only mode; setSettingMode later sets the mode from
        // the ready info.
        settingList.showCheerUpOnly();
        settingList.setClickListener(new ItemClickListener<Integer>() {
            @Override
            public void onClick(Integer data) {

            }

        });
    }



    private void initRegionView() {
        regionText = findViewById(R.id.tvRegionValue);
        regionLayout = findViewById(R.id.flRegion);
        regionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a single-choice list at the current index, with -1 meaning nothing is
                // preselected; it assumes regionNames has already loaded.
                popupManager.showSingleChoice(
                        getString(R.string.text_5513),
                        regionNames, regionIndex,
                        new DataCallback() {
                            @Override
                            public void onConveyData(Object value) {
                                final int selected = (int) value;

                                // Choosing the region already selected changes nothing.
                                if (regionIndex != selected) {
                                    regionIndex = selected;
                                    regionText.setTextColor(getContext().getResources().getColor(R.color.color_00));
                                    regionText.setText(regionNames[regionIndex]);
                                    updateReadyButton();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Caches the marathon info and its goal distance in preferences; it also hides the loading
     * shown in onCreate on both the Throwable branch and the response branch.
     */
    private void reqMarathonInfo(){
        MarathonApiClient.getInstance(getContext())
                .requestMarathonInfo(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        marathonId,
                        competitionId,
                        new d_2<ResMarathonInfo>() {

                    @Override
                    public void a(b_2<ResMarathonInfo> apiCall, Throwable throwable) {
                        showReloadDialog();
                        TimeUtil.hideLoading();
                    }

                    @Override
                    public void b(
                            b_2<ResMarathonInfo> apiCall, u_2<ResMarathonInfo> apiResponse) {

                        if (apiResponse.e()) {

                            // Assigned for any parsed response, even when the result code is not
                            // 30000, so the ready button's null check then passes.
                            marathonResponse = apiResponse.a();

                            if (marathonResponse.Result == 30000) {
                                // 서버로 부터 받은 기존 참가 정보를 저장
                                pm.putString(
                                        "app_pref",
                                        getString(R.string.app_marathon_info),
                                        JsonUtil.getInstance().toJson(marathonResponse));

                                // Saves the race distance as the user's goal distance for the
                                // running screen.
                                pm.putFloat(
                                        "user_pref",
                                        getString(R.string.user_select_goaldistance),
                                        marathonResponse.getMarathonInfo().getDistance());
                            }

                            else {
                                showReloadDialog();
                            }
                        }

                        TimeUtil.hideLoading();
                    }

                });
    }
    /**
     * Calls requestReady again after a successful cancel; other result codes show the dialog that
     * leaves the screen.
     */
    private void reqReadyCancel() {

        MarathonApiClient.getInstance(getContext())
                .requestReadyCancel(
                        user.getUid(),
                        user.getAccessToken(),
                        user.getLSeq(),
                        marathonId,
                        competitionId, new d_2<BaseResponse>() {

                            @Override
                            public void a(b_2<BaseResponse> apiCall, Throwable throwable) {

                            }

                            @Override
                            public void b(
                                    b_2<BaseResponse> apiCall, u_2<BaseResponse> apiResponse) {
                                if (apiResponse.e()) {

                                    if (apiResponse.a().Result == 30000) {
                                        requestReady();
                                    }
                                    else {
                                        showAPIResponseFailInfo();
                                    }
                                }
                            }

                        });
    }


    private void initAgreeView() {
        agreeCheck = findViewById(R.id.cbAgree);
        agreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking the box clears agreed and disables the ready button again.
                agreed = b;
                updateReadyButton();
            }
        });
        termsText = findViewById(R.id.tvTerms);
        // The terms and notice labels are underlined to look like links; each opens a web view
        // built from a path in the ready info.
        termsText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        termsText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showTermsWeb();
            }
        });
        noticeText = findViewById(R.id.tvNotice);
        noticeText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        noticeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNoticeWeb();
            }
        });
    }

    /**
     * Shows a result dialog whose confirm button leaves the screen via goBack; it is skipped once
     * popupManager is null.
     */
    private void showAPIResponseFailInfo() {
        if (popupManager != null) {
            popupManager.createDialog(76, new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(AlertDialog dialog) {
                    super.onPositive(dialog);
                    goBack();

                }
            }).show();
        }
    }

    private void showBirthPicker(View view) {
        popupManager.showBirth(birthCalendar, new DataCallback() {

            @Override
            public void onConveyData(Object data) {
                birthSet = true;
                // Replaces birthCalendar with the picked Calendar rather than copying into the old
                // one.
                birthCalendar = (Calendar) data;
                ageText.setTextColor(getContext().getResources().getColor(R.color.color_00));
                ageText.setText(displayFormat.format(birthCalendar.getTime()));
                updateReadyButton();
            }
        });
    }

    /**
     * 대회 중계 화면으로 이동 함
     */
    private void startBroadcastActivity() {
        Intent intent = new Intent(getActivity(), MarathonBroadcastActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        startActivity(intent);
    }

    /**
     * Saves the outdoor exercise type, location use, visit mode and the selected course before
     * starting the run, so the running screen can read them.
     */
    private void startRunning() {

        // Does nothing if either id was missing from the Intent.
        if (marathonId == -1 || competitionId == -1) {
            return;
        }

        // 환경설정 저장
        pm.putInt(
                "setting_pref",
                getString(R.string.setting_exercise_type),
                RunEnum$ExerciseType.OUTDOOR.getValue());
        pm.putBoolean(
                "setting_pref",
                getString(R.string.setting_location_use),
                true);

        pm.putBoolean(
                "app_pref",
                getString(R.string.app_marathon_visit_mode),
                visitMode);

        courseData.setCourseId(competitionId);
        pm.putInt("user_pref", getString(R.string.user_select_course), competitionId);

        final Intent intent = new Intent(this, MarathonRunningActivity.class);
        intent.putExtra("extra_marathon_id", marathonId);
        intent.putExtra("extra_competition_id", competitionId);
        intent.putExtra("extra_use_watch", useWatch);
        intent.putExtra("extra_youtube_url", readyVideoUrl);
        startActivity(intent);
        // Clears the stack and finishes after starting the running screen, so back does not return
        // to this form.
        mAppData.clearActivityStack();
        finish();
    }

    private void goBack() {
        if (isRestore) {
            Intent intent = new Intent(this, MainAct.class);
            startActivity(intent);
        }
        // Nulls popupManager so dialogs that check it, such as the reload, update and fail-info
        // dialogs, do not show after leaving.
        popupManager = null;
        finish();
    }

    private void showNoticeWeb() {
        if (marathonInfo != null) {
            // Builds the URL from a fixed host and the notice path in the ready info; it does
            // nothing until that info has loaded.
            popupManager.showWebView("",
                    "https://marathon.example:4010" + marathonInfo.getFailRuleUrl(),
                    getString(R.string.text_1),
                    new ItemClickListener<Dialog>() {

                        @Override
                        public void onClick(Dialog data) {
                            data.dismiss();
                        }
                    });
        }
    }

    private void showTermsWeb() {
        if (marathonInfo != null) {
            // Same as the notice link, but with the terms path.
            popupManager.showWebView("",
                    "https://marathon.example:4010" + marathonInfo.getTermsUrl(),
                    getString(R.string.text_1),
                    new ItemClickListener<Dialog>() {

                        @Override
                        public void onClick(Dialog data) {
                            data.dismiss();
                        }
                    });
        }
    }

    /**
     * Results other than 30000 and failed calls leave regionNames null, which keeps the region row
     * without choices.
     */
    private void requestRegionList() {
        MarathonApiClient.getInstance(getContext()).requestLocationList(new d_2<ResLocationList>() {

            @Override
            public void a(b_2<ResLocationList> apiCall, Throwable throwable) {
            }

            @Override
            public void b(b_2<ResLocationList> http, u_2<ResLocationList> apiResponse) {
                if (apiResponse.e()) {
                    final ResLocationList response = apiResponse.a();
                    if (response.Result == 30000) {
                        regionNames = response.getLocationStringArray();
                        // Preselects the server's area, then refreshes the button since
                        // regionIndex may now be set.
                        matchRegion();
                        updateReadyButton();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through goBack so a restored launch returns to MainAct.
        goBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("");
        setBackButton(true);

        // Stays visible until reqMarathonInfo hides it.
        TimeUtil.showLoading(getContext());

        initDistanceView();
        initSettingList();
        initGenderView();
        initAgeView();
        initHeightView();
        initRegionView();
        initAgreeView();
        initReadyButton();
    }

    /**
     * 대회 조건 가져오기
     */
    private void fetchMarathonConfig() {

        // A failed call keeps the watchForce default of true from setData.
        MarathonApiClient.getInstance(getContext()).requestConfig(
                new d_2<ResMarathonConfig>() {

            @Override
            public void a(b_2<ResMarathonConfig> apiCall, Throwable throwable) {

            }

            @Override
            public void b(
                    b_2<ResMarathonConfig> apiCall, u_2<ResMarathonConfig> apiResponse) {

                if (apiResponse.e()) {
                    final ResMarathonConfig response = apiResponse.a();
                    watchForce = response.isWatchForce();

                    // Saves the config's check values as JSON under the abusing preference key.
                    pm.putString(
                            "app_pref",
                            getString(R.string.app_marathon_abusing),
                            JsonUtil.getInstance().toJson(response.getAbusingCheckValue())); // Json format 으로 변환 합니다.
                }

            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The guide item from this menu is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.ready_marathon_act;
    }

    @Override
    protected Activity useActivityStack() {
        // Returns this activity so mAppData.clearActivityStack can close it along with others.
        return this;
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (settingList != null) {
            settingList.refresh();
        }
    }

    /**
     * Reads the launch extras, fixes the plan and course selection in preferences and starts the
     * ping chain that loads the rest of the screen.
     */
    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent == null) {
            // Without an Intent there are no ids, so the screen closes at once.
            finish();
            return;
        }

        marathonId = intent.getIntExtra("extra_marathon_id", -1);
        competitionId = intent.getIntExtra("extra_competition_id", -1);

        isRestore = intent.getBooleanExtra("extra_is_restore", false);

        // Stores plan id 42 both in courseData and in preferences.
        courseData.setPlanId(42);
        pm.putInt("user_pref", getString(R.string.user_select_plan), 42);
        courseData.setCourseId(competitionId);
        pm.putInt("user_pref", getString(R.string.user_select_course), competitionId);

        // The saved offset is the fallback if the first ping fails.
        timeOffset = pm.getInt("app_pref", getString(R.string.app_marathon_time_offset), 0);

        metricUnit = pm.getString(
                "setting_pref", getString(R.string.setting_body_unit), "0").equals("0");  // 0:미터법, 1:야드법

        // 워치 착용 필수 기본값
        watchForce = true;

        // 서버 시간과의 오차를 계산
        pingServerTime();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Taps that come too soon after the last one are ignored.
        if (!CommonUtil.isClickAllowed()) {
            return false;
        }

        int id = item.getItemId();
        if (id == android.R.id.home) {
            goBack();
        } else if (id == R.id.guide) {
            GuideHelper.showGuide(getContext(), popupManager, visitMode, useWatch);
        }
        // Returns false even after handling the home or guide item.
        return false;
    }


}
