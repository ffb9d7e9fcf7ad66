/*
 * Shows a business bridge screen: a server response supplies a title, a web page URL and a list of
 * buttons, which are rendered as an embedded WebView above a two-column grid. Each onResume sends
 * two requests: one fetches the bridge and, on success, stores it in resChallengeBridge and calls
 * initUI, which configures the WebView and hands the button list to updateData. The other fetches
 * today's banners, keeps those for this businessID and may show one as a once-per-day popup.
 * Button taps come back through onClick, which stores the tapped item in bridgeObj so the download
 * callback can later open its plan course.
 */
package com.lorrario.rundayfree.ui.app.other.bridge

import app.challenge.adapter.ChallengeBridgeAdapter
import analytics.Analytics
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.CommunityApiClient
import app.banner.BannerRepository
import banner.BannerListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.network.retrofit.banner.model.request.ReqGetTodayBannerList
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.ResGetTodayBannerList
import com.lorrario.rundayfree.common.network.retrofit.banner.model.response.data.BannerObject
import com.lorrario.rundayfree.common.network.retrofit.runday.model.request.bridge.ReqChallengeBridge
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.bridge.ChallengeBridge
import com.lorrario.rundayfree.common.network.retrofit.runday.model.response.bridge.ResChallengeBridge
import com.lorrario.rundayfree.common.network.web.WebScriptBridge
import com.lorrario.rundayfree.common.respatch.model.ResDownloadStatus
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.openUrl
import com.lorrario.rundayfree.common.util.startActivityPlain
import com.lorrario.rundayfree.common.util.DebugLogger
import com.lorrario.rundayfree.ui.app.BaseActivity
import com.lorrario.rundayfree.ui.app.challenge.view.activity.ChallengeDetailActivity
import com.lorrario.rundayfree.ui.app.marathon.view.activity.MarathonDetailActivity
import app.binding.ChallengeBridgeBinding
import logging.Logger
import app.asset.DownloadCallback
import app.asset.DownloadCallbackHandler
import guide.popup.GuideDialogs
import listener.ItemClickListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import sort.BannerSortAlgorithm
import java.text.ParseException
import java.util.ArrayList
import java.util.Calendar

/**
 * Acts as the ItemClickListener for its own grid adapter, so taps on bridge buttons arrive in
 * onClick.
 */
class BridgeActivity : BaseActivity(), ItemClickListener<ChallengeBridge> {
    private val _binding = MutableLiveData<ChallengeBridgeBinding>()
    /**
     * Throws if read before onCreate has stored the inflated binding in _binding, so no view
     * access may happen earlier.
     */
    private val binding get() = _binding.value!!

    lateinit var challengeAdapter: ChallengeBridgeAdapter
    /**
     * Assigned only in a successful bridge response; initUI reads it, so initUI must not run
     * before that response.
     */
    lateinit var resChallengeBridge: ResChallengeBridge
    /**
     * Set by onClick; planDownloadHandler.onComplete reads its planID and courseID, so a download
     * must only finish after a button tap.
     */
    lateinit var bridgeObj: ChallengeBridge

    /**
     * Intent key read in onCreate; callers must pass the business id under exactly this string.
     */
    val EXTRA_BRIDGE_ID = "extra_bridge_id"
    /**
     * Stays -1 when the intent carries no id; it is sent with the bridge request, picks which
     * banners are kept and is passed to the guide dialog.
     */
    private var businessID = -1

    /**
     * Keeps link navigation inside the same WebView instead of handing it to another app.
     */
    private class BridgeWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return loadInWebView(view, url)
        }

        @SuppressLint("NewApi")
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return loadInWebView(view, request.url.toString())
        }

        override fun onPageStarted(view: WebView?, url: String?, bitmap: Bitmap?) {
            super.onPageStarted(view, url, bitmap)
            Logger.debug("onPageStarted : $url / $bitmap")
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Logger.debug("onPageFinished URL = $url")
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // The request is neither proceeded nor cancelled here.
        }

        /**
         * Loads the URL into the given view and returns false for both shouldOverrideUrlLoading
         * overloads.
         */
        private fun loadInWebView(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return false
        }
    }

    /**
     * Handles JavaScript alert() calls from the bridge page.
     */
    private class BridgeWebChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // Confirming at once and returning true means no alert dialog is shown and the page's
            // alert() returns immediately.
            result.confirm()
            return true
        }
    }

    // 다운로드
    val planDownloadHandler = DownloadCallbackHandler(object : DownloadCallback {
        // Runs after a plan download completes and opens the course of the last tapped button,
        // then closes the downloading indicator.
        override fun onComplete() {
            movePlanCourse(bridgeObj.planID, bridgeObj.courseID)

            hideDownloading()
        }

        override fun onCancel() {
            hideDownloading()
        }

        // Forwards the download percent to the progress dialog only while one is showing.
        override fun onProgress(resDownloadStatus: ResDownloadStatus) {
            downloadDialog?.setProgress(resDownloadStatus.percent)
        }
    })


    /**
     * Back press returns RESULT_OK to the caller; the toolbar home item calls finish() without
     * setting a result.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * The binding is inflated and the toolbar and app bar are set before BaseActivity.onCreate
     * runs; keep this order when moving these calls.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        _binding.value = ChallengeBridgeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setToolbar(binding.toolBar.toolbar)
        setAppBar(binding.toolBar.appBar)

        super.onCreate(savedInstanceState)
        mAppData.registerActivity(this)
        setBackButton(true)

        // Registers planDownloadHandler so its onComplete, onCancel and onProgress callbacks
        // receive download events for this screen.
        initResHelper(planDownloadHandler)
        AppUtil.deleteFilesRecursively(this, null)

        if (intent != null)
            // With no extra, businessID keeps -1.
            businessID = intent.getIntExtra(EXTRA_BRIDGE_ID, -1)
    }

    /* start Menu Option */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.guide_menu, menu)
        return true
    }

    /**
     * The menu actions run inside menuSingleClickListener.onSingleClick, whose result is returned;
     * the guide item opens the partnership guide for the current businessID.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return menuSingleClickListener.onSingleClick {
            when (item.itemId) {
                R.id.guide -> GuideDialogs.showPartnershipGuide(this, popupManager, businessID)
                android.R.id.home -> finish()
            }

            false
        }
    }

    /* end Menu Option */

    override fun onResume() {
        super.onResume()

        updateStatusBarColor()

        // Both requests are sent again on every resume, so initUI and the banner check can run
        // several times in one activity lifetime.
        reqBusinessBanner()
        reqChallengeBridge()
    }

    /**
     * Sends a banner click log with the user's gender and birthday; if the stored birthday does
     * not parse, the exception is printed and no log is sent.
     */
    private fun reqClickLog(bannerSn: Int) {
        try {
            // Gender is coded as 1 for male and 2 otherwise; the banner request uses the same
            // coding.
            var gender: Int = if (user!!.isMale) 1 else 2
            var strBirthDay: String

            // The birthday is parsed with the dash date format and formatted again with the dot
            // format before it is sent.
            val orig =
                AppUtil.dashDateFormat.parse(user!!.getsBirthDay())
            strBirthDay =
                AppUtil.dotDateFormat.format(orig?.time ?: "")

            BannerRepository.obtain(this).requestClickLog(
                bannerSn,
                gender,
                strBirthDay,
                null
            )
        } catch (e : ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * Applies a successful bridge response to the screen: toolbar title, analytics screen name
     * with spaces in the title turned into underscores, WebView setup, page load and button grid.
     */
    fun initUI() {
        setToolBarTitle(resChallengeBridge.title)
        val title = resChallengeBridge.title
        Analytics.logScreen(
            this,
            "기업전용관_" + title.replace(" ", "_")
        )

        Analytics.logEvent(
            "플랜선택",
            "${resChallengeBridge.title.split(" ", "_")}"
        )

        // Example: a 2400 px display and a 168 px toolbar give the WebView a fixed height of 2232
        // px; any other autoSize leaves the layout height as defined.
        if (resChallengeBridge.autoSize == 0) {
            // autoSize =0 일경우 Webview 높이를 화면과 toolbar를 뺀 만큼 설정함
            val toolBarHeight: Int = binding.toolBar.toolbar.height
            Logger.debug("toolBarHeight : $toolBarHeight")
            binding.webView!!.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dm.heightPixels - toolBarHeight
            )
        }
        binding.webView!!.clearCache(true)

        binding.webView!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        binding.webView!!.settings.allowContentAccess = true
        binding.webView!!.settings.setLoadWithOverviewMode(true)
        binding.webView!!.settings.javaScriptCanOpenWindowsAutomatically = true
        binding.webView!!.settings.javaScriptEnabled = true
        binding.webView!!.settings.setSupportMultipleWindows(false)
        binding.webView!!.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // Exposes an object to page JavaScript as HybridApp; a page call to goBrowser(url) runs
        // the base implementation and then opens the URL through openUrl.
        binding.webView!!.addJavascriptInterface(object: WebScriptBridge() {
            @JavascriptInterface
            override fun goBrowser(url: String) {
                super.goBrowser(url)
                this@BridgeActivity.openUrl(url)
            }
        }, "HybridApp")

        binding.webView!!.settings.useWideViewPort = true
        binding.webView!!.settings.setSupportZoom(true)
        binding.webView!!.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        binding.webView!!.webChromeClient = BridgeWebChromeClient()
        binding.webView!!.webViewClient = BridgeWebViewClient()
        binding.challengeList!!.setHasFixedSize(true)
        binding.challengeList!!.itemAnimator = null

        // The page loads only after the clients and JavaScript interface are set, so its first
        // navigation and alerts already go through them.
        binding.webView!!.loadUrl(resChallengeBridge.bridgeUrl)

        // The button list comes from the same response and replaces the grid contents on each
        // call.
        val bridgeList: ArrayList<ChallengeBridge> = resChallengeBridge.btnList
        updateData(bridgeList)
    }

    /**
     * Requests the bridge for businessID with the user's uid, access token and lSeq; user must be
     * non-null here.
     */
    fun reqChallengeBridge() {
        val reqChallengeBridge = ReqChallengeBridge(
            this, user!!.uid,
            user!!.accessToken,
            user!!.lSeq,
            businessID
        )
        DebugLogger.debug(
            "OKHttp REQ :" + businessID
        )

        CommunityApiClient.create(this).getChallengeBridge(reqChallengeBridge,
            object : Callback<ResChallengeBridge> {
                override fun onResponse(
                    call: Call<ResChallengeBridge>,
                    response: Response<ResChallengeBridge>
                ) {
                    val res = response.body()
                    // A missing body or a response without isSuccess is dropped without any
                    // message, and the screen keeps its previous contents.
                    if (res != null && res.isSuccess) {
                        resChallengeBridge = res
                        Logger.info(
                            "OKHttp RES " + Gson().toJson(
                                resChallengeBridge
                            )
                        )
                        initUI()
                    }
                }

                override fun onFailure(
                    call: Call<ResChallengeBridge>,
                    t: Throwable
                ) {
                    // A network failure only shows the not-connected dialog; nothing is retried.
                    notConnectDialog()
                }
            })
    }

    fun reqViewCount(bannerSn: Int) {
        BannerRepository.obtain(this).requestViewCount(
            bannerSn,
            null
        )
    }

    /**
     * Requests today's banners for the user's birthday and gender, then decides whether to show
     * this business's banner popup.
     */
    fun reqBusinessBanner() {
        val reqBannerList = ReqGetTodayBannerList(
            this,
            user!!.getsBirthDay(), if (user!!.isMale) 1 else 2
        )

        val bannerResponseCallback: Callback<ResGetTodayBannerList> =
            object : Callback<ResGetTodayBannerList> {
                override fun onResponse(
                    call: Call<ResGetTodayBannerList>,
                    response: Response<ResGetTodayBannerList>
                ) {

                    // Returns early when the response has no business banner block or its list is
                    // empty; the body itself is assumed non-null.
                    if (response.body()!!.businessBanner == null ||
                        response.body()!!.businessBanner.bannerList.size <= 0
                    )
                        return


                    val bannerList: List<BannerObject> =
                        response.body()!!.businessBanner.bannerList
                    val itr = bannerList.iterator()

                    // Keeps only banners whose businessId equals this screen's businessID; banners
                    // of other businesses are ignored.
                    val bannerListBusiness: MutableList<BannerObject> = ArrayList()
                    while (itr.hasNext()) {
                        val bannerObject: BannerObject =
                            itr.next() as BannerObject
                        if (bannerObject.businessId == businessID) {
                            bannerListBusiness.add(bannerObject)
                        }
                    }

                    // Needed because minWith throws on an empty list.
                    if (bannerListBusiness.isEmpty()) return

                    // BannerSortAlgorithm is used as a comparator, and the smallest element is the
                    // one shown.
                    val showBannerObjects = bannerListBusiness.minWith(BannerSortAlgorithm)

                    // The preference key is the string resource with "{0}" replaced by the chosen
                    // banner's businessId, e.g. 7 gives a key ending in that 7 where the
                    // placeholder was; a missing value reads as 0.
                    val timeLimit = pm.getLong(
                        "setting_pref",
                        getString(R.string.setting_business_evnet_time)
                            .replace("{0}", showBannerObjects.businessId.toString() + ""), 0L
                    )
                    val timeCurrent = System.currentTimeMillis()
                    var timeExpire = timeCurrent
                    // With no stored time, timeExpire equals the current time and the popup is
                    // shown; otherwise the limit moves to 23:59:59 of the stored day.
                    if (timeLimit > 0L) {
                        /*
                                 * 팝업 보여지는 조건이 하루에 한번 , + 시간을 00시부터 23시59분59초까지 처리하기
                                 */
                        val expDate = Calendar.getInstance()
                        expDate.timeInMillis = timeLimit
                        expDate[Calendar.HOUR_OF_DAY] = 23
                        expDate[Calendar.MINUTE] = 59
                        expDate[Calendar.SECOND] = 59
                        timeExpire = expDate.timeInMillis
                    }

                    // Example: a stored time of 10:00 on one day gives an expiry at 23:59:59 that
                    // same day, so the popup stays hidden for the rest of that day and shows again
                    // from the next day on.
                    if (timeCurrent >= timeExpire) {

                        // The same per-business preference key is passed to the popup, and its
                        // close action only dismisses the dialog.
                        popupManager.showBannerPopup(
                            bannerListBusiness.minWith(BannerSortAlgorithm),
                            getString(R.string.setting_business_evnet_time)
                                .replace("{0}", showBannerObjects.businessId.toString() + ""),
                            { dialog -> dialog!!.dismiss() },
                            object : BannerListener {
                                override fun onBannerClick(bannerObject: BannerObject) {
                                    Logger.info(
                                        "############### 배너 팝업 클릭 " + bannerObject.bannerSn
                                    )
                                    Analytics.logEvent(
                                        "광고",
                                        "AOS_" + bannerObject.bannerType + "_배너클릭_" + bannerObject.bannerTitle
                                    )
                                    // A click is logged to analytics and to the banner click log
                                    // before the screen moves to the banner's target.
                                    reqClickLog(bannerObject.bannerSn)
                                    moveScreen(bannerObject)
                                }

                                override fun onBannerExposed(bannerObject: BannerObject) {
                                    Logger.info(
                                        "############### 배너 팝업 노출 " + bannerObject.bannerSn
                                    )
                                    Analytics.logEvent(
                                        "광고",
                                        "AOS_" + bannerObject.bannerType + "_배너노출_" + bannerObject.bannerTitle
                                    )
                                    // Each exposure is counted on the server with the banner's
                                    // serial number.
                                    reqViewCount(bannerObject.bannerSn)
                                }
                            })
                    }
                }

                // A failed banner request shows the same not-connected dialog as a failed bridge
                // request.
                override fun onFailure(
                    call: Call<ResGetTodayBannerList>,
                    t: Throwable
                ) {
                    notConnectDialog()
                }
            }
        BannerRepository.obtain(this).requestTodayBanners(reqBannerList, bannerResponseCallback)
    }

    /**
     * Chooses the destination by targetId: 0 opens hrefUrl, 5 opens the challenge detail, and any
     * other value opens a fixed shop page.
     */
    fun moveScreen(bannerObject: BannerObject) {
        when (bannerObject.targetId) {
            0 -> {
                openUrl((if (!bannerObject.hrefUrl.startsWith("http://")) if (!bannerObject.hrefUrl.startsWith(
                        "https://"
                    )) "https://" + bannerObject.hrefUrl else bannerObject.hrefUrl else bannerObject.hrefUrl))
            }

            // The challenge detail gets the banner's challengeId and an explicit null push-data
            // extra.
            5 -> {
                val bundle = bundleOf(
                    "extra_challenge_id" to bannerObject.challengeId,
                    "extra_push_data" to null
                )
                startActivityPlain(ChallengeDetailActivity::class.java, bundle)
            }

            else -> openUrl("https://shop.example/")
        }
    }

    /**
     * Stores the tapped button first so a later download completion can find its plan and course.
     */
    override fun onClick(data: ChallengeBridge) {
        bridgeObj = data

        // Any analytics exception is swallowed, so the navigation below still runs; a null or
        // empty analyticsName skips the event.
        try {
            if (!data.analyticsName.isNullOrEmpty()) {
                Analytics.logEvent("버튼선택", data.analyticsName)
            }
        } catch (ex: Exception) {
            // Analytics failures are ignored.
        }

        // Category 1 opens a plan course, 2 a challenge detail, 3 an outside link and 4 a marathon
        // detail; any other category does nothing.
        when (data.category) {
            1 -> {
                movePlanCourse(bridgeObj.planID, bridgeObj.courseID)
            }

            2 -> {
                val bundle = bundleOf(
                    "extra_challenge_id" to data.challengeID
                )
                startActivityPlain(ChallengeDetailActivity::class.java, bundle)
            }

            3 -> {
                val url = bridgeObj.outLinkUrl
                openUrl(url)
            }

            4 -> {
                val bundle = bundleOf(
                    "extra_marathon_id" to data.marathonID
                )

                startActivityPlain(MarathonDetailActivity::class.java, bundle)
            }
        }
    }

    /**
     * Rebuilds the grid each time with a new two-column layout manager, a new decoration and a new
     * adapter.
     */
    fun updateData(bridgeList: ArrayList<ChallengeBridge>) {
        val layoutManger: RecyclerView.LayoutManager = GridLayoutManager(this, 2)
        try {
            // Removing every existing decoration first keeps repeated calls, one per successful
            // response, from stacking spacing on the grid.
            while (binding.challengeList.itemDecorationCount > 0) {
                binding.challengeList.removeItemDecorationAt(0)
            }

            // An empty list gets no decoration; any exception here is sent to Crashlytics and the
            // adapter is still set.
            if (bridgeList.size > 0) {
                val challengeBridgeDecoration = ChallengeDecoration(bridgeList)
                binding.challengeList.addItemDecoration(challengeBridgeDecoration)
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Setting the adapter after the layout manager leaves challengeAdapter pointing at the
        // adapter now shown.
        binding.challengeList.layoutManager = layoutManger
        challengeAdapter = ChallengeBridgeAdapter(this, bridgeList, this)
        binding.challengeList.adapter = challengeAdapter
    }
}
