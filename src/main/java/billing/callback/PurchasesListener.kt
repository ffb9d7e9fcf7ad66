/*
 * Purchases-query callback that implements no billing listener, so callers invoke onQuerySuccess
 * directly, and failures are logged as errors.
 */
package billing.callback

import com.android.billingclient.api.Purchase
import logging.Logger

abstract class PurchasesListener : FailureListener {
    abstract fun onQuerySuccess(purchases: List<Purchase>)

    override fun onFailure(msg: String, code: Int) {
        Logger.logError(msg)
    }
}
