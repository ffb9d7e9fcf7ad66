/*
 * Builds the pre-run settings panel: the constructor loads stored choices from the "setting_pref"
 * and "user_pref" stores, then inflates the rows and fills their text from those values. Clicking
 * a row opens a single-choice dialog. Its handler updates the matching field, writes it to
 * preferences where the code does so, and redraws the row. The miband row instead forwards its id
 * to an outside click listener. The rows form three groups, and setMode shows one row from each
 * group. Plan type 21 recolors most rows, and refresh redraws every row except voice coaching and
 * beacon.
 */
package com.lorrario.rundayfree.ui.plan.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import com.lorrario.rundayfree.dialog.popup.MaterialDialog;
import com.lorrario.rundayfree.dialog.popup.PopupManager;
import com.lorrario.rundayfree.ui.common.model.UserData;
import com.lorrario.rundayfree.ui.plan.model.RunEnum.ExerciseType;
import com.lorrario.rundayfree.ui.plan.view.ready.setting.activity.MusicSettingActivity;
import com.lorrario.rundayfree.ui.plan.view.ready.setting.activity.ShoesSettingActivity;
import com.lorrario.rundayfree.ui.race.common.model.RaceEnum;
import com.lorrario.rundayfree.util.RundayUtil;

import gd.h_2;

import java.util.Arrays;

import t8.ItemClickListener;
import t8.PrefsHelper;
import t8.SingleClickListener;

import x7.LanguageType;
import x7.UserDatabaseHelper;

import y7.AnalyticsLogger;

public class PlanReadySettingItemListView extends FrameLayout {

	/**
	 * Ordinals are what get stored: ON is 0 and OFF is 1. They match the order of the voice
	 * coaching dialog entries, so a dialog position can be stored directly.
	 */
	public enum EVoiceCoachingType {
		ON,
		OFF,
	}

	/**
	 * Ordinals 0, 1 and 2 are stored as cheerUpAlarmType and match the order of the cheer-up
	 * dialog entries. A stored value outside this range makes updateCheerUpText throw.
	 */
	public enum EMarathonCheerUpAlarmType {
		ALL,
		FRIENDS_ONLY,
		NONE,
	}


	private PlanReadySettingItemView mibandItem;
	private PlanReadySettingItemView voiceCoachingItem;
	private PlanReadySettingItemView cheerUpItem;

	private UserDatabaseHelper manager;
	private Context context;
	/**
	 * Holds an ExerciseType value. The place dialog treats it as list position plus one.
	 */
	private int exerciseType;
	private PlanReadySettingItemView musicItem;
	private LanguageType preferences;
	/**
	 * While false, picking the first place option opens the location dialog instead of changing
	 * exerciseType.
	 */
	private boolean locationUseEnabled;
	/**
	 * Index into trainingLevelNames. It is never written to preferences here, only reported
	 * through trainingLevelChangedListener.
	 */
	private int trainingLevel;
	/**
	 * Read from "user_pref", and -1 when unset. The values 21 and 1204 change behavior below.
	 */
	private int planType;
	private UserData userData;
	private int voiceCoachingType;
	private int cheerUpAlarmType;


	private PopupManager popupManager;
	private boolean beaconEnabled;
	private PlanReadySettingItemView beaconItem;
	private PlanReadySettingItemView shoesItem;
	private PlanReadySettingItemView placeItem;
	private boolean mibandConnected;
	private PlanReadySettingItemView levelItem;
	private CharSequence[] trainingLevelNames;
	private ItemClickListener<Integer> clickListener;
	private PrefsHelper<Integer> trainingLevelChangedListener;
	/**
	 * These arrays are built after every row exists. setMode keeps one row from each visible and
	 * hides the rest.
	 */
	private PlanReadySettingItemView[] firstGroup;
	private PlanReadySettingItemView[] secondGroup;
	private PlanReadySettingItemView[] thirdGroup;

	public PlanReadySettingItemListView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * All state loads and all rows inflate inside the constructor, so the view is fully set up
	 * once constructed.
	 */
	public PlanReadySettingItemListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		loadSettings(context, attrs);
	}

	/**
	 * The text depends on mibandConnected, which stays false until setMibandConnect is called.
	 */
	private void setupMibandItem() {
		mibandItem = (PlanReadySettingItemView) findViewById(R.id.vMiband);
		mibandItem.setOnClickListener(this::onMibandClick);
		updateMibandText();
	}

	private void initMusicItem() {
		musicItem = (PlanReadySettingItemView) findViewById(R.id.vMusic);
		// 이 계획들에서는 음악 설정 화면을 열지 않음
		if (planType == 21 || planType == 1204) return;
		musicItem.setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				Intent intent = new Intent(context, MusicSettingActivity.class);
				context.startActivity(intent);
			}
		});
	}

	private void initPlaceItem() {
		placeItem = (PlanReadySettingItemView) findViewById(R.id.vPlace);
		if (RundayUtil.isInStateListC(planType)) {
			Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_edm_setting_select);
			placeItem.setIcon(icon);
		}

		placeItem.setOnClickListener(this::onPlaceClick);
		updatePlaceText();
	}

	private void initShoesItem() {
		shoesItem = (PlanReadySettingItemView) findViewById(R.id.vShoes);
		shoesItem.setOnClickListener(new SingleClickListener() {
			@Override
			public void onSingleClick(View view) {
				Intent intent = new Intent(context, ShoesSettingActivity.class);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * The rows are looked up only after the layout is added to this view, because findViewById
	 * searches the attached children. The initializers' update calls read the fields set in
	 * loadSettings, so this must run after them.
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.plan_ready_setting_item_list, this, false);
		addView(view);

		initPlaceItem();
		initCheerUpItem();
		setupMibandItem();
		initVoiceCoachingItem();
		initBeaconItem();
		initShoesItem();
		initLevelItem();
		initMusicItem();

		// 항목들을 공유하므로 모드가 변경될 때마다 visibility를 처리해주어야함
		firstGroup = new PlanReadySettingItemView[]{placeItem, mibandItem, cheerUpItem, beaconItem};
		secondGroup = new PlanReadySettingItemView[]{shoesItem, levelItem, voiceCoachingItem};
		thirdGroup = new PlanReadySettingItemView[]{musicItem};

	}

	private void initVoiceCoachingItem() {
		voiceCoachingItem = (PlanReadySettingItemView) findViewById(R.id.vVoiceCoaching);
		voiceCoachingItem.setOnClickListener(this::onVoiceCoachingClick);
		updateVoiceCoachingText();
	}

	private void onBeaconClick(View view) {
		showBeaconDialog();
	}

	private void onCheerUpClick(View view) {
		showCheerUpDialog();
	}

	private void onLevelClick(View view) {
		showLevelDialog();
	}

	/**
	 * Passes the row's view id to the listener. Nothing happens when no listener is set.
	 */
	private void onMibandClick(View view) {
		if (clickListener != null) clickListener.onClick(mibandItem.getId());
	}

	private void onPlaceClick(View view) {
		showPlaceDialog();
	}

	private void onVoiceCoachingClick(View view) {
		showVoiceCoachingDialog();
	}

	/**
	 * The three helpers are identical. Each shows item only when it is the row chosen for its
	 * group and uses GONE, so hidden rows take no space.
	 */
	private static void updateFirstGroupVisibility(PlanReadySettingItemView showingItem, PlanReadySettingItemView item) throws Throwable {
		item.setVisibility(item == showingItem ? View.VISIBLE : View.GONE);
	}

	private static void updateSecondGroupVisibility(PlanReadySettingItemView showingItem, PlanReadySettingItemView item) throws Throwable {
		item.setVisibility(item == showingItem ? View.VISIBLE : View.GONE);
	}

	private static void updateThirdGroupVisibility(PlanReadySettingItemView showingItem, PlanReadySettingItemView item) throws Throwable {
		item.setVisibility(item == showingItem ? View.VISIBLE : View.GONE);
	}


	/**
	 * checked is the position preselected when the dialog opened, where 0 means enabled. With two
	 * entries, any other position means the opposite state, so flipping the flag adopts the
	 * choice. For example, enabled (0) and a tap on 1 sets beaconEnabled false and saves it, while
	 * reselecting 0 only dismisses.
	 */
	private void onBeaconChoice(int checked, DialogInterface dialog, int which) {
		if (checked != which) {
			beaconEnabled = !beaconEnabled;
			setIsBeacon(beaconEnabled);
		}
		dialog.dismiss();
	}

	/**
	 * which doubles as the EMarathonCheerUpAlarmType ordinal because the dialog lists entries in
	 * enum order. Reselecting the current entry only dismisses.
	 */
	private void onCheerUpChoice(DialogInterface dialog, int which) {
		if (cheerUpAlarmType != which) {
			cheerUpAlarmType = which;
			preferences.setInt("setting_pref",
					context.getString(R.string.setting_marathon_cheerup_type),
					cheerUpAlarmType);
			updateCheerUpText();
		}
		dialog.dismiss();
	}

	/**
	 * The level is kept in memory only. updateLevelText redraws the row and notifies
	 * trainingLevelChangedListener.
	 */
	private void onLevelChoice(DialogInterface dialog, int which) {
		if (trainingLevel != which) {
			AnalyticsLogger.logEvent("버튼선택", "훈련난이도_" + trainingLevelNames[which]);

			trainingLevel = which;

			updateLevelText();
		}

		dialog.dismiss();
	}

	private void onVoiceChoice(DialogInterface dialog, int which) {
		if (voiceCoachingType != which) {
			voiceCoachingType = which;

			preferences.setInt(
					"setting_pref",
					context.getString(R.string.setting_voice_coaching_type),
					voiceCoachingType);

			if (voiceCoachingType == EVoiceCoachingType.ON.ordinal()) {
				AnalyticsLogger.logEvent("버튼선택", "보이스코칭_듣기");
			} else {
				AnalyticsLogger.logEvent("버튼선택", "보이스코칭_안듣기");
			}

			updateVoiceCoachingText();
		}
		dialog.dismiss();
	}

	/**
	 * values()[cheerUpAlarmType] throws for a value outside 0..2. Anything other than ALL or
	 * FRIENDS_ONLY shows the third text.
	 */
	private void updateCheerUpText() {
		EMarathonCheerUpAlarmType alarmType = EMarathonCheerUpAlarmType.values()[cheerUpAlarmType];

		if (alarmType == EMarathonCheerUpAlarmType.ALL) {
			cheerUpItem.setText(R.string.text_5539);
		} else if (alarmType == EMarathonCheerUpAlarmType.FRIENDS_ONLY) {
			cheerUpItem.setText(R.string.text_5540);
		} else {
			cheerUpItem.setText(R.string.text_5541);
		}

		// EDM 셋팅 특별처리
		if(planType == 21) {
			cheerUpItem.setTextColor(
					ContextCompat.getColor(context, R.color.color_ff)
			);
		}
	}

	private void updateMibandText() {
		if (mibandConnected) {
			mibandItem.setText(R.string.text_633);
		} else {
			mibandItem.setText(R.string.text_634);
		}

		// EDM 셋팅 특별처리
		if(planType == 21) {
			mibandItem.setTextColor(
					ContextCompat.getColor(context, R.color.color_ff)
			);
		}
	}

	/**
	 * Not called during construction, so the music title first appears when refresh runs.
	 */
	private void updateMusicItem() {
		musicItem.setText(userData.getMusicTitle());

		// EDM 셋팅 특별처리
		if (planType == 21) {
			Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_exercise_setting_select_music);
			// SRC_ATOP paints the color only where the drawable has pixels, so the icon keeps its
			// shape but takes the single color.
			icon.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.color_ff),
					PorterDuff.Mode.SRC_ATOP));
			musicItem.setIcon(icon);

			musicItem.setTextColor(
					ContextCompat.getColor(context, R.color.color_ff)
			);
		}
	}

	// 실외로 설정하고 장소 변경을 막음
	private void applyOutdoorMode() {
		// Passing save as true also writes exercise type and location use, so this outdoor choice
		// persists.
		setExerciseMode(true, true);
		disablePlaceItem();
	}

	private void updatePlaceText() {
		// Any value other than INDOOR shows text_236, the same label the place dialog lists first.
		if (exerciseType == ExerciseType.INDOOR.getValue()) {
			placeItem.setText(R.string.text_237);
		} else {
			placeItem.setText(R.string.text_236);
		}

		// EDM 셋팅 특별처리
		if (RundayUtil.isInStateListC(planType)) {
			Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_edm_setting_select);
			placeItem.setIcon(icon);

			placeItem.setTextColor(
					ContextCompat.getColor(context, R.color.color_ff)
			);
		}
	}

	private void updateShoesText() {
		// The distance unit is stored as a string. Only "1" selects miles, and a missing value
		// defaults to "0".
		boolean isMiles = preferences.getString(
				"setting_pref", context.getString(R.string.setting_distance_unit), "0")
				.equals("1");

		String title = userData.getShoesTitle(isMiles);
		shoesItem.setText(title);

		// EDM 셋팅 특별처리
		if(planType == 21) {
			Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_edm_setting_shoes);
			shoesItem.setIcon(icon);

			shoesItem.setTextColor(
					ContextCompat.getColor(context, R.color.color_ff)
			);
		}
	}

	/**
	 * Needs trainingLevelNames loaded by initLevelItem and trainingLevel in range. With the
	 * default of 0, the row shows the text_6236 string, a hyphen and the first level name. The
	 * listener fires on every call, even when the level did not change.
	 */
	private void updateLevelText() {
		String title = context.getString(R.string.text_6236) +
				"-" + trainingLevelNames[trainingLevel];
		levelItem.setText(title);

		if(trainingLevelChangedListener != null) {
			trainingLevelChangedListener.onChanged(trainingLevel);
		}
		if(planType == 21) {
			levelItem.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
		}
	}

	private void updateVoiceCoachingText() {
		if (voiceCoachingType == EVoiceCoachingType.ON.ordinal()) {
			voiceCoachingItem.setText(R.string.text_6119);
		} else {
			voiceCoachingItem.setText(R.string.text_6120);
		}

		// EDM 셋팅 특별처리
		if(planType == 21) {
			voiceCoachingItem.setTextColor(ContextCompat.getColor(context, R.color.color_ff));
		}
	}

	/**
	 * Shoes and music titles are first set here, not at construction. Voice coaching and beacon
	 * rows are not redrawn, and the level listener is notified.
	 */
	public void refresh() {
		updateMibandText();
		updateCheerUpText();
		updatePlaceText();
		updateShoesText();
		updateMusicItem();
		updateLevelText();
	}

	/**
	 * Clearing the listener stops the place dialog from opening. Callers run this after
	 * updatePlaceText so the gray color is not overwritten by the plan 21 recoloring.
	 */
	public void disablePlaceItem() {
		placeItem.setTextColor(ContextCompat.getColor(context, R.color.disable_font));
		placeItem.setOnClickListener(null);
	}

	private void applyGroupVisibility(PlanReadySettingItemView item1,
									  PlanReadySettingItemView item2,
									  PlanReadySettingItemView item3) {

		// The lambdas passed for each group show the chosen row and hide every other row of that
		// group. Any Throwable is handed to printStackTrace.
		h_2.c(Arrays.asList(firstGroup))
				.i(x -> {
					updateFirstGroupVisibility(item1, x);
				}, Throwable::printStackTrace);


		h_2.c(Arrays.asList(secondGroup))
				.i(x -> {
					updateSecondGroupVisibility(item2, x);
				}, Throwable::printStackTrace);


		h_2.c(Arrays.asList(thirdGroup))
				.i(x -> {
					updateThirdGroupVisibility(item3, x);
				}, Throwable::printStackTrace);

	}

	public int getCheerUpAlarmType() {
		return cheerUpAlarmType;
	}

	public int getExerciseType() {
		return exerciseType;
	}

	public int getVoiceCoachingType() {
		return voiceCoachingType;
	}

	/**
	 * Writes only exercise type and location use. Voice coaching, cheer-up and beacon are saved
	 * when picked in their dialogs, and the training level is not saved.
	 */
	public void saveSettings() {
		preferences.setInt("setting_pref", context.getString(R.string.setting_exercise_type), exerciseType);
		preferences.setBoolean("setting_pref", context.getString(R.string.setting_location_use), locationUseEnabled);
	}

	/**
	 * Skips the group logic, so the other first-group rows keep whatever visibility they had.
	 */
	public void showCheerUpOnly() {
		cheerUpItem.setVisibility(View.VISIBLE);
		placeItem.setVisibility(View.GONE);
	}

	/**
	 * A true useLocation gives OUTDOOR, and false gives INDOOR. With save false the change stays
	 * in memory until saveSettings. For example, STEP_UP passes (false, false), which shows indoor
	 * without touching stored values.
	 */
	public void setExerciseMode(boolean save, boolean useLocation) {
		locationUseEnabled = useLocation;
		exerciseType = useLocation ? ExerciseType.OUTDOOR.getValue() : ExerciseType.INDOOR.getValue();

		if(save) {
			saveSettings();
		}

		updatePlaceText();

	}

	public void showPlaceDialog() {
		final CharSequence[] items = {
				context.getString(R.string.text_236),
				context.getString(R.string.text_237)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.text_306));
		// The position maps to exerciseType as position + 1, and exerciseType - 1 is preselected.
		// Position 0 (text_236) pairs with value 1, and position 1 (text_237) with value 2.
		builder.setSingleChoiceItems(items, exerciseType - 1
				, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							AnalyticsLogger.logEvent("버튼선택", "장소_실외운동");
						} else {
							AnalyticsLogger.logEvent("버튼선택", "장소_실내운동");
						}

						// Without location use, only position 0 does anything: it hands over to
						// the location dialog, which decides outdoor mode. Position 1 just closes
						// the dialog and leaves exerciseType as it was.
						if (locationUseEnabled) {
							exerciseType = (item + 1);

							// For plans matching isInStateListC, the choice is kept in memory
							// only.
							if(!RundayUtil.isInStateListC(planType)) {
								preferences.setInt("setting_pref", context.getString(R.string.setting_exercise_type), exerciseType);
							}

							updatePlaceText();
						} else if (item + 1 == 1) {
							// The place dialog is closed first so that the location dialog is
							// shown on its own.
							dialog.dismiss();
							showLocationPermissionDialog();
							return;
						}

						dialog.dismiss();
					}
				});

		builder.show();
	}

	/**
	 * Accepting sets outdoor mode and saves both values. Declining or pressing back stores
	 * location use as false and leaves exerciseType unchanged.
	 */
	private void showLocationPermissionDialog() {
		popupManager.createDialog(1001, new MaterialDialog.ButtonCallback() {
					@Override
					public void onNegative(AlertDialog materialDialog) {
						super.onNegative(materialDialog);
						locationUseEnabled = false;
						preferences.setBoolean("setting_pref", context.getString(R.string.setting_location_use), locationUseEnabled);
					}

					@Override
					public void onPositive(AlertDialog materialDialog) {
						super.onPositive(materialDialog);
						locationUseEnabled = true;
						setExerciseMode(true, true);
					}
				},

				new MaterialDialog.BackCallBack() {
					@Override
					public void doBackKeyClick() {
						locationUseEnabled = false;
						preferences.setBoolean("setting_pref", context.getString(R.string.setting_location_use), locationUseEnabled);
					}
				}).show();
	}

	protected void showLevelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.text_6235));
		// trainingLevel preselects its entry, so it must lie within trainingLevelNames.
		builder.setSingleChoiceItems(trainingLevelNames, trainingLevel, this::onLevelChoice);
		builder.show();
	}

	protected void showVoiceCoachingDialog() {
		final CharSequence[] items = {
				context.getString(R.string.text_6122),
				context.getString(R.string.text_6123)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.text_6121));
		builder.setSingleChoiceItems(items, voiceCoachingType, this::onVoiceChoice);
		builder.show();
	}

	private void setIsBeacon(boolean isBeacon) {
		preferences.setBoolean("setting_pref", context.getString(R.string.setting_beacon_use), isBeacon);
	}

	/**
	 * Runs before initViews because the row initializers read these fields.
	 */
	private void loadSettings(Context context, @Nullable AttributeSet attrs) {
		this.context = context;

		if (manager == null) {
			manager = UserDatabaseHelper.getInstance(context);
		}
		preferences = LanguageType.getInstance(context);
		popupManager = new PopupManager(context);
		userData = new UserData(context);

		locationUseEnabled = preferences.getBoolean("setting_pref", context.getString(R.string.setting_location_use), false);
		planType = preferences.getInt("user_pref", context.getString(R.string.user_select_plan), -1);
		cheerUpAlarmType = preferences.getInt("setting_pref",
				context.getString(R.string.setting_marathon_cheerup_type), EMarathonCheerUpAlarmType.ALL.ordinal());
		voiceCoachingType = preferences.getInt("setting_pref", context.getString(R.string.setting_voice_coaching_type), EVoiceCoachingType.ON.ordinal());
		beaconEnabled = preferences.getBoolean("setting_pref", context.getString(R.string.setting_beacon_use), false);

		// Indoor is forced when location use is off or the plan is 21, whatever exercise type was
		// stored. For example, a stored outdoor value with location off loads as INDOOR.
		if (!locationUseEnabled || planType == 21) {
			exerciseType = ExerciseType.INDOOR.getValue();
		} else {
			exerciseType = preferences.getInt("setting_pref", context.getString(R.string.setting_exercise_type), ExerciseType.INDOOR.getValue());
		}
		initViews();
	}

	private void initBeaconItem() {
		beaconItem = (PlanReadySettingItemView) findViewById(R.id.vBeacon);
		beaconItem.setOnClickListener(this::onBeaconClick);
	}

	private void initCheerUpItem() {
		cheerUpItem = (PlanReadySettingItemView) findViewById(R.id.vCheerUp);
		cheerUpItem.setOnClickListener(this::onCheerUpClick);
		updateCheerUpText();
	}

	/**
	 * Sets no text here; the row keeps its layout title until refresh or setTrainingLevelType
	 * calls updateLevelText.
	 */
	private void initLevelItem() {
		levelItem = (PlanReadySettingItemView) findViewById(R.id.vLevel);
		Resources res = context.getResources();
		trainingLevelNames = res.getStringArray(R.array.setting_smart_training_level);

		levelItem.setOnClickListener(this::onLevelClick);
	}

	private void showCheerUpDialog() {
		final CharSequence[] items = {
				context.getString(R.string.text_5539),
				context.getString(R.string.text_5540),
				context.getString(R.string.text_5541)
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.text_5538));
		builder.setSingleChoiceItems(items, cheerUpAlarmType, (dialog, which) -> onCheerUpChoice(dialog, which));
		builder.show();
	}

	private void showBeaconDialog() {
		String[] items = {
				context.getString(R.string.text_712),
				context.getString(R.string.text_713)
		};

		// Captured when the dialog opens, so onBeaconChoice compares against the starting state.
		// Position 0 stands for enabled.
		int checkedItem = beaconEnabled ? 0 : 1;

		new AlertDialog.Builder(context)
				.setTitle(R.string.text_711)
				.setSingleChoiceItems(items,
						checkedItem,
						(dialog, which) -> onBeaconChoice(checkedItem, dialog, which)
				).show();
	}

	public void setClickListener(ItemClickListener<Integer> listener) {
		this.clickListener = listener;
	}

	/**
	 * Updates the row text right away, so callers do not need refresh for this change.
	 */
	public void setMibandConnect(boolean connected) {
		mibandConnected = connected;
		updateMibandText();
	}


	/**
	 * Each case shows one row from each group, and music is always the third. STEP_UP forces
	 * indoor without saving and locks the place row. The default case forces outdoor, saves it and
	 * locks the row. The other cases leave exerciseType alone.
	 */
	public void setMode(RaceEnum.ReadySettingItemType type) {
		switch (type) {
			case TRAINING_LEVEL:
				applyGroupVisibility(placeItem, levelItem, musicItem);
				break;
			case VOICE_COACHING:
				applyGroupVisibility(voiceCoachingItem, shoesItem, musicItem);
				break;
			case MI_BAND:
				applyGroupVisibility(mibandItem, shoesItem, musicItem);
				break;
			case STEP_UP:
				applyGroupVisibility(placeItem, shoesItem, musicItem);
				setExerciseMode(false, false);
				disablePlaceItem();
				break;
			case CHEER_UP:
				applyGroupVisibility(cheerUpItem, shoesItem, musicItem);
				break;
			default:
				applyGroupVisibility(placeItem, shoesItem, musicItem);
				applyOutdoorMode();
				break;
		}
	}

	public void setTrainingLevelChangedListener(PrefsHelper<Integer> trainingLevelChangedListener) {
		this.trainingLevelChangedListener = trainingLevelChangedListener;
	}

	/**
	 * type must index trainingLevelNames. The level listener is notified even when the value is
	 * unchanged.
	 */
	public void setTrainingLevelType(int type){
		trainingLevel = type;
		updateLevelText();
	}
}
