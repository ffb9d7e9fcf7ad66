/*
 * Builds a settings page of three music switches whose values live in the "setting_pref"
 * preference store. buildItems reads the stored values into switch items, and createSettingAdapter
 * wraps those items in an adapter with a listener that writes each toggle back and logs an
 * analytics event. Each switch uses the same resource string as its item key and its preference
 * key, which is how a toggle finds its stored value.
 */
package app.settings

import android.app.Activity
import analytics.Analytics
import app.prefs.MintyPreferenceManager
import setting.SettingItem
import app.settings.listener.SettingActionListener
import app.settings.ui.SettingAdapter
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.util.getLocalizedText

class MusicSettingsPage(
    private val activity: Activity,
    private val pm: MintyPreferenceManager
) : SettingsProvider {

    override fun getTitle(): String {
        return activity.getLocalizedText(525)
    }

    /**
     * The adapter shows the preference values as they were when it was created, and the listener
     * keeps the store in step afterwards.
     */
    override fun createSettingAdapter(): SettingAdapter {
        return SettingAdapter(activity, buildItems())
            .also {
                it.setListener(object : SettingActionListener {
                    // Keys matching none of the three resource strings are ignored. For a matching
                    // key, data is cast to Boolean, so a non-Boolean value throws
                    // ClassCastException.
                    override fun onValueChanged(key: String, data: Any) {
                        if (key == activity.getString(R.string.setting_music_middle_play)) {
                            pm.putBoolean("setting_pref", activity.getString(R.string.setting_music_middle_play), data as Boolean)
                            // The event label ends in "_Y" when the switch is turned on and "_N"
                            // when it is turned off.
                            Analytics.logEvent("버튼선택", "설정_음악중간재생"+if(data) "_Y" else "_N")
                        } else if (key == activity.getString(R.string.setting_music_shuffle)) {
                            pm.putBoolean("setting_pref", activity.getString(R.string.setting_music_shuffle), data as Boolean)
                            Analytics.logEvent("버튼선택", "설정_음악랜덤재생"+if(data) "_Y" else "_N")
                        } else if (key == activity.getString(R.string.setting_music_change)) {
                            pm.putBoolean("setting_pref", activity.getString(R.string.setting_music_change), data as Boolean)
                            Analytics.logEvent("버튼선택", "설정_구간별음악변경"+if(data) "_Y" else "_N")
                        }
                    }
                })
            }
    }

    fun buildItems(): List<SettingItem> {
        // A missing preference defaults to true, so on a fresh store all three switches start on.
        val bMusicMiddleTimePlay = pm.getBoolean("setting_pref", activity.getString(R.string.setting_music_middle_play), true)
        val bMusicRandomPlay = pm.getBoolean("setting_pref", activity.getString(R.string.setting_music_shuffle), true)
        val bMusicChange = pm.getBoolean("setting_pref", activity.getString(R.string.setting_music_change), true)

        val items = mutableListOf<SettingItem>()
        items.add(SettingItem.createSwitchItem(activity.getString(R.string.setting_music_middle_play), activity.getLocalizedText(188), bMusicMiddleTimePlay))
        items.add(SettingItem.createSwitchItem(activity.getString(R.string.setting_music_shuffle), activity.getLocalizedText(189), bMusicRandomPlay))
        items.add(SettingItem.createSwitchItem(activity.getString(R.string.setting_music_change), activity.getLocalizedText(432), bMusicChange))

        return items
    }
}
