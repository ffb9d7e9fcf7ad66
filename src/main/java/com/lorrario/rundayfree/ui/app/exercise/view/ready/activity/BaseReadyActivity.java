/*
 * Shows the screen before a run around content that a subclass supplies. initUI fills
 * contentContainer with the getContentLayout layout, passes the result to addContentView, and then
 * shows the value strings stored by the setters. The start button calls onStartClicked, which
 * reads the indoor or outdoor choice from settingList and passes it to confirmStart; startExercise
 * runs only when the new ExerciseReadyChecker calls back. setData fills courseType, courseLevel
 * and the two mile flags from courseData and the stored settings. When RundayUtil.isInStateListC
 * is true for the course, initUI recolors the value block and start button, and onResume recolors
 * the toolbar.
 */
package com.lorrario.rundayfree.ui.app.exercise.view.ready.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.json.model.PlanModule;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.ExerciseReadyChecker;
import com.lorrario.rundayfree.common.util.RundayUtil;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.ui.app.exercise.component.PlanReadySettingItemListView;
import com.lorrario.rundayfree.ui.app.exercise.model.RunEnum;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.course.PlanCourseManager;

import guide.popup.GuideDialogs;

import logging.Logger;
import util.SingleClickListener;

import analytics.Analytics;

/**
 * Base screen shown before a run. Subclasses supply the content layout, receive the inflated view
 * and define what starting does. Starting always passes through ExerciseReadyChecker first.
 */
public abstract class BaseReadyActivity extends BaseActivity {

    /**
     * Set in initUI, so it is null until initUI runs.
     */
    protected FrameLayout    contentContainer;
    protected Button         startButton;

    private LinearLayout       valueLayout;
    private TextView           valueView;
    private TextView           value2View;
    private TextView           valueUnitView;
    private TextView           valueTitleView;

    /**
     * Found in initUI; isIndoor, confirmStart and onResume all use it, so none of them may run
     * before initUI.
     */
    protected PlanReadySettingItemListView settingList;
    private LinearLayout                   runningReadyLayout;
    private String mainValue;
    private String subValue;
    private String valueTitle;
    private String valueUnit;

    /**
     * Set from courseData.getPlanId() in setData; initUI uses it to find the plan, onResume and
     * initUI use it to choose colors, and the guide menu uses it.
     */
    protected int     courseType;
    protected int     courseLevel;
    /**
     * True only when the stored unit setting is exactly the string 1; see setData.
     */
    protected boolean distanceUnitMile;
    protected boolean paceUnitMile;

    /**
     * Read from the setting list at click time, so a mode change made in the list after the screen
     * opened is honored.
     */
    private boolean isIndoor(){
        return settingList.getExerciseType() == RunEnum.ExerciseType.INDOOR.getValue();
    }

    /**
     * startExercise is reached only through the checker's callback, never directly from here.
     */
    protected void confirmStart(boolean isIndoor) {
        // A new checker is built for each start attempt from the current courseData and
        // settingList.
        ExerciseReadyChecker exerciseChecker = new ExerciseReadyChecker(this, courseData, settingList);
        exerciseChecker.start(isIndoor, () -> {
            startExercise();
        });
    }

    protected abstract void startExercise();

    /* 운동할 컨텐츠 레이아웃 */
    protected abstract int getContentLayout();

    protected abstract void addContentView(View contentView);

    /**
     * Subclasses can override this to change what the start button does; by default it passes the
     * mode read from settingList at click time.
     */
    protected void onStartClicked() {
        confirmStart(isIndoor());
    }

    @Override
    public void onBackPressedCallback() {
        // Back closes the screen the same way as the toolbar's home item in onOptionsItemSelected.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButton(true);

        initUI();
    }

    /**
     * 옵션메뉴 리소스 설정 (옵션 메뉴 활성화)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the guide menu; choosing its item opens the run mode guide.
        getMenuInflater().inflate(R.menu.guide_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The lambda returns false on every path, including after finish().
        return menuSingleClickListener.onMenuItemClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else if (itemId == R.id.guide) {
                // Passes courseType, so the guide opened is the one for the plan that setData
                // stored.
                GuideDialogs.showRunModeGuide(getContext(), popupManager, courseType);
            }
            return false;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logScreen(this, "\ucf54\uc2a4\uc548\ub0b4");
        // Courses in this state list get a dark toolbar with a white title and a white-tinted back
        // arrow. This is applied again on every resume.
        if (RundayUtil.isInStateListC(courseType)) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00));
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_ff));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_top_arrow_back_black);
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.color_ff),
                    PorterDuff.Mode.SRC_ATOP));
            actionBar.setHomeAsUpIndicator(drawable);
        }
        // Runs on every resume, so settings changed while this screen was in the background show
        // when it returns.
        settingList.refresh();
    }

    protected void initUI() {
        runningReadyLayout = findViewById(R.id.llRunningReady);
        valueLayout = findViewById(R.id.llValue);
        valueView = findViewById(R.id.tvValue);
        value2View = findViewById(R.id.tvValue2);
        valueUnitView = findViewById(R.id.tvValueUnit);
        valueTitleView = findViewById(R.id.tvValueTitle);

        settingList = findViewById(R.id.vPlanReadySettingItem);

        // courseData can still be unset at this point. A fresh PlanCourseManager is created in
        // that case.
        if(courseData == null) {
            courseData = new PlanCourseManager(this);
        }
        // When no plan matches courseType, course is null and the setting list keeps its default
        // BGM type.
        PlanModule course = courseData.findPlanByType(courseType);
        if(course != null) {
            Logger.debug("T_Plan_BgmType 3" +course.T_Plan_BgmType);
            settingList.setPlanBgmType(course.T_Plan_BgmType);
        }
        contentContainer = findViewById(R.id.flContainer);
        startButton = findViewById(R.id.btnRunStart);
        startButton.setText(AppUtilKt.getLocalizedText(this, 70));
        // Clicks go through onStartClicked, so a subclass override also applies to the button.
        startButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onStartClicked();
            }
        });

        // With attachToRoot true, inflate returns contentContainer itself, not the root of the
        // inflated layout. addContentView therefore receives the FrameLayout.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(getContentLayout(), contentContainer, true);
        // addContentView runs before the refreshValueViews call below, so values a subclass sets
        // from there are shown without another refresh.
        addContentView(contentView);

        // The setters only store strings. Values set after this call reach the views only through
        // another refreshValueViews call.
        refreshValueViews();

        // Same check as in onResume, but here it styles the value block and the start button once,
        // while onResume restyles the toolbar each time it runs.
        if (RundayUtil.isInStateListC(courseType)) {
            runningReadyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.color_00));
            valueView.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            value2View.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            valueUnitView.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            valueTitleView.setTextColor(ContextCompat.getColor(this, R.color.color_ff));
            startButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.color_00d26d)));
        }
    }

    /**
     * To be shown, a value must be set before initUI reaches refreshValueViews (for example from
     * addContentView), or refreshValueViews must be called again afterwards.
     */
    public void setMainValue(String mainValue) {
        this.mainValue = mainValue;
    }

    public void setSubValue(String subValue) {
        this.subValue = subValue;
    }

    public void setValueTitle(String valueTitle) {
        this.valueTitle = valueTitle;
    }

    public void setValueUnit(String valueUnit) {
        this.valueUnit = valueUnit;
    }

    /**
     * A blank mainValue hides the whole value block, so unit and title are hidden with it. A blank
     * title keeps whatever text the view already had. subValue is shown or hidden on its own,
     * whatever mainValue is.
     */
    protected void refreshValueViews() {
        // Example: with mainValue 5.0, valueUnit km and a blank title, the block shows 5.0 and km,
        // and valueTitleView keeps its earlier text.
        if (TextUtil.isBlank(mainValue)) {
            valueLayout.setVisibility(View.GONE);
        } else {
            valueLayout.setVisibility(View.VISIBLE);
            valueView.setText(mainValue);
            if (!TextUtil.isBlank(valueUnit)) {
                valueUnitView.setText(valueUnit);
                valueUnitView.setVisibility(View.VISIBLE);
            } else {
                valueUnitView.setVisibility(View.GONE);
            }
            if (!TextUtil.isBlank(valueTitle)) {
                valueTitleView.setText(valueTitle);
            }
        }
        if (TextUtil.isBlank(subValue)) {
            value2View.setVisibility(View.GONE);
        } else {
            value2View.setVisibility(View.VISIBLE);
            value2View.setText(subValue);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.running_ready_act;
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
    protected void setData() {
        // Unlike initUI, this has no null fallback, so courseData must be set before setData runs.
        courseType = courseData.getPlanId();
        courseLevel = courseData.getCourseId();
        // Units are stored as strings, and only "1" means mile. Any other value, including a
        // missing entry (default "0"), means not mile.
        distanceUnitMile = pm.getString("setting_pref", getString(R.string.setting_distance_unit), "0").equals("1");
        paceUnitMile = pm.getString("setting_pref", getString(R.string.setting_pace_unit), "0").equals("1");
    }
}
