/*
 * Builds the top-level settings list as keyed SettingItem rows and routes taps on them: most keys
 * go to the navigator, while logout is handled here. Which rows appear depends on whether the user
 * has an email, on the watch membership flag and on the ad-free state. Logging out shows a
 * confirmation, sends the server call, and finishes the activity with a result its caller can
 * read.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import app.network.CommunityApiClient
import app.prefs.AppConfig
import setting.SettingItem
import app.settings.listener.SettingActionListener
import app.settings.listener.SettingsNavigator
import app.settings.ui.SettingAdapter
import app.version.ApiResponse
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.TextUtil
import com.lorrario.rundayfree.common.util.getLocalizedText
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The activity supplies the localized text and the user data, and it is the one finished on
 * logout.
 */
class MainSettingsPage(
    private val activity: Activity,
    private val popupManager: PopupManager,
    private val settingListener: SettingsNavigator?
) : SettingsProvider {

    /**
     * Read once when the page is built. A later login or logout leaves the rows and the last
     * button unchanged until a new page is created.
     */
    private val hasEmail : Boolean = run {
        val user = RundayUtil.getUser(activity)
        // A non-empty email address is treated as being logged in.
        TextUtil.isNullOrEmpty(user.emailAdress).not()
    }

    override fun getTitle(): String {
        return activity.getLocalizedText(11)
    }

    override fun createSettingAdapter(): SettingAdapter {
        // buildItems runs once per adapter, so a refreshed list needs a new adapter.
        return SettingAdapter(activity, buildItems())
            .also {
                // Only onItemClick is overridden, so value changes reported by rows are ignored on
                // this page.
                it.setListener(object : SettingActionListener {
                    override fun onItemClick(key: String) {
                        // Only logout is handled here, behind a confirmation dialog. Every other
                        // key, including LOGIN_IN, goes to the navigator and is dropped when it is
                        // null.
                        if (key == "LOGIN_OUT") showLogoutDialog()
                        else settingListener?.onNavigate(key)
                    }
                })
            }
    }

    /**
     * For a user without an email the list has 17 entries: BODY, a header, seven rows, a header,
     * five rows, a divider and LOGIN_IN. With an email it gains ACCOUNT and FRIEND, plus up to two
     * optional rows.
     */
    fun buildItems(): List<SettingItem> {
        val items = mutableListOf<SettingItem>()

        val textBody = SettingItem.createTextItem("BODY", activity.getLocalizedText(164), null, true)
        items.add(textBody)

        if (hasEmail) {
            val textAccount = SettingItem.createTextItem("ACCOUNT", activity.getLocalizedText(523), null, true)
            // Inserted at index 0 so the account row sits above BODY, which was added first. The
            // resulting order is ACCOUNT, BODY, FRIEND, then the optional rows.
            items.add(0, textAccount)

            val textFriends = SettingItem.createTextItem("FRIEND", activity.getLocalizedText(340), null, true)
            items.add(textFriends)

            // Shown only when the stored flag is true; a missing flag counts as false.
            if (RundayUtil.getAppPrefBoolean(activity, activity.getString(R.string.is_watch_pay), false)) {
                val textWearMembership = SettingItem.createTextItem("WEAR_OS_MEMBERSHIP", activity.getLocalizedText(6663), null, true)
                items.add(textWearMembership)
            }

            if (!AppConfig.isAdFree(activity)) {
                val textRemoveAd = SettingItem.createTextItem("REMOVE_AD", activity.getLocalizedText(5045), null, true)
                items.add(textRemoveAd)
            }
        }

        // From here on the rows are the same for every user.
        items.add(SettingItem.createHeader(activity.getLocalizedText(150)))
        items.add(SettingItem.createTextItem("EXERCISE_UNIT", activity.getLocalizedText(524), null, true))
        items.add(SettingItem.createTextItem("EXERCISE_COUNT_DISPLAY", activity.getLocalizedText(610), null, true))
        items.add(SettingItem.createTextItem("MUSIC", activity.getLocalizedText(525), null, true))
        items.add(SettingItem.createTextItem("VOICE", activity.getLocalizedText(434), null, true))
        items.add(SettingItem.createTextItem("SHOES", activity.getLocalizedText(441), null, true))
        items.add(SettingItem.createTextItem("RUN_OPTION", activity.getLocalizedText(526), null, true))
        items.add(SettingItem.createTextItem("SMART_TRAINING_NOTICE", activity.getLocalizedText(6273), null, true))

        items.add(SettingItem.createHeader(activity.getLocalizedText(535)))
        items.add(SettingItem.createTextItem("WATCH_CONNECT", activity.getLocalizedText(5004), null, true))
        items.add(SettingItem.createTextItem("LANGUAGE", activity.getLocalizedText(527), null, true))
        items.add(SettingItem.createTextItem("TERM", activity.getLocalizedText(528), null, true))
        items.add(SettingItem.createTextItem("PUSH", activity.getLocalizedText(1130), null, true))
        // APP_VERSION is the only row given a non-null third argument, the installed version name.
        items.add(SettingItem.createTextItem("APP_VERSION", activity.getLocalizedText(546), AppUtil.getAppVersionName(activity), false))
        items.add(SettingItem.createDivider())

        // Key and label switch together, so the click handler sees LOGIN_OUT only for a user with
        // an email.
        val itemLogOut = SettingItem.createTextItem(
            if (hasEmail) "LOGIN_OUT" else "LOGIN_IN",
            activity.getLocalizedText(if (hasEmail) 221 else 223),
            null,
            false
        )
        items.add(itemLogOut)

        return items
    }

    private fun showLogoutDialog() {
        // performLogout is handed to PopupManager as the dialog's callback, so nothing happens
        // until that callback runs.
        popupManager.showLogOutDialog {
            performLogout()
        }
    }

    private fun performLogout() {
        // The request is fired without waiting and the screen closes at once, so leaving the
        // screen never depends on the server answer.
        requestLogoutApi()
        finishWithLogout()
    }

    private fun requestLogoutApi() {
        val user = RundayUtil.getUser(activity)
        // The user data is read again at call time, so the values sent are the ones stored when
        // logout is chosen.
        CommunityApiClient.create(activity).sendUserAuth(user.uid, user.accessToken, user.lSeq, LogoutCallback())
    }

    private fun finishWithLogout() {
        // The caller gets RESULT_OK with logout set to true as its signal that the user chose to
        // log out.
        val intent = Intent().apply {
            putExtra("logout", true)
        }
        // The result must be set before finish for the caller to receive it.
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * A nested, not inner, class holds no reference to the page or activity, so a reply arriving
     * after finish() touches neither. Failures are ignored.
     */
    class LogoutCallback : Callback<ApiResponse> {
        /**
         * There is no retry or message on failure, and the screen has already closed.
         */
        override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
        }

        override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
            if (response.isSuccessful) {
                // The result code is read but not acted on
                val iResult = response.body()!!.Result
            }
        }
    }
}
