/*
 * Adapts the Play Billing consume callback. Code 0 hands the consumed purchase token to
 * onQuerySuccess, and any other code goes to onFailure with the code and debug message. By default
 * onFailure only logs.
 */
package billing.callback

import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.BillingResult
import logging.Logger

abstract class ConsumeListener : ConsumeResponseListener, FailureListener {
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        val code: Int = billingResult.responseCode
        // 0 is BillingResponseCode.OK
        if (code == 0) {
            onQuerySuccess(purchaseToken)
        } else {
            onFailure("onConsumeResponse Fail:code=$code, msg=${billingResult.debugMessage}", code)
        }
    }

    override fun onFailure(msg: String, code: Int) {
        Logger.log(msg)
    }

    abstract fun onQuerySuccess(purchaseToken: String?)

}
