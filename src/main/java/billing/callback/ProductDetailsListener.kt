/*
 * Adapts the Play Billing product-details callback. On code 0 the returned list goes unchanged to
 * onQuerySuccess. Otherwise onFailure gets a message holding only the code, without the debug
 * message, and by default just logs it. Subclasses must implement onQuerySuccess and may override
 * onFailure to react to errors.
 */
package billing.callback

import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import logging.Logger

abstract class ProductDetailsListener : ProductDetailsResponseListener, FailureListener {
    abstract fun onQuerySuccess(productDetails: List<ProductDetails>?)


    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: MutableList<ProductDetails>
    ) {
        val code: Int = billingResult.responseCode
        // 0 is BillingResponseCode.OK
        if (code == 0) {
            onQuerySuccess(productDetailsList)
        } else {
            onFailure("onSkuDetailsResponse Fail:code=$code", code)
        }
    }

    override fun onFailure(msg: String, code: Int) {
        Logger.log(msg)
    }
}
