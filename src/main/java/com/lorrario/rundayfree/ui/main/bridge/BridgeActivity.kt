/*
 * Shows a business-specific challenge screen. It reads a business id from the launching intent,
 * and on every resume requests the bridge data and today's banner list. A successful bridge reply
 * drives initUI, which sets up a WebView that loads the bridge URL and exposes a "HybridApp"
 * script interface, then fills a two-column grid of buttons. Each button tap routes by category to
 * a plan course, a challenge detail screen or an outside link. The banner reply is filtered to
 * this business and may show a popup, limited to once a day per business by a stored time. When a
 * resource download finishes, the plan course of the last tapped button opens.
 */
package com.lorrario.rundayfree.ui.main.bridge

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.network.retrofit.banner.model.response.ResGetTodayBannerList
import com.lorrario.rundayfree.network.retrofit.banner.model.response.data.BannerObject
import com.lorrario.rundayfree.network.retrofit.runday.model.request.bridge.ReqChallengeBridge
import com.lorrario.rundayfree.network.retrofit.runday.model.response.bridge.ChallengeBridge
import com.lorrario.rundayfree.network.retrofit.runday.model.response.bridge.ResChallengeBridge
import com.lorrario.rundayfree.network.web.WebScriptBridge
import com.lorrario.rundayfree.respatch.model.ResDownloadStatus
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity
import com.lorrario.rundayfree.ui.main.alarm.model.data.BasePushRes
import com.lorrario.rundayfree.ui.race.challenge.view.activity.ChallengeDetailActivity
import com.lorrario.rundayfree.util.LogUtil
import com.lorrario.rundayfree.util.TimeUtil
import com.lorrario.rundayfree.util.CommonUtil

import java.text.ParseException
import java.util.Calendar

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import adapter.ChallengeAdapter
import analytics.AnalyticsLogger
import api.ApiService
import banner.BannerApi
import download.DownloadHelper
import download.DownloadListener
import guide.GuideHelper
import listener.ItemClickListener
import popup.BannerCallback

class BridgeActivity : BaseActivity(), ItemClickListener<ChallengeBridge> {
    lateinit var rvBridgeChallenge: RecyclerView
    lateinit var wvBridgeChallenge: WebView
    lateinit var resChallengeBridge: ResChallengeBridge
    lateinit var challengeAdapter: ChallengeAdapter
    lateinit var bridgeObj: ChallengeBridge
    /**
     * Key that setData reads the business id from; the launching intent must put an Int under it.
     */
    val EXTRA_BRIDGE_ID = "extra_bridge_id"

    /**
     * Stays -1 when the extra is absent. It is sent with the bridge request, used to filter
     * banners and passed to the guide popup.
     */
    private var businessID: Int = -1

    override fun useTopBar() : Boolean {
       return true
    }

    override fun setLayout() : Int {
       return R.layout.challenge_bridge_act
    }

    override fun setData() {
       val intent = getIntent()
       if (intent != null) {
          this.businessID = intent.getIntExtra(EXTRA_BRIDGE_ID, -1)
       }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)

       setBackButton(true)
       // downloadHandler is declared at the end of the class, but as a property initializer it is
       // built during construction, so it already exists when onCreate runs.
       this.initResHelper(downloadHandler)
       TimeUtil.setup(this, null)
    }

    override fun onCreateOptionsMenu(menu: Menu?) : Boolean {
       getMenuInflater().inflate(R.menu.guide_menu, menu)
       return true
    }

    /**
     * A false result from btnClickChk ignores the tap entirely. Both branches return false, so the
     * selection is never reported as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
       if (!CommonUtil.btnClickChk()) {
          return false
       } else {
          when (item.getItemId()) {
             android.R.id.home -> this.finish()
             R.id.guide -> GuideHelper.showGuide(this.getContext(), popupManager, this.businessID)
          }
          return false
       }
    }

    /**
     * Runs after every successful bridge reply, and that request is made on each onResume. So each
     * return to the foreground clears the WebView cache, adds the script interface again, reloads
     * the page and rebuilds the adapter.
     */
    fun initUI() {
       this.setTitle(this.resChallengeBridge.title)
       // split returns a list, so its bracketed string form is appended; a title "A B" logs as
       // "기업전용관_[A, B]".
       AnalyticsLogger.setScreenName(this, "기업전용관_" + this.resChallengeBridge.title.toString().split(" ", "_"))
       this.wvBridgeChallenge = this.findViewById(R.id.wvBridgeChallenge)
       this.wvBridgeChallenge.clearCache(true)
       this.wvBridgeChallenge.getSettings().setMixedContentMode(0)
       this.wvBridgeChallenge.getSettings().setAllowContentAccess(true)
       this.wvBridgeChallenge.getSettings().setLoadWithOverviewMode(true)
       this.wvBridgeChallenge.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
       this.wvBridgeChallenge.getSettings().setJavaScriptEnabled(true)
       this.wvBridgeChallenge.getSettings().setCacheMode(2)
       // Page scripts reach goBrowser through the name "HybridApp".
       this.wvBridgeChallenge.addJavascriptInterface(object : WebScriptBridge() {

          @JavascriptInterface
          override fun goBrowser(url: String) {
             super.goBrowser(url)
             val uri = Uri.parse(url)
             val scheme = uri.scheme
             if (!"http".equals(scheme, ignoreCase = true) && !"https".equals(scheme, ignoreCase = true)) {
                return
             }
             val browserIntent = Intent("android.intent.action.VIEW", uri)
             browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
             this@BridgeActivity.getActivity().startActivity(browserIntent)
          }

       }, "HybridApp")
       this.wvBridgeChallenge.getSettings().setUseWideViewPort(true)
       this.wvBridgeChallenge.getSettings().setSupportZoom(true)
       this.wvBridgeChallenge.getSettings().setMixedContentMode(0)
       this.wvBridgeChallenge.setWebChromeClient(object : WebChromeClient() {

          // JavaScript alerts are swallowed
          override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult) : Boolean {
             // confirm() releases the page's blocked alert() call, and returning true keeps the
             // WebView from showing its own dialog.
             result.confirm()
             return true
          }

       })
       this.rvBridgeChallenge = this.findViewById(R.id.rvBridgeChallenge)
       this.rvBridgeChallenge.setHasFixedSize(true)
       this.rvBridgeChallenge.setItemAnimator(null)
       // The page loads before the button grid is built from the same reply's btnList.
       this.wvBridgeChallenge.loadUrl(this.resChallengeBridge.bridgeUrl)
       this.updateData(this.resChallengeBridge.btnList)
    }

    override fun onResume() {
       super.onResume()
       // Both requests are repeated on every resume, so the once-a-day banner check also runs
       // again each time.
       this.reqBusinessBanner()
       this.reqChallengeBridge()
    }

    override fun onBackPressed() {
       // -1 is Activity.RESULT_OK, so the caller always sees success when leaving by back.
       this.setResult(-1)
       this.finish()
    }

    /**
     * An empty or unsuccessful body is dropped silently and the previous UI stays. Only a
     * transport failure shows notConnectDialog.
     */
    fun reqChallengeBridge() {
       val params = ReqChallengeBridge(this, this.getUser().uid, this.getUser().accessToken, this.getUser().lSeq, this.businessID)
       ApiService.getInstance(this).getChallengeBridge(params, object : Callback<ResChallengeBridge> {

          override fun onResponse(call: Call<ResChallengeBridge>, response: Response<ResChallengeBridge>) {
             val basePacket = response.body()
             if (basePacket != null && basePacket.isSuccess()) {
                // resChallengeBridge must be assigned before initUI, which reads the title, URL
                // and button list from it.
                resChallengeBridge = response.body()!!
                initUI()
             }
          }

          override fun onFailure(call: Call<ResChallengeBridge>, t: Throwable) {
             notConnectDialog()
          }

       })
    }

    /**
     * Called on every reload, so old decorations are removed first; otherwise spacing decorations
     * would pile up on the same RecyclerView.
     */
    fun updateData(bridgeList: ArrayList<ChallengeBridge>) {
       val mLayoutManager = GridLayoutManager(this, 2)
       try {
          if (this.rvBridgeChallenge != null) {
             while (this.rvBridgeChallenge.getItemDecorationCount() > 0) {
                this.rvBridgeChallenge.removeItemDecorationAt(0)
             }
          }
          // An empty list gets no decoration, but it still gets the layout manager and an empty
          // adapter.
          val hasButtons = !bridgeList.isEmpty()
          if (hasButtons) {
             val bridgeDecoration = ChallengeItemDecoration(bridgeList)
             this.rvBridgeChallenge.addItemDecoration(bridgeDecoration)
          }
       } catch (e : Exception) {
          // A decoration error is only reported to Crashlytics, and the layout manager and adapter
          // are still set below.
          FirebaseCrashlytics.getInstance().recordException(e)
       }
       (this.rvBridgeChallenge.setLayoutManager(mLayoutManager))
       this.challengeAdapter = ChallengeAdapter(this.getContext(), bridgeList, this)
       this.rvBridgeChallenge.setAdapter(this.challengeAdapter)
    }

    override fun onClick(res: ChallengeBridge) {
       // Kept so that downloadHandler.onComplete can open this button's plan course once resources
       // finish downloading.
       this.bridgeObj = res
       try {
          val reportActionName = res.analyticsName
          if (reportActionName != null && reportActionName.length != 0) {
             AnalyticsLogger.logEvent("버튼선택", res.analyticsName)
          }
       } catch (e : Exception) {

       }

       // Category 1 opens a plan course, 2 opens challenge detail and 3 opens outLinkUrl; any
       // other value does nothing.
       when ((res.category)) {
          1 -> this.movePlanCourse(res.planID, res.courseID)
          2 -> {
             val intent: Intent = Intent(getActivity(), ChallengeDetailActivity::class.java)
             intent.putExtra("extra_challenge_id", res.challengeID)
             this.startActivity(intent)
          }
          3 -> this.moveWebBrowser(res.outLinkUrl)
       }

    }

    fun reqViewCount(bannerSn: Int) {
       // A null callback means the result of the view count is ignored.
       BannerApi.getInstance(getActivity()).sendViewCount(bannerSn, null)
    }

    fun reqBusinessBanner() {
       BannerApi.getInstance(getActivity()).getTodayBannerList(object : ResGetTodayBannerList(), Callback<ResGetTodayBannerList> {

          private fun dismissDialog(di: DialogInterface) {
             di.dismiss()
          }

          override fun onResponse(call: Call<ResGetTodayBannerList>, response: Response<ResGetTodayBannerList>) {
             if (response.body() != null && response.body()!!.businessBanner != null && response.body()!!.businessBanner.bannerList.size > 0) {
                // Only banners whose businessId equals this screen's id remain; an empty list ends
                // the handler without a popup.
                val bannerList = response.body()!!.businessBanner.bannerList.filter bannerList@{
                   it.businessId == businessID
                }
                if ((bannerList.isEmpty())) {
                   return
                } else {
                   // Both random picks come from the filtered list, so they share businessID and
                   // the preference key fits whichever banner is shown.
                   val bannerObject = bannerList.random()
                   // The key is the string resource with "{0}" replaced by the business id. A
                   // missing value reads as 0, which is never greater than the current time, so
                   // the popup shows.
                   var nextView = pm.getLong("setting_pref", this@BridgeActivity.getString(R.string.setting_business_evnet_time).replace("{0}", bannerObject.businessId.toString()), 0L)
                   var current = System.currentTimeMillis()
                   // A stored time keeps the popup hidden until the end of that day
                   if (nextView > 0) {
                      val calendar = Calendar.getInstance()
                      calendar.setTimeInMillis(nextView)
                      // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. A stored 10:15
                      // becomes 23:59:59 of that same day, so the popup stays hidden until the
                      // next day starts.
                      calendar.set(11, 23)
                      calendar.set(12, 59)
                      calendar.set(13, 59)
                      nextView = calendar.getTimeInMillis()
                   }
                   if (current >= nextView) {
                      // The same preference key is passed to the popup manager along with the
                      // banner.
                      popupManager.showBannerPopup(bannerList.random(), this@BridgeActivity.getString(R.string.setting_business_evnet_time).replace("{0}", bannerObject.businessId.toString()), DialogInterface.OnDismissListener { di -> dismissDialog(di) }, object: BannerCallback {
                         // Each display logs an analytics event and reports a view count for the
                         // banner.
                         override fun onBannerShow(item: BannerObject) {
                            LogUtil.debug("############### 배너 팝업 노출 " + item.bannerSn)

                            // 애널리틱스 광고 노출
                            AnalyticsLogger.logEvent("광고", "AOS_${item.bannerType}_배너노출_${item.bannerTitle}")
                            reqViewCount(item.bannerSn)
                         }

                         // A click logs analytics, sends the click log with the user's gender and
                         // birthday, then navigates using the banner's target.
                         override fun onBannerClick(item: BannerObject) {
                            LogUtil.debug("############### 배너 팝업 클릭 " + item.bannerSn)
                            // 애널리틱스 광고 클릭
                            AnalyticsLogger.logEvent("광고", "AOS_${item.bannerType}_배너클릭_${item.bannerTitle}")
                            reqClickLog(item.bannerSn)
                            moveScreen(item)
                         }

                      })
                   }
                }
             }
          }

          override fun onFailure(call: Call<ResGetTodayBannerList>, t: Throwable) {
             notConnectDialog()
          }

       })
    }

    /**
     * Target 0 opens hrefUrl outside the app, 5 opens challenge detail and any other value opens
     * the store page.
     */
    fun moveScreen(item: BannerObject) {
       when ((item.targetId)) {
          0 -> {
             var url = item.hrefUrl
             if (!item.hrefUrl.startsWith("http://")) {
                url = if (!item.hrefUrl.startsWith("https://")) "https://" + item.hrefUrl else item.hrefUrl
             }
             this.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
          }
          5 -> this.moveChallengeDetail(item.challengeId, null)
          else -> this.moveWebBrowser()
       }

    }

    internal fun reqClickLog(bannerSn: Int) {
       try {
          // Gender is sent as 1 by default and 2 when the user is not male.
          var gender = 1
          val user = this.user
          if (user != null) {
             if (!user.isMale()) {
                gender = 2
             }
             // Converts the stored birthday from birthDayFormat to requestDateFormat. A
             // ParseException skips the click log entirely, and so does a null user.
             val birthDay = TimeUtil.requestDateFormat.format(TimeUtil.birthDayFormat.parse(user.sBirthDay).getTime())
             BannerApi.getInstance(this.getActivity()).sendClickLog(bannerSn, gender, birthDay, null)
          }
       } catch (e : ParseException) {
          (e.printStackTrace())
       }

    }

    private fun moveChallengeDetail(challengeId: Int, pushRes: BasePushRes?) {
       val intent = Intent(this.getActivity(), ChallengeDetailActivity::class.java)
       intent.putExtra("extra_challenge_id", challengeId)
       // pushRes may be null, as it is from moveScreen, and is put under the extra as it stands.
       intent.putExtra("extra_push_data", pushRes)
       this.startActivity(intent)
    }

    private fun moveWebBrowser() {
       val intent = Intent("android.intent.action.VIEW")
       intent.setData(Uri.parse("https://store.example/"))
       this.startActivity(intent)
    }

    override fun useActivityStack() : Activity? {
       return this
    }

    /**
     * Progress updates the download dialog if one exists. Completion first opens the plan course
     * of the button stored by onClick, then hides the download UI, and cancel only hides it.
     */
    private val downloadHandler : DownloadHelper = DownloadHelper(object : DownloadListener {

       override fun onProgress(resDownloadStatus: ResDownloadStatus) {
          downloadDialog?.setPercent(resDownloadStatus.percent)
       }

       override fun onComplete() {
          if (bridgeObj != null) {
             movePlanCourse(bridgeObj.planID, bridgeObj.courseID)
          }
          this@BridgeActivity.hideDownloading()
       }

       override fun onCancel() {
          this@BridgeActivity.hideDownloading()
       }
    })
}
