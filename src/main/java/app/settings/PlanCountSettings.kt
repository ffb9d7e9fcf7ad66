/*
 * Offers three switches that decide whether plan counts are displayed for three plans, stored as
 * booleans in the "setting_pref" group. createSettingItems reads the saved states, defaulting to
 * off. The adapter's change listener saves each known toggle and logs an analytics event with a
 * plan id tied to that key.
 */
package app.settings

import android.app.Activity
import analytics.Analytics
import app.analytics.AnalyticsLabels
import app.prefs.MintyPreferenceManager
import setting.SettingItem
import app.settings.listener.SettingActionListener
import app.settings.ui.SettingAdapter
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.getLocalizedText

class PlanCountSettings(
    private val activity: Activity,
    private val preferences: MintyPreferenceManager
) : SettingsProvider {
    override fun createSettingAdapter(): SettingAdapter {
        val adapter = SettingAdapter(activity, createSettingItems())
        adapter.setListener(object : SettingActionListener {
            // Each known key is saved and mapped to a plan id (1, 19 or 20). Any other key gets
            // -1, which skips both the save and the event.
            override fun onValueChanged(key: String, value: Any) {
                val planId: Int;
                if (key == activity.getString(R.string.setting_plan_beginner_count_display)) {
                    // The cast throws ClassCastException if the adapter reports a non-Boolean
                    // value for a known key.
                    preferences.putBoolean("setting_pref", key, value as Boolean)
                    planId = 1;
                } else if (key == activity.getString(R.string.setting_plan_50min_count_display)) {
                    preferences.putBoolean("setting_pref", key, value as Boolean)
                    planId = 19
                } else if (key == activity.getString(R.string.setting_plan_nice_walking_count_display)) {
                    preferences.putBoolean("setting_pref", key, value as Boolean)
                    planId = 20
                }else{
                    planId =-1
                }

                // For example, turning off the 50-minute key gives planId 19 and logs
                // planCountLabel(19, false).
                if(planId > 0){
                    Analytics.logEvent("버튼선택", AnalyticsLabels.planCountLabel(planId, value as Boolean))
                }

            }
        })
        return adapter
    }


    /**
     * Unset toggles read as false. The keys match those checked in onValueChanged, so each switch
     * saves to the preference it was loaded from.
     */
    fun createSettingItems(): List<SettingItem> {
        val valueShowBeginnerPlanEnable = preferences.getBoolean(
            "setting_pref",
            activity.getString(R.string.setting_plan_beginner_count_display), false
        )
        val valueShow50MinWalkingPlanEnable = preferences.getBoolean(
            "setting_pref",
            activity.getString(R.string.setting_plan_50min_count_display), false
        )

        val valueShowNiceWalkingPlanEnable = preferences.getBoolean(
            "setting_pref",
            activity.getString(R.string.setting_plan_nice_walking_count_display), false
        )

        return mutableListOf<SettingItem>().apply {
            add(
                SettingItem.createSwitchItem(
                    activity.getString(R.string.setting_plan_beginner_count_display),
                    activity.getLocalizedText(176),
                    valueShowBeginnerPlanEnable
                )
            )
            add(
                SettingItem.createSwitchItem(
                    activity.getString(R.string.setting_plan_50min_count_display),
                    activity.getLocalizedText(2000),
                    valueShow50MinWalkingPlanEnable
                )
            )
            add(
                SettingItem.createSwitchItem(
                    activity.getString(R.string.setting_plan_nice_walking_count_display),
                    activity.getLocalizedText(2037),
                    valueShowNiceWalkingPlanEnable
                )
            )
        }
    }


    override fun getTitle(): String {
        return activity.getLocalizedText(610)
    }
}
