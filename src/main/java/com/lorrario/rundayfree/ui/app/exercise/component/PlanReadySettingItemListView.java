/*
 * Builds the pre-run settings panel as a FrameLayout holding PlanReadySettingItemView rows for
 * place, band, cheer-up, beacon, voice coaching, shoes, training level and music. The constructor
 * loads starting values from MintyPreferenceManager into fields, and the update*Text methods
 * render each row from those fields. Tapping a row opens a single-choice AlertDialog whose
 * callback changes the field, usually writes it back under "setting_pref" and re-renders the row;
 * the shoes and music rows start activities instead, and the band row is passed to the host's
 * ItemClickListener. The host calls setMode to choose which row of each group shows, and refresh
 * to redraw labels.
 */
package com.lorrario.rundayfree.ui.app.exercise.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.common.dialog.popup.PopupManager;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.setting.activity.MusicSettingActivity;
import com.lorrario.rundayfree.ui.app.exercise.view.ready.setting.activity.ShoesSettingActivity;
import com.lorrario.rundayfree.ui.app.other.race.model.RaceEnum;
import com.lorrario.rundayfree.ui.common.model.UserData;

import listener.ItemClickListener;
import listener.ValueChangeListener;

import java.util.Arrays;

import app.prefs.AppSession;
import app.prefs.MintyPreferenceManager;

import util.SingleClickListener;

import logging.Logger;

import analytics.Analytics;

import io.reactivex.Observable;

public class PlanReadySettingItemListView extends FrameLayout {

    private Context context;
    private AppSession session;
    private MintyPreferenceManager prefs;
    private PopupManager popupManager;
    private UserData userData;
    /**
     * Copy of the stored location-use flag; while false, choosing the first place option opens
     * showLocationDialog instead of switching the exercise type.
     */
    private boolean locationUse;
    /**
     * Stored selected plan, -1 when none is saved; every update*Text method checks it with
     * RundayUtil.isInStateListC to pick the alternate icon and text color.
     */
    private int planId;
    private int exerciseType; // exercise type (outdoor, indoor)
    /**
     * Ordinal of EMarathonCheerUpAlarmType, used both as the dialog's checked row and as an index
     * into values(), so it must stay within 0..2.
     */
    private int cheerUpType;
    /**
     * Ordinal of EVoiceCoachingType, which is also the row index in showVoiceDialog: 0 is ON and 1
     * is OFF.
     */
    private int voiceCoachingType;
    /**
     * Index into trainingLevels; it is not read from preferences here, so it starts at 0 until
     * setTrainingLevelType or the level dialog changes it.
     */
    private int trainingLevel;
    private boolean beaconUse;

    private boolean mibandConnected; // miband status
    private PlanReadySettingItemView placeItem, mibandItem, cheerUpItem, beaconItem, shoesItem, levelItem, voiceItem, musicItem;
    /**
     * Rows grouped by screen slot; applyVisibility shows only the chosen row in each group and
     * hides the rest.
     */
    private PlanReadySettingItemView[] placeGroup, shoesGroup, musicGroup;
    /**
     * -1 until setPlanBgmType is called; setPlanBgmType attaches the music click handler only for
     * -1, and updateMusicText passes it to UserData.getMusicTitle.
     */
    private int planBgmType = -1;// plan bgm id
    private CharSequence[] trainingLevels; // training level spec array
    private ItemClickListener<Integer> clickListener;
    private ValueChangeListener<Integer> levelChangedListener;

    /**
     * Ordinals of this enum are stored as ints in preferences and used as dialog row indexes, so
     * the constant order must match the dialog texts.
     */
    public enum EVoiceCoachingType {
        ON, OFF
    }

    /**
     * Same ordinal rule as EVoiceCoachingType: ALL, FRIENDS_ONLY and NONE match rows 0, 1 and 2 of
     * showCheerUpDialog.
     */
    public enum EMarathonCheerUpAlarmType {
        ALL, FRIENDS_ONLY, NONE
    }

    public PlanReadySettingItemListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlanReadySettingItemListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Reads every preference before initViews because the init* methods immediately render labels
     * from these fields.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (session == null) {
            session = AppSession.getInstance(context);
        }
        prefs = MintyPreferenceManager.getInstance(context);
        popupManager = new PopupManager(context);
        userData = new UserData(context);
        locationUse = prefs.getBoolean(
                "setting_pref",
                context.getString(R.string.setting_location_use),
                false);
        planId = prefs.getInt(
                "user_pref",
                context.getString(R.string.user_select_plan),
                -1);
        cheerUpType = prefs.getInt(
                "setting_pref",
                context.getString(R.string.setting_marathon_cheerup_type),
                EMarathonCheerUpAlarmType.ALL.ordinal());
        voiceCoachingType = prefs.getInt(
                "setting_pref",
                context.getString(R.string.setting_voice_coaching_type),
                EVoiceCoachingType.ON.ordinal());
        beaconUse = prefs.getBoolean(
                "setting_pref",
                context.getString(R.string.setting_beacon_use),
                false);
        // A stored exercise type is honored only when location use is on and the plan fails the
        // isInStateListC check; otherwise the panel starts indoor without overwriting the stored
        // value.
        if (locationUse && !RundayUtil.isInStateListC(planId)) {
            exerciseType = prefs.getInt(
                    "setting_pref",
                    context.getString(R.string.setting_exercise_type),
                    RunEnum.ExerciseType.INDOOR.getValue());
        } else {
            exerciseType = RunEnum.ExerciseType.INDOOR.getValue();
        }
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates without attaching and then adds the root explicitly, so findViewById in the
        // init* calls can reach the rows only after addView.
        View layout = inflater.inflate(R.layout.plan_ready_setting_item_list, this, false);
        addView(layout);
        initPlace();
        initCheerUp();
        initMiband();
        initVoice();
        initBeacon();
        initShoes();
        initLevel();
        initMusic();
        // The groups are built after every init* call so that they hold the found rows rather than
        // nulls.
        placeGroup = new PlanReadySettingItemView[]{placeItem, mibandItem, cheerUpItem, beaconItem, voiceItem};
        shoesGroup = new PlanReadySettingItemView[]{shoesItem, levelItem};
        musicGroup = new PlanReadySettingItemView[]{musicItem};
    }

    private void initCheerUp() {
        cheerUpItem = findViewById(R.id.vCheerUp);
        cheerUpItem.setOnClickListener(view -> onCheerUpClick(view));
        updateCheerUpText();
    }

    private void initPlace() {
        placeItem = findViewById(R.id.vPlace);
        if (RundayUtil.isInStateListC(planId)) {
            placeItem.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_edm_setting_select));
        }
        placeItem.setOnClickListener(view -> onPlaceClick(view));
        updatePlaceText();
    }

    private void initShoes() {
        shoesItem = findViewById(R.id.vShoes);
        // Opens the shoe settings screen; the shoe label is redrawn only later, by refresh.
        shoesItem.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                context.startActivity(new Intent(context, ShoesSettingActivity.class));
            }
        });
    }

    private void initVoice() {
        voiceItem = findViewById(R.id.vVoiceCoaching);
        voiceItem.setOnClickListener(view -> onVoiceClick(view));
        updateVoiceText();
    }

    private void initBeacon() {
        // The beacon row gets no label update, so it keeps the title from its XML attributes.
        beaconItem = findViewById(R.id.vBeacon);
        beaconItem.setOnClickListener(view -> onBeaconClick(view));
    }

    private void initLevel() {
        levelItem = findViewById(R.id.vLevel);
        // Loaded once here and shared by updateLevelText and showLevelDialog as both labels and
        // index range.
        trainingLevels = context.getResources().getStringArray(R.array.setting_smart_training_level);
        levelItem.setOnClickListener(view -> onLevelClick(view));
    }

    private void initMusic() {
        // No click handler is set here; setPlanBgmType adds one when the plan has no background
        // music.
        musicItem = findViewById(R.id.vMusic);
    }

    private void initMiband() {
        mibandItem = findViewById(R.id.vMiband);
        mibandItem.setOnClickListener(view -> onMibandClick(view));
        updateMibandText();
    }

    private void onPlaceClick(View view) {
        showPlaceDialog();
    }

    private void onCheerUpClick(View view) {
        showCheerUpDialog();
    }

    private void onVoiceClick(View view) {
        showVoiceDialog();
    }

    private void onBeaconClick(View view) {
        showBeaconDialog();
    }

    private void onLevelClick(View view) {
        showLevelDialog();
    }

    private void onMibandClick(View view) {
        // The band row has no dialog of its own; the host receives the row's view id and decides
        // what to do.
        if (clickListener != null) {
            clickListener.onClick(mibandItem.getId());
        }
    }

    /**
     * Voice and beacon rows are not redrawn here; voice is redrawn only from onVoiceChosen, and
     * beacon has no label update.
     */
    public void refresh() {
        updateMibandText();
        updateCheerUpText();
        updatePlaceText();
        updateShoesText();
        updateMusicText();
        updateLevelText();
    }

    private void updateMusicText() {
        String title = userData.getMusicTitle(planBgmType);
        musicItem.setText(title);
        if (RundayUtil.isInStateListC(planId)) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_exercise_setting_select_music);
            // SRC_ATOP tints the opaque pixels of the music icon with color_ff so it matches the
            // recolored text.
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.color_ff), PorterDuff.Mode.SRC_ATOP));
            musicItem.setIcon(drawable);
            musicItem.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        }
    }

    private void updateShoesText() {
        // The distance unit is stored as a string; only "1" selects miles, and a missing value
        // falls back to "0", meaning not miles.
        boolean isMile = prefs.getString2(
                "setting_pref",
                context.getString(R.string.setting_distance_unit),
                "0").equals("1");
        String name = userData.getShoesTitle(isMile);
        shoesItem.setText(name);
        if (RundayUtil.isInStateListC(planId)) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_edm_setting_shoes);
            shoesItem.setIcon(drawable);
            shoesItem.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        }
    }

    private void updateMibandText() {
        if (mibandConnected) {
            mibandItem.setText(AppUtilKt.getLocalizedText(context, 633));
        } else {
            mibandItem.setText(AppUtilKt.getLocalizedText(context, 634));
        }
        if (RundayUtil.isInStateListC(planId)) {
            mibandItem.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        }
    }

    private void updateCheerUpText() {
        // A stored value outside 0..2 makes this array lookup throw
        // ArrayIndexOutOfBoundsException.
        EMarathonCheerUpAlarmType type = EMarathonCheerUpAlarmType.values()[cheerUpType];
        if (type == EMarathonCheerUpAlarmType.ALL) {
            cheerUpItem.setText(AppUtilKt.getLocalizedText(context, 5539));
        } else if (type == EMarathonCheerUpAlarmType.FRIENDS_ONLY) {
            cheerUpItem.setText(AppUtilKt.getLocalizedText(context, 5540));
        } else {
            cheerUpItem.setText(AppUtilKt.getLocalizedText(context, 5541));
        }
        if (RundayUtil.isInStateListC(planId)) {
            cheerUpItem.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        }
    }

    private void updatePlaceText() {
        if (exerciseType == RunEnum.ExerciseType.INDOOR.getValue()) {
            placeItem.setText(AppUtilKt.getLocalizedText(context, 237));
        } else {
            placeItem.setText(AppUtilKt.getLocalizedText(context, 236));
        }
        if (RundayUtil.isInStateListC(planId)) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_edm_setting_select);
            placeItem.setIcon(drawable);
            placeItem.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        }
    }

    private void updateVoiceText() {
        if (voiceCoachingType == EVoiceCoachingType.ON.ordinal()) {
            voiceItem.setText(AppUtilKt.getLocalizedText(context, 6119));
        } else {
            voiceItem.setText(AppUtilKt.getLocalizedText(context, 6120));
        }
        if (RundayUtil.isInStateListC(planId)) {
            voiceItem.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        }
    }

    private void updateLevelText() {
        // For example, with trainingLevel 2 the label is the localized prefix, a dash and
        // trainingLevels[2]; the listener is notified on every call, including from refresh, even
        // when the level did not change.
        String text = AppUtilKt.getLocalizedText(context, 6236) + "-" + trainingLevels[trainingLevel];
        levelItem.setText(text);
        if (levelChangedListener != null) {
            levelChangedListener.onValueChanged(trainingLevel);
        }
        if (RundayUtil.isInStateListC(planId)) {
            levelItem.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
        }
    }

    protected void showVoiceDialog() {
        final CharSequence[] texts = {
                AppUtilKt.getLocalizedText(context, 6122),
                AppUtilKt.getLocalizedText(context, 6123)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppUtilKt.getLocalizedText(context, 6121));
        // The current voiceCoachingType is used directly as the checked row, relying on ON and OFF
        // being ordinals 0 and 1.
        builder.setSingleChoiceItems(texts, voiceCoachingType, (dialog, id) -> {
            onVoiceChosen(dialog, id);
        });
        builder.show();
    }

    protected void showLevelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppUtilKt.getLocalizedText(context, 6235));
        // The checked row is trainingLevel, so it must be a valid index into trainingLevels.
        builder.setSingleChoiceItems(trainingLevels, trainingLevel, (dialog, id) -> {
            onTrainingLevelChosen(dialog, id);
        });
        builder.show();
    }

    private void showBeaconDialog() {
        final CharSequence[] texts = {
                AppUtilKt.getLocalizedText(context, 712),
                AppUtilKt.getLocalizedText(context, 713)};
        // Row 0 means beacon on and row 1 off; the original row is captured so the click handler
        // can tell whether the choice changed.
        final int where = beaconUse ? 0 : 1;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.text_711);
        builder.setSingleChoiceItems(texts, where, (dialog, id) -> {
            onBeaconDialogClick(where, dialog, id);
        });
        builder.show();
    }

    private void showCheerUpDialog() {
        final CharSequence[] texts = {
                AppUtilKt.getLocalizedText(context, 5539),
                AppUtilKt.getLocalizedText(context, 5540),
                AppUtilKt.getLocalizedText(context, 5541)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppUtilKt.getLocalizedText(context, 5538));
        builder.setSingleChoiceItems(texts, cheerUpType, (dialog, id) -> {
            onCheerUpChosen(dialog, id);
        });
        builder.show();
    }

    // run select type
    public void showPlaceDialog() {
        // Row 0 is the outdoor option (text 236) and row 1 the indoor option (text 237), matching
        // the labels updatePlaceText uses.
        final CharSequence[] texts = {
                AppUtilKt.getLocalizedText(context, 236),
                AppUtilKt.getLocalizedText(context, 237)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(AppUtilKt.getLocalizedText(context, 306));
        // The checked row is exerciseType - 1, the inverse of the id + 1 assignment below, so an
        // exerciseType that is not 1 or 2 leaves no valid row.
        builder.setSingleChoiceItems(texts, exerciseType - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (id == 0) {
                    Analytics.logEvent("버튼선택", "장소_실외운동");
                } else {
                    Analytics.logEvent("버튼선택", "장소_실내운동");
                }
                // With location use on, any choice is applied directly: picking row 1 sets
                // exerciseType to 2, saves it unless the plan passes isInStateListC, and redraws
                // the label.
                if (locationUse) {
                    exerciseType = id + 1;
                    if (!RundayUtil.isInStateListC(planId)) {
                        prefs.putInt("setting_pref",
                                context.getString(R.string.setting_exercise_type), exerciseType);
                    }
                    updatePlaceText();
                } else {
                    // Without location use, only row 0 needs location permission, so it hands off
                    // to the location prompt; choosing row 1 just closes the dialog and leaves
                    // exerciseType unchanged.
                    if ((id + 1) == 1) {
                        dialog.dismiss();
                        showLocationDialog();
                        return;
                    }
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showLocationDialog() {
        // Declining or backing out stores location use as false; accepting switches to outdoor
        // through setExerciseMode, which also saves both settings.
        popupManager.createDialog(1001,
                new MaterialDialog.ButtonCallback() {

                    @Override
                    public void onNegative(AlertDialog dialog) {
                        super.onNegative(dialog);
                        locationUse = false;
                        prefs.putBoolean("setting_pref",
                                context.getString(R.string.setting_location_use), locationUse);
                    }

                    @Override
                    public void onPositive(AlertDialog dialog) {
                        super.onPositive(dialog);
                        locationUse = true;
                        setExerciseMode(true, true);
                    }
                }, new MaterialDialog.BackCallBack() {

                    @Override
                    public void doBackKeyClick() {
                        locationUse = false;
                        prefs.putBoolean("setting_pref",
                                context.getString(R.string.setting_location_use), locationUse);
                    }
                }).show();
    }

    private void onVoiceChosen(DialogInterface dialog, int which) {
        // Reselecting the current row only closes the dialog; a new choice is saved, logged and
        // redrawn.
        if (voiceCoachingType != which) {
            voiceCoachingType = which;
            prefs.putInt("setting_pref",
                    context.getString(R.string.setting_voice_coaching_type), voiceCoachingType);
            if (voiceCoachingType == EVoiceCoachingType.ON.ordinal()) {
                Analytics.logEvent("버튼선택", "보이스코칭_듣기");
            } else {
                Analytics.logEvent("버튼선택", "보이스코칭_안듣기");
            }
            updateVoiceText();
        }
        dialog.dismiss();
    }

    private void onBeaconDialogClick(int where, DialogInterface dialog, int which) {
        // A different row can only mean the opposite state, so the flag is flipped and saved; the
        // row label is not changed.
        if (where != which) setIsBeacon(beaconUse = !beaconUse);
        dialog.dismiss();
    }

    private void setIsBeacon(boolean isBeacon) {
        prefs.putBoolean(
                "setting_pref",
                context.getString(R.string.setting_beacon_use), isBeacon);
    }

    private void onCheerUpChosen(DialogInterface dialog, int which) {
        // Only a new choice is saved and redrawn; reselecting the same option just dismisses.
        if (cheerUpType != which) {
            cheerUpType = which;
            prefs.putInt("setting_pref",
                    context.getString(R.string.setting_marathon_cheerup_type), cheerUpType);
            updateCheerUpText();
        }
        dialog.dismiss();
    }

    private void onTrainingLevelChosen(DialogInterface dialog, int which) {
        // The level is logged by its label before the change, and it is not saved to preferences
        // here; updateLevelText then notifies the level listener.
        if (trainingLevel != which) {
            Analytics.logEvent("버튼선택", "훈련난이도_" + trainingLevels[which]);
            trainingLevel = which;
            updateLevelText();
        }
        dialog.dismiss();
    }

    public void saveSettings() {
        // Writes both values together so a later init sees a consistent pair; init only trusts the
        // stored exercise type while location use is true.
        prefs.putInt("setting_pref",
                context.getString(R.string.setting_exercise_type), exerciseType);
        prefs.putBoolean("setting_pref",
                context.getString(R.string.setting_location_use), locationUse);
    }

    public void disablePlaceItem() {
        // Greys out the place row and drops its click handler, so the place dialog can no longer
        // be opened from it.
        placeItem.setTextColor(ContextCompat.getColor(context, R.color.disable_font));
        placeItem.setOnClickListener(null);
    }

    public void showPlaceOnly() {
        // Shows the cheer-up row and hides the place row.
        cheerUpItem.setVisibility(View.VISIBLE);
        placeItem.setVisibility(View.GONE);
    }

    public void setMode(RaceEnum.ReadySettingItemType mode) {
        // Each case names one visible row for the place group, the shoes group and the music
        // group; for example TRAINING_LEVEL shows the place and level rows and hides shoes.
        switch (mode) {
            case CHEER_UP: {
                applyVisibility(cheerUpItem, shoesItem, musicItem);
                break;
            }
            case MI_BAND: {
                applyVisibility(mibandItem, shoesItem, musicItem);
                break;
            }
            case VOICE_COACHING: {
                applyVisibility(voiceItem, shoesItem, musicItem);
                break;
            }
            case TRAINING_LEVEL: {
                applyVisibility(placeItem, levelItem, musicItem);
                break;
            }
            case STEP_UP: {
                applyVisibility(placeItem, shoesItem, musicItem);
                // STEP_UP fixes the run to indoor without saving, then locks the place row.
                setExerciseMode(false, false);
                disablePlaceItem();
                break;
            }
            default: {
                // Any other mode forces outdoor, saves it, and locks the place row.
                applyVisibility(placeItem, shoesItem, musicItem);
                forceOutdoor();
            }
        }
    }

    private void forceOutdoor() {
        setExerciseMode(true, true);
        disablePlaceItem();
    }

    private void applyVisibility(PlanReadySettingItemView toItem, PlanReadySettingItemView toShoesItem, PlanReadySettingItemView toMusicItem) {
        // Observable.fromIterable with no scheduler runs each subscription on the calling thread,
        // so visibility is applied before this method returns; an exception from a row is only
        // printed.
        Observable.fromIterable(Arrays.asList(placeGroup))
                .subscribe(item -> updatePlaceVisibility(toItem, item), Throwable::printStackTrace);
        Observable.fromIterable(Arrays.asList(shoesGroup))
                .subscribe(item -> updateShoesVisibility(toShoesItem, item), Throwable::printStackTrace);
        Observable.fromIterable(Arrays.asList(musicGroup))
                .subscribe(item -> updateMusicVisibility(toMusicItem, item), Throwable::printStackTrace);
    }

    private static void updatePlaceVisibility(PlanReadySettingItemView toView, PlanReadySettingItemView view) throws Exception {
        // A row is visible only if it is the same instance as the target, so a target outside the
        // group hides the whole group.
        view.setVisibility(view == toView ? View.VISIBLE : View.GONE);
    }

    private static void updateShoesVisibility(PlanReadySettingItemView toShoesItem, PlanReadySettingItemView view) throws Exception {
        view.setVisibility(view == toShoesItem ? View.VISIBLE : View.GONE);
    }

    private static void updateMusicVisibility(PlanReadySettingItemView toMusicItem, PlanReadySettingItemView view) throws Exception {
        view.setVisibility(view == toMusicItem ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets both the flag and the type together: true means outdoor, false indoor; isSave decides
     * whether they are written through saveSettings before the label is redrawn.
     */
    public void setExerciseMode(boolean isSave, boolean useLocation) {
        locationUse = useLocation;
        exerciseType = useLocation ? RunEnum.ExerciseType.OUTDOOR.getValue() : RunEnum.ExerciseType.INDOOR.getValue();
        if (isSave) saveSettings();
        updatePlaceText();
    }

    /**
     * The value is stored before the null check so updateMusicText can use it on the next refresh.
     */
    public void setPlanBgmType(int bgmType) {
        planBgmType = bgmType;
        if (musicItem == null) {
            return;
        }
        Logger.log("initMusic : " + bgmType);
        // Only a plan without its own background music (-1) lets the user open music settings;
        // other values add no handler here.
        if (bgmType == -1 ) {
            musicItem.setOnClickListener(
                    new SingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            context.startActivity(new Intent(context, MusicSettingActivity.class));
                        }
                    }
            );
        }
    }

    public void setMibandConnect(boolean isConnect) {
        // Stores the connection state and redraws the band label at once, without waiting for
        // refresh.
        mibandConnected = isConnect;
        updateMibandText();
    }

    public void setClickListener(ItemClickListener<Integer> listener) {
        clickListener = listener;
    }

    public void setTrainingLevelChangedListener(ValueChangeListener<Integer> listener) {
        levelChangedListener = listener;
    }

    public int getPlanId() {
        return planId;
    }

    public int getVoiceCoachingType() {
        return voiceCoachingType;
    }

    public void setTrainingLevelType(int level) {
        // Setting the level also notifies the level listener through updateLevelText; the level
        // must index trainingLevels.
        trainingLevel = level;
        updateLevelText();
    }

    public int getCheerUpAlarmType() {
        return cheerUpType;
    }

    public int getExerciseType() {
        return exerciseType;
    }
}
