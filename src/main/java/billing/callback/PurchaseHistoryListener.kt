/*
 * Adapts the purchase-history callback. On code 0 the record list, which may be null, goes
 * unchecked to onPurchaseHistoryReceived, so implementations must handle null. Otherwise onFailure
 * gets a message with the code and, unless overridden, logs it.
 */
package billing.callback

import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import logging.Logger

abstract class PurchaseHistoryListener : PurchaseHistoryResponseListener, FailureListener {
    abstract fun onPurchaseHistoryReceived(list: List<PurchaseHistoryRecord>?)

    override fun onPurchaseHistoryResponse(billingResult: BillingResult, purchasesList: MutableList<PurchaseHistoryRecord>?) {
        val code: Int = billingResult.responseCode
        // 0 is BillingResponseCode.OK
        if (code == 0) {
            onPurchaseHistoryReceived(purchasesList)
        } else {
            onFailure("onPurchaseHistoryResponse Fail:code=$code", code)
        }
    }

    override fun onFailure(msg: String, code: Int) {
        Logger.log(msg)
    }
}
