/*
 * Lets the user type a watch authentication code and sends it to the server to link a watch app.
 * The UserInputView reports each input to AuthInputListener, which enables the submit button only
 * for a complete all-digit code and updates the error text. Submitting parses the code and sends
 * it, padded back to the field length, together with the user's credentials. The Retrofit callback
 * then sends the outcome down the success or failure path. Both paths post a boolean fragment
 * result under "key_runday_connect". Success also closes a hosting WatchConnectActivity, while
 * failures show dialogs from popupManager.
 */
package app.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.binding.RundayWatchConnectBinding
import app.network.ApiClient
import app.version.ApiResponse
import base.BaseFragment
import util.SingleClickListener
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.ConnectWatchAppRequest
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.WatchConnectActivity
import com.lorrario.rundayfree.ui.common.view.component.UserInputView
import guide.popup.GuideDialogs
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WatchConnectFragment : BaseFragment() {
    /**
     * Assigned in onCreateView and not cleared anywhere in this class, so the network callback and
     * the validator can still reach it later.
     */
    private lateinit var binding: RundayWatchConnectBinding

    override fun getLayoutId(): Int = 0

    override fun initViews(view: View?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RundayWatchConnectBinding.inflate(inflater)
        binding.tvRundayWatchTitle.text = getFragmentText(6373)
        binding.tvRundayWatchContent.text = getFragmentText(6373)
        binding.btAuthComplete.text = getFragmentText(6379)
        binding.tvHelp.text = getFragmentText(6380)

        // Has to run before the user types, so that validation drives the button state and the
        // error text from the first character.
        binding.etWatchAuth.configureInput()

        binding.btAuthComplete.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                // AuthInputListener enables the button only after validation returns 0, so this is
                // expected to be a full-length digit string.
                val authCodeString = binding.etWatchAuth.userInput
                try {
                    // Input over Int range throws NumberFormatException, which is caught, and
                    // nothing is sent. Leading zeros are restored from the field length.
                    submitAuthCode(Integer.parseInt(authCodeString))
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }
        })
        binding.vgHelp.setOnClickListener {
            GuideDialogs.showWatchConnectGuide(context, popupManager)
        }
        return binding.root
    }

    /**
     * authCode is the parsed integer, so a code typed as "001234" arrives as 1234. With a
     * maxLength of 6, padStart turns it back into "001234" before it is sent.
     */
    private fun submitAuthCode(authCode: Int) {
        ApiClient.obtain(context).connectWatchApp(
            ConnectWatchAppRequest(
                context,
                user.emailAdress,
                user.lSeq,
                user.accessToken,
                authCode.toString().padStart(binding.etWatchAuth.maxLength, '0')
            ),
            object : Callback<ApiResponse?> {
                // Transport or conversion failure: only the request-failed dialog is shown, with
                // no fragment result and no change to the error text.
                override fun onFailure(call: Call<ApiResponse?>, t: Throwable) {
                    t.printStackTrace()
                    showRequestFailedDialog()
                }

                override fun onResponse(call: Call<ApiResponse?>, response: Response<ApiResponse?>) {
                    // A null body counts as a rejected code, as does a body whose isSuccess is
                    // false. This includes HTTP error responses, where Retrofit leaves the body
                    // null.
                    val body = response.body()
                    if (body != null && body.isSuccess) {
                        onAuthSucceeded()
                    } else {
                        // Passes the number without its leading zeros, but code 4 ignores this
                        // string anyway.
                        onAuthFailed(authCode.toString())
                    }
                }
            }
        )
    }

    private fun UserInputView.configureInput() {
        setErrorTextColor(R.color.color_f36f7e)
        // The validator keeps references to this input view and to this fragment.
        validateListener = AuthInputListener(this, this@WatchConnectFragment)
    }

    private fun onAuthFailed(authCodeString: String) {
        // The false result is posted before the dialog, so the listener learns of the failure while
        // this fragment still has a host, even if it is no longer added.
        if (host != null) {
            setFragmentResult("key_runday_connect", bundleOf("extra_runday_connect_result" to false))
        }
        showAuthFailedDialog()
        // Code 4 shows the server-rejection text under the input field.
        updateErrorMessage(4, authCodeString)
    }

    private fun onAuthSucceeded() {
        if (host != null) {
            // Uses the same key as the failure path, with true as the value.
            setFragmentResult("key_runday_connect", bundleOf("extra_runday_connect_result" to true))
        }
        val fragmentActivity = activity
        // The screen is closed by simulating back only under WatchConnectActivity; in any other
        // host the fragment stays shown.
        if (fragmentActivity is WatchConnectActivity) {
            fragmentActivity.onBackPressed()
        }
    }

    private fun showRequestFailedDialog() {
        // Guards show because the response may arrive after the fragment has left its activity.
        if (isAdded) {
            popupManager.createDialog(1223).show()
        }
    }

    private fun showAuthFailedDialog() {
        if (isAdded) {
            popupManager.createDialog(1224).show()
        }
    }

    // Codes: 0 valid, 1 incomplete, 2 contains non-digits, 4 rejected by the server
    private fun updateErrorMessage(errorCode: Int, authCodeString: String) {
        // Codes not listed here, such as 3, fall through the when and leave the error text
        // unchanged.
        with(binding.etWatchAuth) {
            when (errorCode) {
                0 -> {
                    setErrorText("")
                }
                1 -> {
                    setErrorText(
                        if (authCodeString.isNotEmpty()) {
                            getFragmentText(6377)
                        } else {
                            ""
                        }
                    )
                }
                2 -> {
                    // Code 2 uses a literal string rather than a getFragmentText lookup.
                    setErrorText("\uc22b\uc790\ub9cc \uc785\ub825 \uac00\ub2a5\ud569\ub2c8\ub2e4")
                }
                4 -> {
                    setErrorText(getFragmentText(6391))
                }
            }
        }
    }

    companion object {
        fun newInstance() = WatchConnectFragment()
    }

    /**
     * Connects the input view to the fragment, reaching into the fragment's binding and its
     * private error handling.
     */
    class AuthInputListener(
        private val view: UserInputView,
        private val fragment: WatchConnectFragment
    ) : UserInputView.ValidateListener {
        override fun onInputValidated(code: Int, inputData: String) {
            // The same code controls the button and the message, so any result other than 0
            // disables submission.
            fragment.binding.btAuthComplete.isEnabled = code == 0
            fragment.updateErrorMessage(code, inputData)
        }

        // 0 when the code is complete and all digits, 2 when it holds other characters, 1 when incomplete
        override fun validateInput(inputData: String): Int {
            // With a maxLength of 6: "123" and "" give 1, "123456" gives 0, and "12a456" gives 2.
            return if (inputData.isNotEmpty() && inputData.length == view.maxLength) {
                if (TextUtils.isDigitsOnly(inputData)) 0 else 2
            } else 1
        }
    }
}
