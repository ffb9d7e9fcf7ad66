/*
 * Lets the user connect one external watch or fitness service at a time and shows which one is
 * connected through four switches. Once the view exists, it fetches the connection from the
 * server, stores type, tokens and dates in the user preferences, and updateSwitches rebuilds the
 * switches and the WatchSync manager from the stored type. A WatchConnector device has its
 * authorization URL read on a worker thread, then a web activity opens, and the returned code is
 * exchanged for a token on another worker thread before startWatchAuth saves the connection. A
 * SamsungExerciseSync device reports through a listener instead. Disconnecting goes through the
 * server or the manager, then refreshes the switches.
 */
package app.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import app.network.ApiClient
import app.prefs.AppSession
import app.samsung.health.SamsungExerciseSync
import app.version.ApiResponse
import base.BaseFragment
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.GetDeviceConnectRequest
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.SyncVersionRequest
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.GetDeviceConnectResponse
import com.lorrario.rundayfree.common.util.getFragmentText
import com.lorrario.rundayfree.common.util.parseIsoDateTime
import com.lorrario.rundayfree.common.util.TextUtil
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.WatchConnectActivity
import com.lorrario.rundayfree.ui.app.other.setting.view.activity.WatchConnectWebActivity
import com.lorrario.rundayfree.ui.app.other.setting.watch.WatchConnectType
import com.lorrario.rundayfree.ui.common.view.component.SwitchView
import app.binding.GuideCommonRvViewBinding
import app.binding.WatchConnectFragBinding
import guide.popup.GuideAdapter
import guide.popup.GuideItem
import java.text.ParseException
import java.util.Date
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import logging.Logger
import com.github.scribejava.core.model.Token
import watch.sync.WatchConnector
import watch.sync.WatchSync
import watch.sync.WatchSyncFactory

/**
 * 인터넷 연동 기기 연결
 */
class DeviceConnectFragment : BaseFragment() {

    /**
     * Manager for the stored type or the type being connected. updateSwitches and connectDevice
     * both replace it, and it is null when the factory has none for the type.
     */
    private var watchManager: WatchSync? = null
    /**
     * Filled from the connector's deviceId on a worker thread, and read on the main thread after
     * message 1.
     */
    private var authorizationUrl: String? = null
    /**
     * Set only by fetchOAuthToken. startWatchAuth hands it to readRecords.
     */
    private var oauthToken: Token? = null

    /**
     * Marks the web activity's result so onActivityResult can tell it apart.
     */
    private val REQUEST_CODE: Int = 1001

    /**
     * Type name as stored in preferences, where empty means no connection. onSwitchClicked
     * compares it with WatchConnectType names.
     */
    private var connectedType: String = ""
    /**
     * The type being connected. It is kept across the asynchronous steps until startWatchAuth
     * copies it into connectedType.
     */
    private var connectingType: WatchConnectType = WatchConnectType.UNKNOWN

    /**
     * Assigned in onCreateView. updateSwitches and the switch setup write to it, so they may only
     * run once the view exists.
     */
    private lateinit var binding: WatchConnectFragBinding

    /**
     * Bridges worker threads back to the main thread. Message 1 opens the authorization page once
     * authorizationUrl is set, and message 2 finishes authorization once oauthToken is set.
     */
    private val uiHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    // The worker thread can finish after the fragment is detached. In that case no
                    // activity is started.
                    if (isAdded) {
                        openAuthWebPage()
                    }
                }
                2 -> {
                    startWatchAuth()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun create(): DeviceConnectFragment {
            return DeviceConnectFragment()
        }
    }

    override fun getLayoutId(): Int {
        // No layout id is used. The view is inflated through the binding in onCreateView.
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Shows the guide only when the Runday connect flow reports success.
        setFragmentResultListener("key_runday_connect") { _, bundle ->
            if (bundle.getBoolean("extra_runday_connect_result")) {
                showGuide()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WatchConnectFragBinding.inflate(inflater, container, false)
        binding.watchConnectTitle.setText(getFragmentText(5004))
        binding.watchConnectContent.setText(getFragmentText(6596))
        binding.watchRundayTitle.setText(getFragmentText(6364))
        binding.watchEtcTitle.setText(getFragmentText(6366))
        // The binding and its switches are recreated with each view, so the listeners are attached
        // again every time.
        setupSwitchListeners()
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupSwitchListeners() {
        binding.wearOsSwitch.switchClickListener = createSwitchClickListener(binding.wearOsSwitch, WatchConnectType.WEAROS)
        binding.garminSwitch.switchClickListener = createSwitchClickListener(binding.garminSwitch, WatchConnectType.GARMIN)
        binding.samsungSwitch.switchClickListener = createSwitchClickListener(binding.samsungSwitch, WatchConnectType.SAMSUNG)
        binding.fitbitSwitch.switchClickListener = createSwitchClickListener(binding.fitbitSwitch, WatchConnectType.FITBIT)
    }

    private fun createSwitchClickListener(switchView: SwitchView, connectType: WatchConnectType): View.OnClickListener {
        // The same SwitchView is passed along so onSwitchClicked can reset its checked state.
        return View.OnClickListener { view -> onSwitchClicked(connectType, switchView, view) }
    }

    private fun onSwitchClicked(connectType: WatchConnectType, switchView: SwitchView, view: View) {
        if (connectType == WatchConnectType.WEAROS) {
            val currentDate = Date()
            // The block date is a string in the app_pref store, read under a string-resource key
            // and parsed as an ISO date-time.
            val targetDateStr = prefs.getString("app_pref", getString(R.string.app_wearos_str_date), "")
            val targetDate = parseIsoDateTime(targetDateStr)

            // WearOS stays blocked until the stored date passes. When no date parses to a value,
            // the tap proceeds normally.
            if (targetDate != null && currentDate.before(targetDate)) {
                // The switch is forced off and the dialog shows. No connection state changes.
                switchView.checked = false
                dialogFactory.createDialog(1239).show()
                return
            }
        }

        // The switch is reset to show only whether this type is already connected, so a tap never
        // leaves it on before the connection succeeds.
        val isSameDevice = connectedType.equals(connectType.name)
        val hasConnection = !TextUtil.isNullOrEmpty(connectedType)
        // For example, with GARMIN stored, a tap on the FITBIT switch makes isSameDevice false, so
        // that switch goes off. hasConnection is true, so confirmConnect runs.
        switchView.checked = isSameDevice

        // Tapping the connected device asks to disconnect it. Tapping another device while one is
        // connected asks for confirmation first. With no connection, it connects directly.
        if (isSameDevice) {
            showReconnectDialog()
        } else if (hasConnection) {
            confirmConnect(connectType)
        } else {
            connectDevice(connectType)
        }
    }

    private fun createWatchManager(connectType: WatchConnectType): WatchSync? {
        // Returns null when the factory has no manager for the type. updateSwitches then stops
        // early, and connectDevice does nothing further.
        return WatchSyncFactory.createForType(activity, AppSession.getInstance(activity), connectType)
    }

    /**
     * deviceName is the stored connectedType string. dismissDevice receives it unchanged and calls
     * back when it finishes.
     */
    private fun connectWatch(deviceName: String) {
        // WearOS is also cleared on the server through syncVersion, which resets the stored type,
        // tokens and dates.
        if (WatchConnectType.getType(deviceName) == WatchConnectType.WEAROS) {
            disconnectDevice()
        }
        watchManager?.apply {
            // A Samsung session is disconnected before dismissDevice runs.
            if (this is SamsungExerciseSync) {
                disconnect()
            }
            // The switches are refreshed only in this callback, so the UI changes after the
            // manager reports back.
            dismissDevice(deviceName) { onWatchDisconnected() }
        }
    }

    private fun onWatchDisconnected() {
        updateSwitches()
    }


    private fun loadDeviceConnectStatus() {
        // The call is asynchronous, and the callback may run after the view is gone, which is why
        // it checks first.
        val request = GetDeviceConnectRequest(requireActivity(), userSession.getLSeq(), userSession.getAccessToken())
        val api = ApiClient.obtain(requireActivity())

        api.getDeviceConnect(request, object : Callback<GetDeviceConnectResponse> {
            override fun onResponse(call: Call<GetDeviceConnectResponse>, response: Response<GetDeviceConnectResponse>) {
                try {
                    // Returns before touching the binding or resources when the fragment is
                    // detached or its view is destroyed.
                    if (!isAdded || view == null) return
                    val responseData = response.body()!!
                    // Only Result 30000 updates the preferences. Any other result changes nothing
                    // and shows no dialog.
                    if (responseData.Result == 30000) {
                        if (responseData.connectDate == null) {
                            responseData.connectDate = ""
                        }
                        if (responseData.updateDate == null) {
                            responseData.updateDate = ""
                        }

                        // An empty date string is stored as 0L. Both dates are parsed before any
                        // preference is written, so a ParseException leaves every stored value and
                        // the switches untouched.
                        val connectTimestamp = if (responseData.connectDate == "") 0L else WatchSync.DATE_FORMAT.parse(responseData.connectDate)?.time
                        // A successful parse gives a Date whose time is in epoch milliseconds, and
                        // that number is what gets stored.
                        val updateTimestamp = if (responseData.updateDate == "") 0L else WatchSync.DATE_FORMAT.parse(responseData.updateDate)?.time

                        Logger.log("[otherDevice] 기기 정보 가져오기: " + responseData.connectDevice)

                        prefs.putStringPref("user_pref", getString(R.string.pref_connect_type), responseData.connectDevice)
                        // token1 goes under the access-token key and token2 under the token-secret
                        // key.
                        prefs.putStringPref("user_pref", getString(R.string.pref_access_token), responseData.token1)
                        prefs.putStringPref("user_pref", getString(R.string.pref_token_secret), responseData.token2)

                        // A null parse result skips only that timestamp. The previously stored
                        // date is kept while the type and tokens above are overwritten.
                        if (connectTimestamp != null) {
                            prefs.putLong("user_pref", getString(R.string.pref_connect_date), connectTimestamp)
                        }
                        if (updateTimestamp != null) {
                            prefs.putLong("user_pref", getString(R.string.pref_current_update_date), updateTimestamp)
                        }

                        // Rebuilds the switches and watchManager from the type just stored.
                        updateSwitches()
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<GetDeviceConnectResponse>, t: Throwable) {
                t.printStackTrace()
                // A network failure only shows the error dialog. Stored values and switches stay
                // as they were.
                showErrorDialog()
            }
        })
    }


    private fun openAuthWebPage() {
        // The URL and device type go to the web activity as extras, and its result comes back to
        // onActivityResult under REQUEST_CODE.
        val intent = Intent(activity, WatchConnectWebActivity::class.java)
        intent.putExtra("extra_authorization_url", authorizationUrl)
        intent.putExtra("extra_connecting_device_type", connectingType.name)
        startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * 액티비티 결과 처리
     * @param requestCode 요청 코드
     * @param resultCode 결과 코드
     * @param data 인텐트 데이터
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from this fragment's own request, with RESULT_OK and data, are handled.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            val code = data.getStringExtra("extra_code")

            // watchManager must be a WatchConnector because fetchOAuthToken casts it
            // unconditionally.
            if (!TextUtil.isNullOrEmpty(code) && watchManager is WatchConnector) {
                // openSession runs on a worker thread. fetchOAuthToken stores the token and then
                // posts message 2, so startWatchAuth always runs after oauthToken is assigned.
                Thread { fetchOAuthToken(code!!) }.start()
            }
        }
    }

    private fun fetchOAuthToken(code: String) {
        oauthToken = (watchManager as WatchConnector).openSession(code)
        uiHandler.sendEmptyMessage(2)
    }

    private fun disconnectDevice() {
        // The request carries the user's email, sequence and token. Only a successful response
        // clears the local values.
        val request = SyncVersionRequest(requireActivity(), userSession.getEmailAdress(), userSession.getLSeq(), userSession.getAccessToken())
        val api = ApiClient.obtain(requireActivity())

        api.syncVersion(request, object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                val responseData = response.body()
                // A null body or any other result leaves the stored connection in place and shows
                // nothing.
                if (responseData != null && responseData.Result == 30000) {
                    Logger.log("[otherDevice] 기기 연결 해제: " + connectedType)

                    // All five connection values are reset together, so updateSwitches then reads
                    // no type and every switch stays off.
                    prefs.putStringPref("user_pref", getString(R.string.pref_connect_type), "")
                    prefs.putStringPref("user_pref", getString(R.string.pref_access_token), "")
                    prefs.putStringPref("user_pref", getString(R.string.pref_token_secret), "")
                    prefs.putLong("user_pref", getString(R.string.pref_connect_date), 0L)
                    prefs.putLong("user_pref", getString(R.string.pref_current_update_date), 0L)

                    updateSwitches()
                }
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                t.printStackTrace()
                showErrorDialog()
            }
        })
    }

    private fun confirmConnect(connectType: WatchConnectType) {
        // Dialogs are shown only while the fragment is attached, since network callbacks can
        // arrive after it is detached.
        if (isAdded) {
            dialogFactory.createDialog(1031, object : MaterialDialog.ButtonCallback() {
                // Cancelling only closes the dialog. The switch already shows the old state, as
                // set in onSwitchClicked.
                override fun onNegative(dialog: AlertDialog) {
                    super.onNegative(dialog)
                }

                override fun onPositive(dialog: AlertDialog) {
                    super.onPositive(dialog)
                    // connectDevice replaces watchManager with a manager for the new type.
                    connectDevice(connectType)
                }
            }).show()
        }
    }

    private fun showErrorDialog() {
        if (isAdded) {
            dialogFactory.createDialog(1223).show()
        }
    }

    /**
     * 연결된 기기 해제 확인 다이얼로그
     */
    private fun showReconnectDialog() {
        if (isAdded) {
            dialogFactory.createDialog(1034, object : MaterialDialog.ButtonCallback() {
                override fun onNegative(dialog: AlertDialog) {
                    super.onNegative(dialog)
                }

                override fun onPositive(dialog: AlertDialog) {
                    super.onPositive(dialog)
                    // connectedType names the device to dismiss, so confirming removes the current
                    // connection.
                    connectWatch(connectedType)
                }
            }).show()
        }
    }

    /**
     * 가이드 다이얼로그
     */
    private fun showGuide() {
        if (isAdded) {
            // The guide view is inflated fresh each time and handed to dialogFactory together with
            // its background colour.
            val guideBinding = GuideCommonRvViewBinding.inflate(layoutInflater)
            guideBinding.tvSupport.text = getFragmentText(6381)

            // Four fixed entries, each an image plus a title and body text looked up by id.
            val guideItems = listOf(
                GuideItem(ContextCompat.getDrawable(requireActivity(), R.drawable.img_info_running_beginner), getFragmentText(6382), getFragmentText(6383)),
                GuideItem(ContextCompat.getDrawable(requireActivity(), R.drawable.img_info_gps_01), getFragmentText(6384), getFragmentText(6385)),
                GuideItem(ContextCompat.getDrawable(requireActivity(), R.drawable.img_info_running_daily), getFragmentText(6386), getFragmentText(6387)),
                GuideItem(ContextCompat.getDrawable(requireActivity(), R.drawable.img_info_provide_interval_graph), getFragmentText(6388), getFragmentText(6389))
            )

            val adapter = GuideAdapter(R.layout.guide_rv_item3, guideItems)
            guideBinding.rvInfo.adapter = adapter

            dialogFactory.showGuide(guideBinding.root, R.color.color_f5f6fa)
        }
    }


    /**
     * 연결된 디바이스 타입에 따른 스위치 상태 업데이트
     */
    private fun updateSwitches() {
        // All switches are cleared first, then at most one is turned back on from the stored
        // connect type.
        binding.wearOsSwitch.checked = false
        binding.garminSwitch.checked = false
        binding.samsungSwitch.checked = false
        binding.fitbitSwitch.checked = false

        // Rereads the stored type, so connectedType always follows preferences after a refresh.
        connectedType = prefs.getString("user_pref", getString(R.string.pref_connect_type), "")

        // This is set before the manager is created, so the WearOS switch stays on even when no
        // manager exists for that type.
        if (WatchConnectType.getType(connectedType) == WatchConnectType.WEAROS) {
            binding.wearOsSwitch.checked = true
        }

        // watchManager follows the stored type on every refresh, replacing whatever connectDevice
        // had set.
        watchManager = createWatchManager(WatchConnectType.getType(connectedType))

        // Without a manager for the stored type, the other switches remain off.
        if (watchManager == null) return

        // For example, with SAMSUNG stored and a manager from the factory, only the samsung switch
        // ends up checked.
        when (WatchConnectType.getType(connectedType)) {
            WatchConnectType.WEAROS -> binding.wearOsSwitch.checked = true
            WatchConnectType.GARMIN -> binding.garminSwitch.checked = true
            WatchConnectType.SAMSUNG -> binding.samsungSwitch.checked = true
            WatchConnectType.FITBIT -> binding.fitbitSwitch.checked = true
            else -> {}
        }
    }


    /**
     * 와치 인증 시작
     */
    private fun startWatchAuth() {
        // Without a manager nothing happens, and connectedType also stays as it was.
        watchManager?.let {
            // This is set before saving. updateSwitches later reloads connectedType from
            // preferences.
            connectedType = connectingType.name
            // readRecords returns an array, and the spread copies it into a list for the size
            // check.
            val values = listOf(*it.readRecords(oauthToken))

            // readRecords must yield exactly two values. Any other count saves nothing and leaves
            // the switches as they were.
            if (values.size == 2) {
                // The two values are passed in order. The callback refreshes the switches, which
                // reloads connectedType from preferences.
                it.saveConnectInfoNow(values[0], values[1]) { updateSwitches() }
            }
        }
    }

    private fun connectDevice(connectType: WatchConnectType) {
        if (connectType == WatchConnectType.WEAROS) {
            val parentActivity = activity
            // Inside WatchConnectActivity, WearOS is handled by WatchConnectFragment. Elsewhere it
            // falls through to the generic path below.
            if (parentActivity is WatchConnectActivity) {
                parentActivity.showFragment(WatchConnectFragment.newInstance())
                return
            }
        }

        // A fresh manager is created for the tapped type, replacing the one updateSwitches built
        // for the stored type.
        watchManager = createWatchManager(connectType)
        // Recorded so that the web page and startWatchAuth know which device type is being
        // connected.
        connectingType = connectType

        // With no manager for the type, nothing further happens, and the switch stays as
        // onSwitchClicked left it.
        watchManager?.let {
            if (it is WatchConnector) {
                // Reading deviceId runs on a worker thread. The URL is handed back through
                // uiHandler message 1, so openAuthWebPage starts the activity on the main thread.
                Thread { loadAuthUrl(it) }.start()
            } else if (it is SamsungExerciseSync){
                // A Samsung connection reports through this listener. On success, startWatchAuth
                // runs with whatever oauthToken currently holds.
                it.setListener(this::onConnectResult)
            }
        }
    }

    private fun loadAuthUrl(connector: WatchSync) {
        // The connector's deviceId is what the web activity receives as the authorization URL.
        authorizationUrl = (connector as WatchConnector).deviceId
        uiHandler.sendEmptyMessage(1)
    }

    private fun onConnectResult(success: Boolean) {
        // A failed connection does nothing further, and the switch stays off.
        if (success) {
            startWatchAuth()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded after the view exists because updateSwitches writes to the binding.
        loadDeviceConnectStatus()
    }

    /**
     * Left empty. Views are set up in onCreateView and filled in onViewCreated.
     */
    override fun initViews(view: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the Samsung connection when the fragment is destroyed. Other managers are left
        // as they are.
        watchManager?.let {
            if (it is SamsungExerciseSync) {
                it.disconnect()
            }
        }
    }

}
