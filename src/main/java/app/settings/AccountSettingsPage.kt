/*
 * Builds the account section of the settings screen and runs the account-deletion flow. The list
 * has an email row showing the user's address, a profile row, a divider and a delete-account row.
 * Clicks on the profile row go to the navigator. Clicks on the delete row start a chain of steps,
 * each reached only from the previous dialog's positive button: confirm dialog, email confirmation
 * dialog, network and login checks, delete request, then either finishing with a logout result or
 * an error dialog. Every path that leaves the screen goes through finishWithLogout, so the calling
 * activity gets the same result each time.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import analytics.Analytics
import app.network.ApiClient
import app.settings.listener.SettingActionListener
import app.settings.listener.SettingsNavigator
import setting.SettingItem
import app.settings.ui.SettingAdapter
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.db.table.User
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog
import com.lorrario.rundayfree.common.dialog.popup.PopUpObject
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.AccountDeleteRequest
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.AccountDeleteResponse
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountSettingsPage(
    private val activity: Activity,
    private val popupManager: PopupManager,
    private val settingListener: SettingsNavigator?
) : SettingsProvider {

    /**
     * Looked up on every call instead of being kept in a field, so each use gets whatever
     * RundayUtil returns at that moment.
     */
    private fun getUser(): User {
        return RundayUtil.getUser(activity)
    }

    private fun finishWithLogout() {
        // The caller receives RESULT_OK plus a boolean extra "logout" set to true, and then this
        // activity closes.
        val intent = Intent()
        intent.putExtra("logout", true)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    private fun showNetworkError() {
        popupManager.createDialog(23).show()
    }

    /**
     * With no network, only the network-error popup appears. If the user is not in the LOGIN
     * state, nothing happens and no message is shown. The request body carries the activity, the
     * email, lSeq and the access token of the user read here.
     */
    private fun requestAccountDelete() {
        if (AppUtil.isNetworkConnected(activity)) {
            val user: User = getUser()
            if (user.loginState === BaseActivity.LOGIN_TYPE.LOGIN) {
                val body = AccountDeleteRequest(
                    activity,
                    user.emailAdress,
                    user.lSeq,
                    user.accessToken
                )
                ApiClient.obtain(activity)
                    .deleteAccount(body, object : Callback<AccountDeleteResponse> {

                        override fun onResponse(

                            call: Call<AccountDeleteResponse>,

                            response: Response<AccountDeleteResponse>

                        ) {
                            // A success result ends with the logout result. Only Result 12201 or
                            // 12202 shows the error dialog. Any other unsuccessful Result leaves
                            // the page open with nothing shown.
                            if (response.body()!!.isSuccess) {
                                finishWithLogout()
                            } else if (response.body()!!.Result == 12201 ||
                                response.body()!!.Result == 12202
                            ) {
                                showDeleteError(response.body()!!.Result)
                            }

                        }

                        override fun onFailure(call: Call<AccountDeleteResponse>, t: Throwable) {}
                    })
            }
        } else {
            showNetworkError()
        }
    }

    /**
     * Dialog 62 receives the fail code and the user's email. Both the positive button and the
     * cancel lambda call finishWithLogout, so after either error code the screen closes whichever
     * way the dialog is dismissed.
     */
    private fun showDeleteError(failCode: Int) {
        popupManager.createDialog(62, failCode, RundayUtil.getUser(activity).emailAdress,
            object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: AlertDialog) {
                    super.onPositive(dialog)

                    // 사용자 이메일 로그아웃 처리.
                    finishWithLogout()
                }
            },
            { finishOnCancel() }).show()
    }

    private fun finishOnCancel() {
        finishWithLogout()
    }

    private fun showEmailDialog() {
        // The template is taken from popup 42, and every "{4}" in its message is replaced with the
        // current user's email before the dialog is built. The substituted message is written back
        // onto that popup object.
        val popup: PopUpObject = popupManager.getObj(42)
        var message: String = popup.message
        val email: String = getUser().emailAdress
        message = message.replace("{4}", email)
        popup.message = message
        popupManager.createDialog(
            popup,
            object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: AlertDialog) {
                    super.onPositive(dialog)
                    // Only a positive answer here reaches the network. Cancelling stops the flow
                    // before any request is made.
                    requestAccountDelete()
                }
            },
            { doNothingOnEmailCancel() }).show()
    }

    private fun doNothingOnEmailCancel() {
        // Nothing to do
    }

    /**
     * First step of deletion. The analytics event is logged only when the user confirms, right
     * before the email dialog opens.
     */
    private fun showWithdrawDialog() {
        popupManager.createDialog(41,
            object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: AlertDialog) {
                    super.onPositive(dialog)
                    Analytics.logEvent("버튼선택", "설정_탈퇴하기")
                    showEmailDialog()
                }
            },
            { doNothingOnWithdrawCancel() }
        ).show()
    }

    private fun doNothingOnWithdrawCancel() {
        // Nothing to do

    }

    override fun createSettingAdapter(): SettingAdapter {
        return SettingAdapter(activity, createItems()).apply {
            setListener(object : SettingActionListener {
                override fun onItemClick(key: String) {
                    // Row keys are matched against string resources, so a key must equal what
                    // createItems used. Other keys, such as the email row's, fall through with no
                    // effect. If settingListener is null, a profile click does nothing.
                    when {
                        key == activity.getString(R.string.setting_profile) -> {
                            settingListener?.onNavigate("ACCOUNT_PROFILE")
                        }

                        key == activity.getString(R.string.setting_delete_account) -> {
                            showWithdrawDialog()
                        }
                    }
                }
            })
        }
    }

    override fun getTitle(): String = activity.getLocalizedText(523)

    /**
     * Rows appear in list order: email, profile, divider, delete account. The email row's value is
     * the user's current email. Of these rows, only the profile row passes true as the last
     * argument.
     */
    fun createItems(): List<SettingItem> {
        val items = mutableListOf<SettingItem>()

        // 이메일
        items.add(
            SettingItem.createTextItem(activity.getString(R.string.setting_email), activity.getLocalizedText(360),
                getUser().emailAdress, false)
        )

        items.add(
            SettingItem.createTextItem(activity.getString(R.string.setting_profile), activity.getLocalizedText(578),
                null, true)
        )

        // 구분선
        items.add(SettingItem.createDivider())

        // 회원탈퇴
        items.add(
            SettingItem.createTextItem(activity.getString(R.string.setting_delete_account), activity.getLocalizedText(263),
                null, false)
        )

        return items
    }
}
