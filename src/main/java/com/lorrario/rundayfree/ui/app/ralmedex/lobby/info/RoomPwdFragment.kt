/*
 * Runs a four-digit PIN screen for joining a password-protected room. The screen sits inside a
 * NavHostFragment whose parent is expected to be a DlgFragRoomDetail dialog. Room details arrive
 * as JSON under "RES_ROOM_INFO" and are parsed in onCreateView. The keypad handlers grow or trim
 * the password string, and updatePinIndicators mirrors its length in four dot views and in the
 * enter button's look. With four digits, enter calls requestJoinRoom, which checks the room's
 * start time, sends a ReqJoinKey and, on success, opens RoomActivity through the launcher that
 * onCreateView registers. On Android 13 and later a back callback pops the nav stack, and
 * onDestroyView unregisters it.
 */
package com.lorrario.rundayfree.ui.app.ralmedex.lobby.info

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import analytics.Analytics
import analytics.EventLogger
import app.binding.RoomPwdBinding
import com.google.gson.Gson
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.db.table.User
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.RalmedexNetworkManager
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.request.ReqJoinKey
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResGetRoomInfo
import com.lorrario.rundayfree.common.network.retrofit.ralmedex.response.ResJoinKey
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.ui.app.ralmedex.lobby.room.RoomActivity
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import app.version.ApiResponse
import app.prefs.AppSession
import date.DateParser
import logging.Logger
import util.setOnClick
import java.util.Calendar

class RoomPwdFragment : Fragment() {

    /**
     * Set in onCreateView and read only through getBinding, which throws if it is still null.
     */
    private var binding: RoomPwdBinding? = null
    /**
     * Filled from the fragment arguments in onCreateView. requestJoinRoom reads it, and the
     * info-back button serializes it again for the info screen.
     */
    var roomInfo: ResGetRoomInfo? = null
        private set
    /**
     * Kept as a field so the join-success path in requestJoinRoom can launch RoomActivity after
     * the network reply arrives.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null
        private set
    /**
     * Holds the PopupManager created in onViewCreated. getPopupManager and the error path read
     * value with !!, so they rely on onViewCreated having run with arguments present.
     */
    private val popupLiveData = MutableLiveData<PopupManager>()
    private var user: User? = null
    /**
     * Digits typed so far, always 0 to 4 characters long. Other classes can read it, but only this
     * class writes it.
     */
    var password: String = ""
        private set
    /**
     * Starts as ROOM_LIST and is replaced from the "ROOM_SOURCE" argument. It is passed to
     * EventLogger on a successful join and is handed back when returning to the info screen.
     */
    private var source: DlgFragRoomDetail.Source = DlgFragRoomDetail.Source.ROOM_LIST
    /**
     * The dispatcher and callback are both kept so onDestroyView can unregister the same callback
     * instance it registered.
     */
    private var backDispatcher: OnBackInvokedDispatcher? = null
    private var backCallback: OnBackInvokedCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The Material style is applied with force set to true before inflation, so the inflated
        // views pick up its attributes over the existing theme values.
        requireContext().theme.applyStyle(R.style.BaseAppTheme_Material, true)
        binding = RoomPwdBinding.inflate(inflater, container, false)
        Analytics.logScreen("런에어_로비_룸_상세_비번")

        // The launcher is registered while the view is being created, because AndroidX rejects
        // registration once the fragment is started. The parent room dialog stays until RoomActivity
        // returns, so this runs: RESULT_OK refreshes its list and dismisses it, any other result
        // just dismisses it.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Assumes the direct parent is a NavHostFragment. The dialog is closed only when
                // that host's own parent is a DlgFragRoomDetail.
                val navHostFragment = parentFragment as NavHostFragment
                if (navHostFragment.parentFragment is DlgFragRoomDetail) {
                    (navHostFragment.parentFragment as DlgFragRoomDetail).run {
                        // onClose runs before dismiss, so the listener is notified while the
                        // dialog is still attached.
                        listener.onClose()
                        dismiss()
                    }
                }
            } else {
                ((parentFragment as NavHostFragment).parentFragment as? DlgFragRoomDetail)?.dismiss()
            }
        }

        // requireArguments throws when no arguments were set.
        roomInfo = Gson().fromJson(requireArguments().getString("RES_ROOM_INFO"), ResGetRoomInfo::class.java)
        Logger.debug("resGetRoomInfo : ${roomInfo?.startTime}")
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clears any key listener left on the root view before it is discarded.
        view?.setOnKeyListener(null)
        // Unregistration is limited to Android 13 and later because registerBackCallback registers
        // only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            backCallback?.let { backDispatcher?.unregisterOnBackInvokedCallback(it) }
        }
        backCallback = null
        backDispatcher = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All setup, including user, popup manager, keypad and enter button, happens only when
        // arguments exist. registerBackCallback below runs in either case.
        if (arguments != null) {
            user = AppSession.getInstance(requireContext()).getUser()
            popupLiveData.value = PopupManager(requireContext())

            arguments?.let {
                // Bundle.getInt returns 0 for a missing key, so that value also goes through
                // fromNum. A null result from fromNum falls back to ROOM_LIST.
                source = DlgFragRoomDetail.Source.fromNum(it.getInt("ROOM_SOURCE")) ?: DlgFragRoomDetail.Source.ROOM_LIST
            } ?: apply { source = DlgFragRoomDetail.Source.ROOM_LIST }

            getBinding().infoTitle.text = getFragmentText(3308)

            // Navigates back to the info screen. The room info and the source number are passed
            // again so that screen receives the same two arguments this one read.
            getBinding().infoBack.setOnClick {
                (parentFragment as NavHostFragment).navController.navigate(R.id.navigationInfo,
                Bundle().apply {
                    putString("RES_ROOM_INFO", Gson().toJson(roomInfo).toString())
                    putInt("ROOM_SOURCE", source.num)
                })
            }

            // Each digit key has its own handler that appends that digit. pwdBack removes the last
            // one.
            getBinding().num0.setOnClickListener { onKey0Click(it) }
            getBinding().num1.setOnClickListener { onKey1Click(it) }
            getBinding().num2.setOnClickListener { onKey2Click(it) }
            getBinding().num3.setOnClickListener { onKey3Click(it) }
            getBinding().num4.setOnClickListener { onKey4Click(it) }
            getBinding().num5.setOnClickListener { onKey5Click(it) }
            getBinding().num6.setOnClickListener { onKey6Click(it) }
            getBinding().num7.setOnClickListener { onKey7Click(it) }
            getBinding().num8.setOnClickListener { onKey8Click(it) }
            getBinding().num9.setOnClickListener { onKey9Click(it) }
            getBinding().pwdBack.setOnClickListener { onBackspaceClick(it) }

            // Taps on enter are ignored until exactly four digits are entered, which is also when
            // updatePinIndicators switches the button to its active look.
            getBinding().roomEnter.setOnClick {
                if (password.length == 4) {
                    requestJoinRoom()
                }
            }
        }

        registerBackCallback(view)
    }

    private fun registerBackCallback(view: View) {
        view.run {
            // Makes the root view focusable in touch mode and gives it focus.
            isFocusableInTouchMode = true
            requestFocus()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // The callback pops the nav back stack only while the parent is a NavHostFragment;
                // otherwise a back gesture does nothing here.
                val callback = OnBackInvokedCallback {
                    if (parentFragment is NavHostFragment) {
                        (parentFragment as NavHostFragment).navController.popBackStack()
                    }
                }
                // If findOnBackInvokedDispatcher returns null, nothing is registered, although
                // backCallback is still stored.
                backDispatcher = findOnBackInvokedDispatcher()
                backDispatcher?.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
                backCallback = callback
            }
        }
    }

    /**
     * Each digit handler appends only while fewer than four digits are entered. For example, "123"
     * plus 4 becomes "1234", and a further press leaves "1234" unchanged without refreshing the
     * indicators.
     */
    private fun onKey1Click(view: View) {
        if (password.length < 4) {
            password += "1"
            updatePinIndicators()
        }
    }

    private fun onKey2Click(view: View) {
        if (password.length < 4) {
            password += "2"
            updatePinIndicators()
        }
    }

    private fun onKey3Click(view: View) {
        if (password.length < 4) {
            password += "3"
            updatePinIndicators()
        }
    }

    private fun onKey4Click(view: View) {
        if (password.length < 4) {
            password += "4"
            updatePinIndicators()
        }
    }

    private fun onKey5Click(view: View) {
        if (password.length < 4) {
            password += "5"
            updatePinIndicators()
        }
    }

    private fun onKey6Click(view: View) {
        if (password.length < 4) {
            password += "6"
            updatePinIndicators()
        }
    }

    private fun onKey7Click(view: View) {
        if (password.length < 4) {
            password += "7"
            updatePinIndicators()
        }
    }

    private fun onKey8Click(view: View) {
        if (password.length < 4) {
            password += "8"
            updatePinIndicators()
        }
    }

    private fun onKey9Click(view: View) {
        if (password.length < 4) {
            password += "9"
            updatePinIndicators()
        }
    }

    private fun onKey0Click(view: View) {
        if (password.length < 4) {
            password += "0"
            updatePinIndicators()
        }
    }

    /**
     * Length 1 becomes empty, and lengths 2 to 4 drop the last digit, so "123" becomes "12". At
     * length 0 the method returns early without touching the indicators.
     */
    private fun onBackspaceClick(view: View) {
        Logger.info("textPassword length : ${password.length}")
        when (password.length) {
            1 -> password = ""
            2, 3, 4 -> password = password.substring(0, password.length - 1)
            else -> return
        }
        updatePinIndicators()
    }

    /**
     * Updates only the views next to the new length: at length n it shows dot n and hides dot n+1.
     * This one step covers both typing, where n-1 becomes n, and backspace, where n+1 becomes n.
     * For example, backspace from "1234" to "123" shows dot 3, hides dot 4 and returns the enter
     * button to its inactive colours.
     */
    private fun updatePinIndicators() {
        when (this.password.length) {
            // Length 0 hides all four dots rather than one. showPasswordError jumps here straight
            // from four digits, skipping the steps between.
            0 -> {
                context?.run {
                    getBinding().roomEnter.background = context?.getDrawable(R.drawable.bg_99_24)
                }
                getBinding().password1Press.let {
                    if(it.visibility == View.VISIBLE) { getBinding().password1Press.visibility = View.GONE }
                }
                getBinding().password2Press.let {
                    if(it.visibility == View.VISIBLE) { getBinding().password2Press.visibility = View.GONE }
                }
                getBinding().password3Press.let {
                    if(it.visibility == View.VISIBLE) { getBinding().password3Press.visibility = View.GONE }
                }
                getBinding().password4Press.let {
                    if(it.visibility == View.VISIBLE) { getBinding().password4Press.visibility = View.GONE }
                }
            }
            1 -> {
                getBinding().password1Press.visibility = View.VISIBLE
                getBinding().password2Press.let {
                    if(it.visibility == View.VISIBLE) { getBinding().password2Press.visibility = View.GONE }
                }
            }
            2 -> {
                getBinding().password2Press.visibility = View.VISIBLE
                getBinding().password3Press.let {
                    if(it.visibility == View.VISIBLE) { getBinding().password3Press.visibility = View.GONE }
                }
            }
            // At three digits the enter button gets its inactive text colour and background again,
            // which undoes the active look after a backspace from four.
            3 -> {
                getBinding().password3Press.visibility = View.VISIBLE
                getBinding().password4Press.let {
                    if(it.visibility == View.VISIBLE) {
                        getBinding().password4Press.visibility = View.GONE
                    }
                }
                context?.run {
                    getBinding().roomEnter.setTextColor(ContextCompat.getColor(this, R.color.color_ff))
                    getBinding().roomEnter.background = context?.getDrawable(R.drawable.bg_99_24)
                }
            }
            // Only at four digits does the enter button get its highlighted background and dark
            // text, matching the length check on the enter click.
            4 -> {
                getBinding().password4Press.visibility = View.VISIBLE
                context?.run {
                    getBinding().roomEnter.setTextColor(ContextCompat.getColor(this, R.color.color_00))
                    getBinding().roomEnter.background = context?.getDrawable(R.drawable.bg_d3ff52_24)
                }
            }
        }
    }

    private fun requestJoinRoom() {
        // The current time in whole seconds, compared with the start time that parseSeconds
        // returns.
        val currentTimeStamp = Calendar.getInstance().timeInMillis / 1000
        val onGoingTimeStamp = DateParser.parseSeconds(roomInfo!!.startTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", true)

        // The room has already started, so it can no longer be joined
        if (onGoingTimeStamp - currentTimeStamp <= 0) {
            // The positive button closes the parent room dialog the same way a successful room
            // exit does: onClose, then dismiss.
            getPopupManager().createDialog(1251, object : MaterialDialog.ButtonCallback() {
                override fun onPositive(dialog: AlertDialog?) {
                    super.onPositive(dialog)
                    ((parentFragment as NavHostFragment).parentFragment as DlgFragRoomDetail).run {
                        listener.onClose()
                        dismiss()
                    }
                }
            }).show()

            return
        }

        // The request carries the session user's uid, access token and lSeq, the room ID and the
        // four-digit password.
        val reqJoinRoom = ReqJoinKey(requireContext(), requireUser().uid, requireUser().accessToken, requireUser().lSeq, roomInfo!!.roomID, password)
        Logger.debug("OkHttp ReqJoinKey : roomID=${reqJoinRoom.roomID}")

        RalmedexNetworkManager.getInstance(requireContext()).ReqJoinKey(reqJoinRoom, object : Callback<ResJoinKey> {
            override fun onResponse(passCall: Call<ResJoinKey>, passResponse: Response<ResJoinKey>) {
                // The reply can arrive after the fragment is detached, and the code below calls
                // requireContext, which would then throw.
                if (!isAdded) return
                val response = passResponse.body()
                Logger.debug("OkHttp ResJoinKey : ${Gson().toJson(response)}")

                // On success the join is logged with the current source before RoomActivity is
                // opened.
                if (passResponse.body()!!.isSuccess) {
                    EventLogger.logRoomJoin(source, false)
                    // The join-key response is passed to RoomActivity as JSON under "chatJoinKey".
                    // The room dialog is dismissed when the room returns its result.
                    Intent(requireContext(), RoomActivity::class.java).putExtras(bundleOf("chatJoinKey" to Gson().toJson(response))).let {
                        // What happens after RoomActivity finishes is handled by the launcher
                        // callback registered in onCreateView.
                        resultLauncher?.launch(it)
                    }
                } else {
                    // 50011: wrong room password
                    if ((passResponse.body() as ApiResponse).Result == 50011) {
                        showPasswordError()
                    } else {
                        // Any other result code goes to the shared error check. Both the
                        // positive-button callback and the second callback close the parent dialog
                        // with onClose and then dismiss.
                        popupLiveData.value!!.checkCommonErrorWithTheme(activity, requireUser(), passResponse.body() as ApiResponse, object : MaterialDialog.ButtonCallback() {
                            override fun onPositive(dialog: AlertDialog?) {
                                super.onPositive(dialog)
                                val navHostFragment = parentFragment as NavHostFragment
                                if (navHostFragment.parentFragment is DlgFragRoomDetail) {
                                    (navHostFragment.parentFragment as DlgFragRoomDetail).run {
                                        val result = (passResponse.body() as ApiResponse).Result
                                        listener.onClose()
                                        dismiss()
                                    }
                                }
                            }
                        },
                        {
                            val navHostFragment = parentFragment as NavHostFragment
                            if (navHostFragment.parentFragment is DlgFragRoomDetail) {
                                (navHostFragment.parentFragment as DlgFragRoomDetail).run {
                                    val result = (passResponse.body() as ApiResponse).Result
                                    listener.onClose()
                                    dismiss()
                                }
                            }
                        }, R.style.LobbyTheme_AlertDialogStyle_Material)
                    }
                }
            }

            // A transport failure shows a popup only. The parent dialog stays open and the entered
            // digits are kept, so enter can be pressed again.
            override fun onFailure(passCall: Call<ResJoinKey>, t: Throwable) {
                getPopupManager().createDialog(21).show()
            }
        })
    }

    /**
     * Vibrates for 500 ms, shows the failure text, then clears the password so updatePinIndicators
     * takes the length-0 branch and hides all four dots. Nothing in this class hides the failure
     * text again.
     */
    fun showPasswordError() {
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        @Suppress("DEPRECATION")
        vibrator.vibrate(500)
        getBinding().passwordFail.visibility = View.VISIBLE
        getBinding().passwordFail.text = getFragmentText(3113)
        password = ""
        updatePinIndicators()
    }

    /**
     * Throws if onViewCreated has not yet created the PopupManager.
     */
    fun getPopupManager(): PopupManager = popupLiveData.value!!

    /**
     * Throws if onViewCreated has not yet loaded the user from AppSession.
     */
    fun requireUser(): User = user!!

    private fun getBinding() = binding!!

    companion object
}
