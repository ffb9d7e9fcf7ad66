/*
 * Builds the units settings screen from three text items: distance, pace and body measurement.
 * Each item's subtitle is the label of its stored choice. Each item's choices come from an integer
 * resource array whose entries createChildren turns into labels with getLocalizedText. Tapping an
 * item opens a single-choice popup at the stored index, then the chosen index is saved as a string
 * under the item's key in "setting_pref" and the row's subtitle becomes the matching label.
 * createChildren must run before any popup opens, and createSettingAdapter calls it first.
 */
package app.settings

import android.app.Activity
import analytics.Analytics
import callback.AdCallback
import app.prefs.MintyPreferenceManager
import app.settings.listener.SettingActionListener
import app.settings.ui.SettingAdapter
import setting.SettingItem
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.util.getLocalizedText

class UnitSettingPage(
  private val activity: Activity, private val popupManager: PopupManager, private val pm: MintyPreferenceManager
) : SettingsProvider {

  // The label arrays are filled in createChildren()
  private val distanceValues = activity.resources.getIntArray(R.array.setting_distance)
  /**
   * Sized to match its values array at construction and left blank until createChildren fills it;
   * the popups receive this same array instance.
   */
  private val distanceLabels = Array(distanceValues.size) { "" }
  private val paceValues = activity.resources.getIntArray(R.array.setting_pace)
  private val paceLabels = Array(paceValues.size) { "" }
  private val bodyValues = activity.resources.getIntArray(R.array.setting_body)
  private val bodyLabels = Array(bodyValues.size) { "" }

  private fun showSingleChoice(title: String, arrItem: Array<String>, selectedIdx: Int, conveyCallback: AdCallback) {
    popupManager.showSingleChoice(title, arrItem, selectedIdx, conveyCallback)
  }

  override fun createSettingAdapter(): SettingAdapter = SettingAdapter(activity, createChildren()).apply {
    setListener(object : SettingActionListener {
      override fun onItemClick(key: String) {
        when (key) {
          activity.getString(R.string.setting_distance_unit) -> {
            // The index is read again on every tap, so the popup opens at the latest choice; a
            // stored value that is not an integer makes toInt throw.
            val distanceIndex = pm.getString("setting_pref", activity.getString(R.string.setting_distance_unit), "0").toInt()
            showSingleChoice(activity.getLocalizedText(38), distanceLabels, distanceIndex) { selectedItem ->
              Analytics.logEvent("버튼선택", "설정_거리단위_${selectedItem}")
              // Saved as a decimal string to match the "0" default parsed with toInt; for example,
              // choosing the second entry stores "1".
              pm.putString("setting_pref", activity.getString(R.string.setting_distance_unit), selectedItem.toString())
              // This branch casts selectedItem to Int only here, while the pace and body branches
              // cast it earlier when building their event labels.
              setSubtitle(key, distanceLabels[selectedItem as Int])
            }
          }
          activity.getString(R.string.setting_pace_unit) -> {
            val paceIndex = pm.getString("setting_pref", activity.getString(R.string.setting_pace_unit), "0").toInt()
            showSingleChoice(activity.getLocalizedText(40), paceLabels, paceIndex) { selectedItem ->
              Analytics.logEvent("버튼선택", "설정_속도단위_${paceLabels[selectedItem as Int]}")
              pm.putString("setting_pref", activity.getString(R.string.setting_pace_unit), selectedItem.toString())
              setSubtitle(key, paceLabels[selectedItem])
            }
          }
          activity.getString(R.string.setting_body_unit) -> {
            val bodyIndex = pm.getString("setting_pref", activity.getString(R.string.setting_body_unit), "0").toInt()
            showSingleChoice(activity.getLocalizedText(548), bodyLabels, bodyIndex) { selectedItem ->
              Analytics.logEvent("버튼선택", "설정_신체측정단위_${bodyLabels[selectedItem as Int]}")
              pm.putString("setting_pref", activity.getString(R.string.setting_body_unit), selectedItem.toString())
              setSubtitle(key, bodyLabels[selectedItem])
            }
          }
        }
      }
    })
  }

  override fun getTitle(): String = activity.getLocalizedText(524)

  fun createChildren(): List<SettingItem> {
    // Labels are refilled in place on each call, so the arrays the popups share always hold what
    // the rows show.
    distanceValues.forEachIndexed { i, value -> distanceLabels[i] = activity.getLocalizedText(value) }
    val distanceIndex = pm.getString("setting_pref", activity.getString(R.string.setting_distance_unit), "0").toInt()
    paceValues.forEachIndexed { i, value -> paceLabels[i] = activity.getLocalizedText(value) }
    val paceIndex = pm.getString("setting_pref", activity.getString(R.string.setting_pace_unit), "0").toInt()
    bodyValues.forEachIndexed { i, value -> bodyLabels[i] = activity.getLocalizedText(value) }
    val bodyIndex = pm.getString("setting_pref", activity.getString(R.string.setting_body_unit), "0").toInt()

    // Each stored index must fall inside its labels array; for example, a stored "2" with only two
    // distance entries throws ArrayIndexOutOfBoundsException.
    return arrayListOf(
      SettingItem.createTextItem(activity.getString(R.string.setting_distance_unit), activity.getLocalizedText(38), distanceLabels[distanceIndex], false),
      SettingItem.createTextItem(activity.getString(R.string.setting_pace_unit), activity.getLocalizedText(40), paceLabels[paceIndex], false),
      SettingItem.createTextItem(activity.getString(R.string.setting_body_unit), activity.getLocalizedText(548), bodyLabels[bodyIndex], false)
    )
  }
}
