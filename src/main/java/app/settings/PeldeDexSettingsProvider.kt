/*
 * Supplies a one-row settings section with a single switch backed by the "setting_pref"
 * preference, keyed by the smart training notice resource string. Toggling the switch writes the
 * new boolean to that key and logs an analytics event whose label ends in _Y or _N.
 */
package app.settings

import android.app.Activity
import analytics.Analytics
import app.prefs.MintyPreferenceManager
import app.settings.ui.SettingAdapter
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.getLocalizedText
import app.settings.listener.SettingActionListener
import setting.SettingItem

class PeldeDexSettingsProvider(
    private val activity: Activity,
    private val preferences: MintyPreferenceManager
) : SettingsProvider {

    override fun getTitle(): String =
        activity.getLocalizedText(6273)

    override fun createSettingAdapter(): SettingAdapter {
        return SettingAdapter(activity, buildSettingItems()).apply {
            // Only value changes are handled here, and changes under any other key are ignored.
            setListener(object : SettingActionListener {
                override fun onValueChanged(key: String, value: Any) {
                    if (key == activity.getString(R.string.setting_smart_training_notice)) {
                        // value must be a Boolean; any other type makes the cast throw
                        // ClassCastException.
                        preferences.putBoolean("setting_pref", key, value as Boolean)
                        Analytics.logEvent(
                            "버튼선택",
                            "설정_훈련당일팝업알림설정" + if (value as Boolean) "_Y" else "_N"
                        )
                    }
                }
            })
        }
    }

    // 항목 생성
    fun buildSettingItems(): List<SettingItem> {
        // The switch starts on when no value has been saved yet.
        val packageNotice = preferences.getBoolean("setting_pref", activity.getString(R.string.setting_smart_training_notice), true)
        return mutableListOf<SettingItem>().apply {
            add(
                SettingItem.createSwitchItem(
                    activity.getString(R.string.setting_smart_training_notice),
                    activity.getLocalizedText(6274),
                    packageNotice
                )
            )
        }
    }
}
