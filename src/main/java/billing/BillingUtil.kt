/*
 * Fetches the current in-app purchases and keeps only those whose first product id matches a
 * stored WearOS membership. Each of those has its token verified with the server and is consumed
 * afterwards. Membership data comes from a JSON preference parsed into WearOSMembershipData. Each
 * purchase is verified on its own through WatchNetworkManager, and consumption goes back through
 * BillingManager.
 */
package billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import billing.callback.ConsumeListener
import com.android.billingclient.api.Purchase
import app.version.ApiResponse
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.billing.model.membership.WearOSMembershipData
import com.lorrario.rundayfree.common.json.GsonParser
import com.lorrario.rundayfree.common.network.retrofit.watch.model.request.ReqVerifyPurchaseToken
import com.lorrario.rundayfree.common.util.RundayUtil
import com.lorrario.rundayfree.common.util.handleNetwork
import logging.Logger
import network.WatchNetworkManager

object BillingUtil {
/**
 * Fetches the current purchases, verifies their tokens with the server and consumes them.
 */
    fun fetchWatchPurchases(
        activity: FragmentActivity,
        billingClientWrapper: BillingManager,
        watchNetworkManager: WatchNetworkManager
    ) {
        val wearOSMemberships = getWearOSMemberships(activity)
        // verifyPurchaseToken accepts only these ids; purchases of other products are skipped
        // without a log entry.
        val productIdList = wearOSMemberships.map { it.id }

        // Consumes a purchase
        val consumePurchase = { purchase: Purchase ->
            billingClientWrapper.consumePurchase(purchase, object : ConsumeListener() {
                override fun onQuerySuccess(purchaseToken: String?) {
                    Logger.v("상품 소비 성공 - purchaseToken: $purchaseToken")
                }
            })
        }

        // Verifies the purchase token of a purchase of a known WearOS product, then consumes it
        val verifyPurchaseToken = { purchase: Purchase ->
            val purchasedProductId = purchase.products[0]

            val isValidProduct = productIdList.any { it == purchasedProductId }
            if (isValidProduct) {
                    // The request carries the package name, the purchase's first product id and
                    // its token. Only products[0] is checked, so any later ids of a multi-product
                    // purchase are ignored.
                    val req = ReqVerifyPurchaseToken(
                        activity.packageName,
                        purchasedProductId,
                        purchase.purchaseToken
                    )

                    // Success always consumes the purchase. On error, only code 28011 consumes it;
                    // any other code leaves the purchase unconsumed, so a later fetch can return
                    // it and verify it again.
                    val callback = handleNetwork(activity.lifecycleScope, { _: ApiResponse ->
                        Logger.v("영수증 검증 성공")
                        consumePurchase(purchase)
                    }, { errCode: Int ->
                        // Error code 28011 also leads to consuming the purchase
                        if (errCode == 28011)
                            consumePurchase(purchase)
                    })
                    watchNetworkManager.verifyPurchaseToken(req, callback, false)
            }
        }
        try {
            billingClientWrapper.queryPurchases(verifyPurchaseToken)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }



/**
 * Reads the WearOS membership data stored in the app preferences.
 */
fun getWearOSMemberships(context: Context): List<WearOSMembershipData> {
    // Reads the preference named by the watch_payments_type string resource, falling back to the
    // literal Watch_Basic_Product when it is unset. The parser turns that value into the list.
    val jsonData = RundayUtil.getAppPref(
        context,
        context.getString(R.string.watch_payments_type),
        "Watch_Basic_Product"
    )

    val wearOSMemberships = GsonParser(context).getWearOSMembershipDataList(jsonData)

    return wearOSMemberships
}
}
