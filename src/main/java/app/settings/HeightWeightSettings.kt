/*
 * Shows and edits the user's height, weight and derived BMI as a settings list, backed by the
 * "setting_pref" preference group. Values are loaded into fields once when the object is built,
 * and createSettingItems turns them into text rows. Tapping the height or weight row opens a
 * metric or imperial popup, depending on isMetric. Each popup callback updates the field,
 * recomputes BMI, saves both values, refreshes the row subtitles and then calls uploadProfile.
 * uploadProfile sends the current fields to the server only when the user is logged in.
 */
package app.settings

import android.app.Activity
import analytics.Analytics
import logging.Logger
import app.network.ApiClient
import app.prefs.AppConfig
import app.prefs.MintyPreferenceManager
import setting.SettingItem
import app.settings.listener.SettingActionListener
import app.settings.ui.SettingAdapter
import app.version.ApiResponse
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.db.table.User
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ProfileUpdateRequest
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HeightWeightSettings(
    private val activity: Activity,
    private val popupManager: PopupManager,
    private val preferences: MintyPreferenceManager
) : SettingsProvider {

    /**
     * Read once from AppConfig.isAdFree and passed unchanged to every getBmiCategory call in this
     * class.
     */
    var metricDefault = AppConfig.isAdFree(activity)
        private set
    /**
     * True when the body-unit preference is "0". An unset preference also reads as "0", so metric
     * is the starting mode. Nothing here reassigns it, so the unit mode stays fixed for the life
     * of the object.
     */
    var isMetric = preferences.getString2("setting_pref", activity.getString(R.string.setting_body_unit), "0") == "0"
        private set
    /**
     * Height and weight are loaded with 0f as the fallback. The popup callbacks overwrite these
     * fields before BMI is recomputed or the upload runs.
     */
    var height = preferences.getFloat("setting_pref", activity.getString(R.string.setting_height), 0f)
    var weight = preferences.getFloat("setting_pref", activity.getString(R.string.setting_weight), 0f)
    /**
     * Only createSettingItems reads this field. The edit callbacks put the new BMI in a local
     * value and write it to preferences and subtitles instead.
     */
    private var bmi = preferences.getFloat("setting_pref", activity.getString(R.string.setting_bmi), 0f)

    override fun createSettingAdapter(): SettingAdapter {
        val adapter = SettingAdapter(activity, createSettingItems())
        adapter.setListener(object : SettingActionListener {
            override fun onItemClick(key: String) {
                // Keys are compared with the same resource strings that createSettingItems uses
                // for its rows, so a tap on the height row lands here.
                if (key == activity.getString(R.string.setting_height)) {
                    Analytics.logEvent("버튼선택", "설정_신장")

                    // The result seeds the popups. Metric mode uses only index 0, while imperial
                    // mode passes indexes 0 and 1 to the yard popup.
                    val heightValues = AppUtil.heightToFeetInches(isMetric, height)
                    if (isMetric) {
                        val valueCm = heightValues[0]

                        popupManager.showBodyHeightMetric(valueCm) { newHeight, _ ->
                            height = newHeight.toFloat()
                            // BMI comes from the height just assigned and the current weight. It
                            // is saved before uploadProfile runs, because that method reads the
                            // fields at call time.
                            val newBmi = AppUtil.calculateBmi(height, weight)

                            preferences.putFloat("setting_pref", activity.getString(R.string.setting_height), height)
                            preferences.putFloat("setting_pref", activity.getString(R.string.setting_bmi), newBmi)

                            // Metric height gets a " cm" suffix here and in createSettingItems.
                            // The imperial subtitle below has no suffix.
                            adapter.setSubtitle(key, "${AppUtil.formatHeightFeetInches(isMetric, height)} cm")
                            adapter.setSubtitle(activity.getString(R.string.setting_bmi), "$newBmi (${AppUtil.getBmiCategory(activity, metricDefault, newBmi)})")

                            // Every confirmed edit triggers its own upload, so two quick edits
                            // send two requests.
                            uploadProfile()
                        }
                    } else {
                        val valueInch = heightValues[0]

                        val valueCm = heightValues[1]

                        popupManager.showBodyHeightYard(valueInch, valueCm) { newFeet, newInches ->
                            height = AppUtil.feetInchesToCm(newFeet, newInches)
                            // The feet and inch pair is passed through feetInchesToCm before BMI
                            // is computed. This popup uses both callback arguments, while the
                            // metric popup ignores the second one.
                            val newBmi = AppUtil.calculateBmi(height, weight)

                            preferences.putFloat("setting_pref", activity.getString(R.string.setting_height), height)
                            preferences.putFloat("setting_pref", activity.getString(R.string.setting_bmi), newBmi)

                            adapter.setSubtitle(key, AppUtil.formatHeightFeetInches(isMetric, height))
                            adapter.setSubtitle(activity.getString(R.string.setting_bmi), "$newBmi (${AppUtil.getBmiCategory(activity, metricDefault, newBmi)})")

                            uploadProfile()
                        }
                    }

                } else if (key == activity.getString(R.string.setting_weight)) {
                    Analytics.logEvent("버튼선택", "설정_체중")

                    // The stored weight, rounded for the current unit mode, is the starting value
                    // for both weight popups.
                    val displayWeight = AppUtil.roundWeight(isMetric, weight)
                    if (isMetric) {
                        popupManager.showBodyWeightMetric(displayWeight) { newWeight, _ ->
                            val newWeight = newWeight.toFloat()
                            // The shadowing local converts the popup value to Float once. It is
                            // then used for the field, the BMI and the saved preference.
                            weight = newWeight
                            val newBmi = AppUtil.calculateBmi(height, newWeight)

                            preferences.putFloat("setting_pref", activity.getString(R.string.setting_weight), newWeight)
                            preferences.putFloat("setting_pref", activity.getString(R.string.setting_bmi), newBmi)

                            adapter.setSubtitle(key, "${AppUtil.formatWeight(isMetric, newWeight)} kg")
                            adapter.setSubtitle(activity.getString(R.string.setting_bmi), "$newBmi (${AppUtil.getBmiCategory(activity, metricDefault, newBmi)})")

                            uploadProfile()
                        }
                    } else {
                        popupManager.showBodyWeightYard(displayWeight) { newLbs, _ ->
                            weight = AppUtil.lbsToKg(newLbs)
                            // Pounds from the popup are run through lbsToKg, and the stored value
                            // and the BMI use that converted result.
                            val newBmi = AppUtil.calculateBmi(height, weight)

                            preferences.putFloat("setting_pref", activity.getString(R.string.setting_weight), weight)
                            preferences.putFloat("setting_pref", activity.getString(R.string.setting_bmi), newBmi)

                            // The suffix is " lbs" here and " kg" in the metric branch, matching
                            // createSettingItems.
                            adapter.setSubtitle(key, "${AppUtil.formatWeight(isMetric, weight)} lbs")
                            adapter.setSubtitle(activity.getString(R.string.setting_bmi), "$newBmi (${AppUtil.getBmiCategory(activity, metricDefault, newBmi)})")

                            uploadProfile()
                        }
                    }
                }
            }
        })

        return adapter
    }

    override fun getTitle(): String {
        return activity.getLocalizedText(164)
    }

    /**
     * Builds three non-interactive text rows in the order height, weight, BMI. Their keys are the
     * ones later passed to setSubtitle to refresh them.
     */
    fun createSettingItems(): List<SettingItem> {
        // Imperial height gets no unit suffix, unlike weight, which always gets " kg" or " lbs".
        val valueHeight = AppUtil.formatHeightFeetInches(isMetric, height) + if (isMetric) " cm" else ""
        val valueWeight = AppUtil.formatWeight(isMetric, weight) + if (isMetric) " kg" else " lbs"
        val valueBmi = "$bmi (${AppUtil.getBmiCategory(activity, metricDefault, bmi)})"

        return mutableListOf<SettingItem>().apply {
            add(
                SettingItem.createTextItem(
                    activity.getString(R.string.setting_height),
                    activity.getLocalizedText(147),
                    valueHeight, false
                )
            )
            add(
                SettingItem.createTextItem(
                    activity.getString(R.string.setting_weight),
                    activity.getLocalizedText(148),
                    valueWeight,
                    false
                )
            )
            add(
                SettingItem.createTextItem(
                    activity.getString(R.string.setting_bmi),
                    activity.getLocalizedText(149),
                    valueBmi,
                    false
                )
            )
        }
    }


    /**
     * Shown only when the profile request fails at the network level.
     */
    private fun showDialog() {
        popupManager.createDialog(23).show()
    }

    // Sends the current height and weight to the server if the user is logged in.
    private fun uploadProfile() {
        // Login state is read again on each upload. When not logged in, the edit is saved locally
        // and nothing is sent.
        val user: User = RundayUtil.getUser(activity)
        if (user.loginState == BaseActivity.LOGIN_TYPE.LOGIN) {
            // The request is built from the fields at this moment. Sex is encoded as 1 for male
            // and 2 otherwise.
            val request = ProfileUpdateRequest(
                activity,
                user.lSeq,
                user.accessToken,
                height,
                weight,
                "",
                user.getsBirthDay(),
                if (user.isMale) 1 else 2
            )

            // The request is asynchronous, so the popup callback returns before either of these
            // handlers runs.
            ApiClient.obtain(activity).updateProfile(request, object: Callback<ApiResponse> {
                override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                    showDialog()
                }

                override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                    // On success only a log line is written. Any other body goes to
                    // checkCommonError together with the user.
                    if (response.body()!!.isSuccess) {
                        Logger.log("$height/$weight")
                    } else {
                        popupManager.checkCommonError(activity, user, response.body(), null, null)
                    }
                }
            })
        }
    }
}
