/*
 * Shows a row of pre-run settings (place, cheer-up alarm, miband, voice coaching, shoes and music)
 * and keeps each one's choice in step with the "setting_pref" preferences. Construction reads the
 * stored values into fields, inflates the layout, wires each row's click handling and derives each
 * label from those fields through an update method. Place, cheer-up and voice coaching rows open
 * single-choice dialogs that write the new choice back to preferences and refresh the label. Shoes
 * and music start separate activities, and the miband row only forwards its view id to the
 * listener given to setClickListener. Hosts pick visible rows with setMode, call refreshTexts to
 * redraw labels and read the choices through the getters.
 */
package com.lorrario.rundayfree.ui.plan.ready.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.AppData;
import com.lorrario.rundayfree.PrefManager;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.analytics.AnalyticsTracker;
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.ui.listener.ClickCallback;
import com.lorrario.rundayfree.common.ui.listener.ItemClickListener;
import com.lorrario.rundayfree.ui.common.model.UserData;
import com.lorrario.rundayfree.ui.plan.model.RunEnum;
import com.lorrario.rundayfree.ui.plan.ready.setting.activity.MusicSettingActivity;
import com.lorrario.rundayfree.ui.plan.ready.setting.activity.ShoesSettingActivity;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum;

public class PlanReadySettingItemView extends FrameLayout {
    /**
     * Ordinals, not names, are stored in preferences and used as the dialog's checked index, so ON
     * must stay first (0) to match the first dialog item and the default in initAttributes.
     */
    public enum EVoiceCoachingType {
        ON, OFF;
    }

    /**
     * Ordinals 0, 1 and 2 are stored as ints, match the item order in showCheerUpDialog and index
     * values() in updateCheerUpText, so reordering would change what stored values mean.
     */
    public enum EMarathonCheerUpAlarmType {
        ALL, FRIENDS_ONLY, NONE
    }

    public PlanReadySettingItemView(@NonNull Context context) {
        this(context, null);
    }

    public PlanReadySettingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, and initAttributes both loads preferences and builds the views,
     * so all fields and row views are ready once construction returns; attrs is not read.
     */
    public PlanReadySettingItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Kept from construction and used for string lookups, dialogs and starting the shoes and music
     * activities.
     */
    Context context;
    AppData appData;
    PrefManager prefManager;
    PopupManager popupManager;
    UserData userData;

    boolean locationUse;
    /**
     * Holds a RunEnum.ExerciseType value, not an ordinal; the place dialog treats it as item index
     * plus one.
     */
    int exerciseType;
    int cheerUpAlarmType;
    int voiceCoachingType;
    /**
     * Starts false and changes only through setMibandConnect.
     */
    boolean mibandConnected;

    TextView placeText;
    TextView cheerUpText;
    TextView mibandText;
    TextView musicText;
    TextView shoesText;
    TextView voiceCoachingText;

    LinearLayout placeLayout;
    LinearLayout cheerUpLayout;
    LinearLayout mibandLayout;
    LinearLayout musicLayout;
    LinearLayout shoesLayout;
    LinearLayout voiceCoachingLayout;

    /**
     * Stays null until setClickListener is called; miband clicks are dropped while it is null.
     */
    ItemClickListener<Integer> clickListener;

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;

        if (appData == null) {
            appData = AppData.getInstance(context);
        }
        prefManager = appData.getPreferences();
        popupManager = new PopupManager(context);
        userData = appData.getUserData();

        // Without location use the stored exercise type is ignored and indoor is forced, so
        // outdoor shows only when location use is stored as true.
        locationUse = prefManager.getBoolean("setting_pref", context.getString(R.string.setting_location_use), false);
        if (locationUse) {
            exerciseType = prefManager.getInt("setting_pref", context.getString(R.string.setting_exercise_type), RunEnum.ExerciseType.INDOOR.getValue());
        } else {
            exerciseType = RunEnum.ExerciseType.INDOOR.getValue();
        }
        // With nothing stored, cheer-up defaults to ALL (0) and voice coaching to ON (0).
        cheerUpAlarmType = prefManager.getInt("setting_pref", context.getString(R.string.setting_marathon_cheerup_type), EMarathonCheerUpAlarmType.ALL.ordinal());
        voiceCoachingType = prefManager.getInt("setting_pref", context.getString(R.string.setting_voice_coaching_type), EVoiceCoachingType.ON.ordinal());

        initViews();
    }

    /**
     * 화면 구성
     */
    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching and then added as a child, so the findViewById calls in the
        // init methods below can find the row views; inflation must come first.
        View layout = inflater.inflate(R.layout.plan_ready_setting_item, this, false);
        addView(layout);

        // Shoes and music labels are not set during this pass; they first get text when
        // refreshTexts runs.
        initPlace();
        initCheerUp();
        initMiband();
        initVoiceCoaching();
        initShoes();
        initMusic();
    }

    /**
     * 달리기 장소 설정
     */
    private void initPlace() {
        placeText = findViewById(R.id.tvPlace);
        placeLayout = findViewById(R.id.llPlace);

        placeLayout.setOnClickListener(v -> showPlaceDialog());

        updatePlaceText();
    }

    private void initCheerUp() {
        cheerUpText = findViewById(R.id.tvCheerUp);
        cheerUpLayout = findViewById(R.id.llCheerUp);

        cheerUpLayout.setOnClickListener(v -> showCheerUpDialog());

        updateCheerUpText();
    }

    /**
     * 미밴드 연결
     */
    private void initMiband() {
        mibandText = findViewById(R.id.tvMiband);
        mibandLayout = findViewById(R.id.llMiband);

        // The row does nothing itself; the host receives R.id.llMiband and decides what connecting
        // means.
        mibandLayout.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(mibandLayout.getId());
            }
        });

        updateMibandText();
    }

    private void initVoiceCoaching() {
        voiceCoachingText = findViewById(R.id.tvVoiceCoaching);
        voiceCoachingLayout = findViewById(R.id.llVoiceCoaching);

        voiceCoachingLayout.setOnClickListener(v -> showVoiceCoachingDialog());

        updateVoiceCoachingText();
    }

    /**
     * 신발 설정
     */
    private void initShoes() {
        shoesText = findViewById(R.id.tvShoes);
        shoesLayout = findViewById(R.id.llShoes);

        // The shoes label is not updated on return from this activity; the host must call
        // refreshTexts.
        shoesLayout.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(context, ShoesSettingActivity.class);
                context.startActivity(intent);
            }
        });
    }


    private void initMusic() {
        musicText = findViewById(R.id.tvMusic);
        musicLayout = findViewById(R.id.llMusic);

        musicLayout.setOnClickListener(new ClickCallback() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(context, MusicSettingActivity.class);
                context.startActivity(intent);
            }
        });
    }

    public void setClickListener(ItemClickListener<Integer> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 미밴드 연결 정보로 텍스트 바꾸기
     */
    private void updateMibandText() {
        if (mibandConnected) {
            mibandText.setText(R.string.text_633); //연결됨
        } else {
            mibandText.setText(R.string.text_634); //선택안함
        }
    }


    private void updateCheerUpText() {
        // cheerUpAlarmType must be 0, 1 or 2 here; any other stored value throws
        // ArrayIndexOutOfBoundsException.
        EMarathonCheerUpAlarmType eCheerUpAlarmType = EMarathonCheerUpAlarmType.values()[cheerUpAlarmType];
        if (eCheerUpAlarmType == EMarathonCheerUpAlarmType.ALL) {
            cheerUpText.setText(R.string.text_5539); //전체
        } else if (eCheerUpAlarmType == EMarathonCheerUpAlarmType.FRIENDS_ONLY) {
            cheerUpText.setText(R.string.text_5540); //친구만
        } else {
            cheerUpText.setText(R.string.text_5541); //받지않음
        }
    }

    private void updateVoiceCoachingText() {
        // Any value other than ON's ordinal 0 shows the off label.
        if (voiceCoachingType == EVoiceCoachingType.ON.ordinal()) {
            voiceCoachingText.setText(R.string.text_6119); //듣기
        } else {
            voiceCoachingText.setText(R.string.text_6120); //안듣기
        }
    }


    /**
     * 장소 설절 텍스트
     */
    private void updatePlaceText() {
        // Any value other than INDOOR's shows the same label as the place dialog's first item.
        if (exerciseType == RunEnum.ExerciseType.INDOOR.getValue()) {
            placeText.setText(R.string.text_237);
        } else {
            placeText.setText(R.string.text_236);
        }
    }

    /**
     * 신발 텍스트 변경
     */
    private void updateShoesText() {
        // The unit preference is stored as a string; only "1" sets the flag, and the default "0"
        // leaves it false.
        boolean isKMForMile = prefManager.getString("setting_pref", context.getString(R.string.setting_distance_unit), "0").equals("1");
        shoesText.setText(userData.getShoesTitle(isKMForMile));
    }

    /**
     * 선택된 음악 텍스트 변경
     */
    private void updateMusicText() {
        musicText.setText(userData.getMusicTitle());
    }

    /**
     * Negative and back both clear location use and persist false, leaving exerciseType as it was;
     * positive turns location use on and, through updateLocation, switches to outdoor and saves
     * both preferences.
     */
    private void showLocationDialog() {
        popupManager.createDialog(1001, new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(AlertDialog dialog) {
                super.onNegative(dialog);

                locationUse = false;
                prefManager.putBoolean("setting_pref", context.getString(R.string.setting_location_use), locationUse);
            }

            @Override
            public void onPositive(AlertDialog dialog) {
                super.onPositive(dialog);
                locationUse = true;
                updateLocation(true, true);
            }

        }, new MaterialDialog.BackCallBack() {
            @Override
            public void doBackKeyClick() {
                locationUse = false;
                prefManager.putBoolean("setting_pref", context.getString(R.string.setting_location_use), locationUse);
            }
        }).show();
    }

    /**
     * Unlike setMode, this touches only the cheer-up and place rows and leaves the others as they
     * are.
     */
    public void showCheerUpMode() {
        cheerUpLayout.setVisibility(VISIBLE);
        placeLayout.setVisibility(GONE);
    }

    protected void showPlaceDialog() {
        CharSequence[] sportType = new CharSequence[]{
                context.getString(R.string.text_236),
                context.getString(R.string.text_237)};

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.text_306));
        // Item index and exercise type differ by one: picking item 1 stores 2, and a stored 2
        // checks item 1 when the dialog reopens.
        builder.setSingleChoiceItems(sportType, exerciseType - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) { //실외운동 선택
                    // The analytics event is sent for every tap, even when the choice is blocked
                    // or unchanged.
                    AnalyticsTracker.sendEvent("버튼선택", "장소_실외운동");
                } else {
                    AnalyticsTracker.sendEvent("버튼선택", "장소_실내운동");
                }

                // With location use on, any pick is stored and shown. Without it, picking the
                // first item (value 1) needs location first, and picking the second item only
                // closes the dialog because indoor is already forced.
                if (locationUse) {
                    exerciseType = which + 1;
                    prefManager.putInt("setting_pref", context.getString(R.string.setting_exercise_type), exerciseType);
                    updatePlaceText();
                } else {
                    if (which + 1 == 1) { //위치권한 필요함
                        dialog.dismiss();
                        showLocationDialog();
                        // Returning here avoids dismissing the dialog twice.
                        return;
                    }
                }

                dialog.dismiss();
            }

        });

        builder.show();
    }


    protected void showVoiceCoachingDialog() {
        CharSequence[] sportType = new CharSequence[]{
                context.getString(R.string.text_6122),
                context.getString(R.string.text_6123)};


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.text_6121));
        // which lines up with EVoiceCoachingType ordinals because the two items follow the enum
        // order; picking the current item only closes the dialog, with no write, analytics or
        // redraw.
        builder.setSingleChoiceItems(sportType, voiceCoachingType, (dialog, which) -> {
            if (voiceCoachingType != which) {
                voiceCoachingType = which;
                prefManager.putInt("setting_pref", context.getString(R.string.setting_voice_coaching_type), voiceCoachingType);

                if (voiceCoachingType == EVoiceCoachingType.ON.ordinal()) {
                    AnalyticsTracker.sendEvent("버튼선택", "보이스코칭_듣기");
                } else {
                    AnalyticsTracker.sendEvent("버튼선택", "보이스코칭_안듣기");
                }

                updateVoiceCoachingText();
            }

            dialog.dismiss();
        });

        builder.show();
    }

    private void showCheerUpDialog() {
        CharSequence[] sportType = new CharSequence[]{
                context.getString(R.string.text_5539),
                context.getString(R.string.text_5540),
                context.getString(R.string.text_5541)};


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.text_5538));
        // Same flow as voice coaching, but no analytics event is sent.
        builder.setSingleChoiceItems(sportType, cheerUpAlarmType, (dialog, which) -> {
            if (cheerUpAlarmType != which) {
                cheerUpAlarmType = which;
                prefManager.putInt("setting_pref", context.getString(R.string.setting_marathon_cheerup_type), cheerUpAlarmType);
                updateCheerUpText();
            }

            dialog.dismiss();
        });

        builder.show();
    }

    /**
     * 옥외 달리기 기능 사용
     */
    public void updateLocation(boolean isInit, boolean useLocationService) {
        // The type becomes OUTDOOR whatever useLocationService is; when isInit is false, both
        // values stay in memory only until saveSettings runs.
        locationUse = useLocationService;
        exerciseType = RunEnum.ExerciseType.OUTDOOR.getValue();

        if (isInit) {
            saveSettings();
        }

        updatePlaceText();
    }

    /**
     * 환경설정 값들 저장
     */
    public void saveSettings() {
        // Only place settings are written here; cheer-up and voice coaching are persisted as soon
        // as they are picked in their dialogs.
        prefManager.putInt("setting_pref", context.getString(R.string.setting_exercise_type), exerciseType);
        prefManager.putBoolean("setting_pref", context.getString(R.string.setting_location_use), locationUse);
    }

    /**
     * The voice coaching label isn't redrawn here; it changes only through its own dialog.
     */
    public void refreshTexts() {
        updateMibandText();
        updateCheerUpText();
        updatePlaceText();
        updateShoesText();
        updateMusicText();
    }

    public boolean isMibandConnected() {
        return mibandConnected;
    }

    /**
     * Redraws the label immediately, so hosts need not call refreshTexts after a connection
     * change.
     */
    public void setMibandConnect(boolean connect) {
        mibandConnected = connect;
        updateMibandText();
    }

    public int getExerciseType() {
        return exerciseType;
    }

    public int getVoiceCoachingType() {
        return voiceCoachingType;
    }

    public int getCheerUpAlarmType(){
        return cheerUpAlarmType;
    }

    /**
     * The row stays visible but greyed, and with its listener removed taps no longer open the
     * place dialog.
     */
    public void disablePlaceSetting() {
        placeText.setTextColor(ContextCompat.getColor(context, R.color.color_99));
        placeLayout.setOnClickListener(null);
    }

    /**
     * One of four rows is shown and the other three are hidden; shoes and music rows are never
     * touched. Any other type, null included, falls to the place branch.
     */
    public void setMode(RaceEnum.ReadySettingItemType type) {
        int visible = VISIBLE;
        int gone = GONE;

        if (type == RaceEnum.ReadySettingItemType.CHEER_UP) {
            cheerUpLayout.setVisibility(visible);
            mibandLayout.setVisibility(gone);
            placeLayout.setVisibility(gone);
            voiceCoachingLayout.setVisibility(gone);
        } else if (type == RaceEnum.ReadySettingItemType.MI_BAND) {
            cheerUpLayout.setVisibility(gone);
            mibandLayout.setVisibility(visible);
            placeLayout.setVisibility(gone);
            voiceCoachingLayout.setVisibility(gone);
        } else if(type == RaceEnum.ReadySettingItemType.VOICE_COACHING){
            cheerUpLayout.setVisibility(gone);
            mibandLayout.setVisibility(gone);
            placeLayout.setVisibility(gone);
            voiceCoachingLayout.setVisibility(visible);
        } else {
            cheerUpLayout.setVisibility(gone);
            mibandLayout.setVisibility(gone);
            placeLayout.setVisibility(visible);
            voiceCoachingLayout.setVisibility(gone);

            // This forces outdoor with location use on, writes both to preferences so later
            // instances read them too, and then locks the row so the user cannot switch back.
            updateLocation(true, true);
            disablePlaceSetting();
        }
    }
}
