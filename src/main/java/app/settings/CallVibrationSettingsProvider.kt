/*
 * Supplies the call and vibration settings section: it reads two boolean preferences from the
 * "setting_pref" store to build switch rows and hands them to a SettingAdapter. Each toggle is
 * written back to the same store under the row's key, and an analytics event is logged. The row
 * keys are the string resources, so building and saving must use the same resource for a setting
 * to round-trip.
 */
package app.settings

import android.app.Activity
import analytics.Analytics
import app.prefs.MintyPreferenceManager
import app.settings.ui.SettingAdapter
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.util.getLocalizedText
import app.settings.listener.SettingActionListener
import setting.SettingItem

class CallVibrationSettingsProvider(
    private val activity: Activity,
    private val popupManager: PopupManager,
    private val preferences: MintyPreferenceManager
) : SettingsProvider {

    override fun getTitle(): String =
        activity.getLocalizedText(526)

    override fun createSettingAdapter(): SettingAdapter {
        val adapter = SettingAdapter(activity, buildSettingItems())
        adapter.setListener(object : SettingActionListener {
            override fun onItemClick(key: String) {
                // Only a click on the orientation key does anything; the dialog's result is shown
                // as that row's subtitle, and every other key is ignored.
                if (key == activity.getString(R.string.setting_orientation)) {
                    popupManager.createDialogCustomOrientation { result ->
                        adapter.setSubtitle(key, result.toString())
                    }
                }
            }

            override fun onValueChanged(key: String, value: Any) {
                // The branches compare against resource strings resolved at call time, and a key
                // matching neither is ignored; value must be a Boolean or the cast throws
                // ClassCastException.
                when (key) {
                    activity.getString(R.string.setting_call_auto_pause) -> {
                        preferences.putBoolean("setting_pref", key, value as Boolean)
                        // The event label ends in _Y when auto pause is turned on and in _N when
                        // it is turned off.
                        Analytics.logEvent(
                            "버튼선택",
                            "설정_전화설정" + if (!(value as Boolean)) "_N" else "_Y"
                        )
                    }
                    activity.getString(R.string.setting_vibration) -> {
                        preferences.putBoolean("setting_pref", key, value as Boolean)
                        Analytics.logEvent(
                            "버튼선택",
                            "설정_진동설정" + if (value as Boolean) "_Y" else "_N"
                        )
                    }
                }
            }
        })
        return adapter
    }

    // 항목 생성
    fun buildSettingItems(): List<SettingItem> {
        // Missing preferences default to off for auto pause and to on for vibration.
        val autoPause = preferences.getBoolean("setting_pref", activity.getString(R.string.setting_call_auto_pause), false)
        val vibration = preferences.getBoolean("setting_pref", activity.getString(R.string.setting_vibration), true)

        return mutableListOf<SettingItem>().apply {
            add(
                SettingItem.createSwitchItem(
                    activity.getString(R.string.setting_call_auto_pause),
                    activity.getLocalizedText(152),
                    autoPause
                )
            )
            add(
                SettingItem.createSwitchItem(
                    activity.getString(R.string.setting_vibration),
                    activity.getLocalizedText(153),
                    vibration
                )
            )
        }
    }
}
