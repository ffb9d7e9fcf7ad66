/*
 * Runs the ad-removal settings section and its purchase restore flow. Clicking the remove-ad row
 * opens a purchase popup and stores its result. Clicking restore asks the server whether ads are
 * already removed, then falls back to the purchase history, has the server check the collected
 * purchase tokens, looks up product details and re-registers the purchase. Each step reports its
 * outcome through a PopupManager dialog, and applyRemoveAd keeps the "setting_pref" flag and the
 * row's check mark in step.
 */
package app.settings

import android.app.Activity
import analytics.Analytics
import app.network.ApiClient
import app.prefs.MintyPreferenceManager
import app.settings.ui.SettingAdapter
import billing.BillingManager
import billing.callback.ProductDetailsListener
import billing.callback.PurchaseHistoryListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.PurchaseHistoryRecord
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.billing.model.convertToProductData
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.CheckReceiptTokenRequest
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.request.HasRemoveAdRequest
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.CheckReceiptTokenResponse
import com.lorrario.rundayfree.common.network.retrofit.runday.model.v2.response.HasRemoveAdResponse
import com.lorrario.rundayfree.common.util.AccountManager
import com.lorrario.rundayfree.common.util.AppUtil
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.common.util.RundayUtil
import app.settings.listener.SettingActionListener
import logging.Logger
import setting.SettingItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.SimpleDateFormat
import java.util.Date

class RemoveAdSettingsProvider(
    private val activity: Activity,
    private val popupManager: PopupManager,
    private val preferences: MintyPreferenceManager
) : SettingsProvider {

    /**
     * One billing manager serves both the history query and the product details query of the
     * restore flow.
     */
    private val billingHelper = BillingManager(activity)
    /**
     * Held so applyRemoveAd can update the check mark from async callbacks; it stays null until
     * createSettingAdapter runs, and until then those updates only reach the preferences.
     */
    private var settingAdapter: SettingAdapter? = null

    override fun getTitle(): String =
        activity.getLocalizedText(5045)

    override fun createSettingAdapter(): SettingAdapter {
        settingAdapter = SettingAdapter(activity, buildSettingItems()).apply {
            setListener(object : SettingActionListener {
                override fun onItemClick(key: String) {
                    // Read on every click, so both actions are skipped once ads count as removed,
                    // even if the rows were built earlier.
                    val adRemoved = RundayUtil.isAdRemoved(activity)

                    when (key) {
                        activity.getString(R.string.setting_remove_ad) -> {
                            if (!adRemoved) {
                                Analytics.logEvent("버튼선택", "설정_광고제거")
                                // The popup's result is cast to Boolean and stored as is, so a
                                // false result clears the flag.
                                popupManager.showRemoveAdPopup(activity) { isRemove ->
                                    applyRemoveAd(isRemove as Boolean)
                                }
                            }
                        }
                        activity.getString(R.string.setting_purchase_restore) -> {
                            if (!adRemoved) {
                                Analytics.logEvent("버튼선택", "설정_구매복원")
                                checkRemoveAd()
                            }
                        }
                    }
                }
            })
        }
        return settingAdapter!!
    }

    // 항목 생성
    fun buildSettingItems(): List<SettingItem> {
        // The check row reflects the state at build time; later changes reach it only through
        // applyRemoveAd.
        val adRemoved = RundayUtil.isAdRemoved(activity)
        return mutableListOf<SettingItem>().apply {
            add(
                SettingItem.createCheckItem(
                    activity.getString(R.string.setting_remove_ad),
                    activity.getLocalizedText(5042),
                    adRemoved
                )
            )
            add(SettingItem.createDivider())
            add(
                SettingItem.createTextItem(
                    activity.getString(R.string.setting_purchase_restore),
                    activity.getLocalizedText(5046),
                    "",
                    false
                )
            )
        }
    }

    private fun showErrorDialog() {
        popupManager.createDialog(23).show()
    }

    /**
     * Queries in-app purchase history and keeps only records that list the ad removal product id;
     * their tokens go to checkReceipts, and the restore-failed dialog shows when none are found or
     * the query fails.
     */
    private fun queryPurchaseHistory() {
        billingHelper.queryPurchaseHistory(
            "inapp",
            object : PurchaseHistoryListener() {
                override fun onPurchaseHistoryReceived(purchases: List<PurchaseHistoryRecord>?) {
                    val purchaseList = HashMap<String, PurchaseHistoryRecord>()
                    val signatures = mutableListOf<String>()

                    purchases?.forEach { record ->
                        record.products.forEach { sku ->
                            if ("rs00_ad_0001" == sku) {
                                // Keyed by purchase token so that the token the server picks can
                                // be mapped back to its record.
                                purchaseList[record.purchaseToken] = record
                                signatures.add(record.purchaseToken)
                            }
                        }
                    }

                    // A null history list leaves signatures empty and ends in the same failure
                    // dialog.
                    if (signatures.size < 1) {
                        showRestoreFailedDialog()
                    } else {
                        checkReceipts(purchaseList, signatures)
                    }
                }

                override fun onFailure(error: String, errorCode: Int) {
                    super.onFailure(error, errorCode)
                    showRestoreFailedDialog()
                }
            })
    }

    /**
     * First step of restore: with no network it shows a dialog and stops; otherwise it asks the
     * server whether this user already has ads removed.
     */
    private fun checkRemoveAd() {
        if (!AppUtil.isNetworkConnected(activity)) {
            popupManager.createDialog(21).show()
            return
        }

        val user = RundayUtil.getUser(activity)
        val request = HasRemoveAdRequest(activity, user.lSeq, user.accessToken)

        ApiClient.obtain(activity).hasRemoveAd(
            request,
            object : Callback<HasRemoveAdResponse> {
                override fun onFailure(call: Call<HasRemoveAdResponse>, t: Throwable) {
                    showErrorDialog()
                }

                override fun onResponse(
                    call: Call<HasRemoveAdResponse>,
                    response: Response<HasRemoveAdResponse>
                ) {
                    if (response.body()!!.isSuccess()) {
                        val removeAd = response.body()!!.removeAd
                        // The server answer overwrites the local flag either way; only when it is
                        // false does the flow go on to the local purchase history.
                        applyRemoveAd(removeAd)
                        if (removeAd) {
                            showAlreadyRemovedDialog()
                        } else {
                            queryPurchaseHistory()
                        }
                    } else {
                        popupManager.checkCommonError(activity, user, response.body(), null, null)
                    }
                }
            }
        )
    }

    /**
     * Sends all collected tokens to the server and continues with the first token it returns; an
     * empty or null list ends in the restore-failed dialog.
     */
    private fun checkReceipts(purchases: HashMap<String, PurchaseHistoryRecord>, signatures: List<String>) {
        val user = RundayUtil.getUser(activity)
        val request = CheckReceiptTokenRequest(activity, user.lSeq, user.accessToken, signatures)

        ApiClient.obtain(activity).checkReceiptToken(
            request,
            object : Callback<CheckReceiptTokenResponse> {
                override fun onFailure(call: Call<CheckReceiptTokenResponse>, t: Throwable) {
                    showErrorDialog()
                }

                override fun onResponse(
                    call: Call<CheckReceiptTokenResponse>,
                    response: Response<CheckReceiptTokenResponse>
                ) {
                    if (response.body()!!.isSuccess()) {
                        val signatures = response.body()!!.receiptToken
                        if (signatures != null && signatures.size > 0) {
                            val sku = signatures[0]
                            // The value named sku here is a purchase token, used as the key into
                            // purchases.
                            verifyPurchase(purchases[sku]) // PurchaseHistoryRecord 전달
                        } else {
                            showRestoreFailedDialog()
                        }
                    } else {
                        // Here checkCommonError gets a trailing false, and the restore-failed
                        // dialog appears only when that call returns false.
                        if (!popupManager.checkCommonError(activity, user, response.body(), null, null, false)) {
                            showRestoreFailedDialog()
                        }
                    }
                }
            }
        )
    }

    /**
     * Receives product details for the ad removal product and re-registers the given history
     * record through AccountManager, reporting the outcome by dialog.
     */
    private inner class PurchaseRestoreListener(
        private val record: PurchaseHistoryRecord?
    ) : ProductDetailsListener() {

        override fun onQuerySuccess(productDetailsList: List<ProductDetails>?) {
            for (sp in productDetailsList!!) {
                if ("rs00_ad_0001" == sp.productId) {
                    // The loop breaks after the first buyItem call. When convertToProductData
                    // returns null, the product is logged and skipped, and since that result does
                    // not depend on sku, every remaining product is skipped too.
                    for (sku in record!!.products) {
                        val purchaseDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(Date(record.purchaseTime))
                        val productData = convertToProductData(sp)

                        if (productData == null) {
                            Logger.log(sp.productId + "에 적합한 상품이 없습니다.")
                            continue
                        }

                        // Divides the stored price by one million, e.g. 1,200,000,000 becomes
                        // 1200.0.
                        val price = (productData.price / 1000000f).toDouble()
                        val currencyCode = productData.currencyCode
                        val signature = record.purchaseToken

                        AccountManager(activity).buyItem(
                            sku, "", purchaseDate, price, currencyCode, signature
                        ) { restored ->
                            if (restored as Boolean) {
                                applyRemoveAd(true)
                                showAlreadyRemovedDialog()
                            } else {
                                popupManager.createDialog(1052).show()
                            }
                        }
                        break
                    }
                }
            }
        }

        override fun onFailure(error: String, errorCode: Int) {
            super.onFailure(error, errorCode)
            showRestoreFailedDialog()
        }
    }

    private fun verifyPurchase(record: PurchaseHistoryRecord?) {
        val skuList = listOf("rs00_ad_0001")
        // The answer arrives asynchronously in PurchaseRestoreListener, which carries the record
        // looked up by checkReceipts; that record may be null.
        billingHelper.queryProductDetails(
            skuList,
            "inapp",
            PurchaseRestoreListener(record)
        )
    }

    private fun showRestoreFailedDialog() {
        popupManager.createDialog(1048).show()
    }

    private fun showAlreadyRemovedDialog() {
        popupManager.createDialog(1049).show()
    }

    /**
     * The single place where the ad removal flag changes: it writes the flag under the remove-ad
     * key and mirrors it on the row if the adapter exists.
     */
    private fun applyRemoveAd(isRemoved: Boolean) {
        preferences.putBoolean(
            "setting_pref",
            activity.getString(R.string.setting_remove_ad),
            isRemoved
        )
        settingAdapter?.setChecked(
            activity.getString(R.string.setting_remove_ad),
            isRemoved
        )
    }
}
