/*
 * Builds the trainer voice section of the settings screen: a seek bar for speech rate and a text
 * row that opens the trainer guide voice dialog. The seek bar starts from the value stored in the
 * "setting_pref" preferences under the speech-rate key. Each change is written back under that
 * same file and key, so the next createItems call shows the last value set.
 */
package app.settings

import android.app.Activity
import analytics.Analytics
import app.prefs.MintyPreferenceManager
import app.settings.listener.SettingActionListener
import setting.SettingItem
import app.settings.ui.SettingAdapter
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.util.getLocalizedText

class TrainerVoiceSettingsPage(
    private val activity: Activity,
    private val popupManager: PopupManager,
    private val pm: MintyPreferenceManager
) : SettingsProvider {

    override fun createSettingAdapter(): SettingAdapter {
        return SettingAdapter(activity, createItems()).apply {
            setListener(object : SettingActionListener {
                override fun onValueChanged(key: String, value: Any) {
                    if (key == activity.getString(R.string.setting_speechRate)) {
                        // The adapter must report this key's value as an Int, or the `as Int` cast
                        // throws. The analytics event is logged after each write.
                        pm.putInt("setting_pref", activity.getString(R.string.setting_speechRate), value as Int)
                        Analytics.logEvent("버튼선택", "설정_트레이너음량")
                    }
                }

                override fun onItemClick(key: String) {
                    if (key == activity.getString(R.string.setting_trainer_guide_voice_i)) {
                        Analytics.logEvent("버튼선택", "설정_트레이너가이드음성")
                        // Opens the guide voice dialog with a null argument. Other keys are
                        // ignored.
                        popupManager.createDialogTrainerGuideVoice(null)
                    }
                }
            })
        }
    }

    override fun getTitle(): String = activity.getLocalizedText(434)

    fun createItems(): List<SettingItem> {
        val items: MutableList<SettingItem> = ArrayList()
        // A default of 100 is used when nothing has been stored yet, for example before the seek
        // bar has ever been moved.
        val trainerTalkSpeechRate = pm.getInt("setting_pref", activity.getString(R.string.setting_speechRate), 100)
        val speechRate = SettingItem.createSeekBarItem(
            activity.getString(R.string.setting_speechRate),
            activity.getLocalizedText(155),
            trainerTalkSpeechRate
        )
        items.add(speechRate)

        val trainerGuideVoice = SettingItem.createTextItem(
            activity.getString(R.string.setting_trainer_guide_voice_i),
            activity.getLocalizedText(435),
            null,
            false
        )
        items.add(trainerGuideVoice)

        return items
    }
}
