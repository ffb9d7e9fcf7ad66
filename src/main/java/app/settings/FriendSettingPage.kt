/*
 * Builds the friend settings screen from two switches stored in "setting_pref" and sends every
 * switch change to the server. createSettingAdapter gives createChildren's items to a
 * SettingAdapter and attaches a listener. On each change the listener saves the value, logs an
 * analytics event, then calls sendFriendSetting with all three flags. The push flag has no switch
 * here and is always read from preferences, defaulting to true.
 */
package app.settings

import android.app.Activity
import analytics.Analytics
import logging.Logger
import app.network.ApiClient
import app.prefs.MintyPreferenceManager
import app.settings.listener.SettingActionListener
import app.settings.ui.SettingAdapter
import setting.SettingItem
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.FriendSettingRequest
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.FriendSettingResponse
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.getLocalizedText
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FriendSettingPage(
  private val activity: Activity, private val popupManager: PopupManager, private val pm: MintyPreferenceManager
) : SettingsProvider {

  /**
   * Reached only from onFailure; with Retrofit, an HTTP error response goes to onResponse instead
   * and shows nothing.
   */
  private fun showErrorDialog() {
    popupManager.createDialog(23).show()
  }

  /**
   * The request always carries all three flags, so callers pass current values for the flags they
   * did not change.
   */
  private fun sendFriendSetting(exerciseVisibility: Boolean, isExercisePush: Boolean, isExerciseCheer: Boolean) {
    Logger.log("setFriendSetting : $exerciseVisibility/$isExercisePush/$isExerciseCheer")
    val user = RundayUtil.getUser(activity)
    val friendSettingRequest = FriendSettingRequest(
      activity, user.emailAdress, user.lSeq, user.accessToken, exerciseVisibility, isExercisePush, isExerciseCheer
    )

    // The call runs asynchronously after the preference is already saved, so a failure does not
    // roll the switch back.
    ApiClient.obtain(activity).updateFriendSetting(friendSettingRequest, object : Callback<FriendSettingResponse> {
      override fun onResponse(call: Call<FriendSettingResponse>, response: Response<FriendSettingResponse>) {}
      override fun onFailure(call: Call<FriendSettingResponse>, t: Throwable) = showErrorDialog()
    })
  }

  override fun createSettingAdapter(): SettingAdapter = SettingAdapter(activity, createChildren()).apply {
    setListener(object : SettingActionListener {
      override fun onValueChanged(key: String, value: Any) {
        when (key) {
          activity.getString(R.string.setting_friend_record_open) -> {
            // The cast throws if value is not a Boolean, and it smart-casts value for the event
            // suffix and request below.
            pm.putBoolean("setting_pref", activity.getString(R.string.setting_friend_record_open), value as Boolean)
            // The label ends in _Y when the switch is turned on and _N when it is turned off.
            Analytics.logEvent("버튼선택", "설정_운동기록공개${if (!value) "_N" else "_Y"}")
            // The changed flag comes from value, the cheer flag from isChecked for its key, and
            // push from preferences.
            sendFriendSetting(
              value, pm.getBoolean("setting_pref", activity.getString(R.string.setting_friend_push), true), isChecked(activity.getString(R.string.setting_friend_cheer))
            )
          }
          activity.getString(R.string.setting_friend_cheer) -> {
            pm.putBoolean("setting_pref", activity.getString(R.string.setting_friend_cheer), value as Boolean)
            Analytics.logEvent("버튼선택", "설정_운동중응원받기${if (!value) "_N" else "_Y"}")
            sendFriendSetting(
              isChecked(activity.getString(R.string.setting_friend_record_open)), pm.getBoolean("setting_pref", activity.getString(R.string.setting_friend_push), true), value
            )
          }
        }
      }
    })
  }

  fun createChildren(): List<SettingItem> {
    // Both switches default to on until a value has been stored.
    val recordOpenValue = pm.getBoolean("setting_pref", activity.getString(R.string.setting_friend_record_open), true)
    val cheerValue = pm.getBoolean("setting_pref", activity.getString(R.string.setting_friend_cheer), true)

    return arrayListOf(
      SettingItem.createSwitchItem(activity.getString(R.string.setting_friend_record_open), activity.getLocalizedText(366), recordOpenValue),
      SettingItem.createSwitchItem(activity.getString(R.string.setting_friend_cheer), activity.getLocalizedText(368), cheerValue)
    )
  }

  override fun getTitle(): String = activity.getLocalizedText(340)

}
