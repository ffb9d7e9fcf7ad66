/*
 * Wraps the Play Billing client so that each public request first makes sure of a connection and
 * then makes its asynchronous query, consume or purchase-flow call. Every request goes through
 * withConnection, which builds a SimpleFailureListener with createCallback and passes it to
 * startSetup. startSetup connects only when the client is not ready, then runs the request body or
 * reports the failure to the caller's listener. Purchase-flow results arrive separately, through
 * the PurchasesUpdatedListener registered on the client, and go to whichever PurchasesListener
 * launchPurchaseFlow stored last.
 */
package billing

import android.app.Activity
import android.content.Context
import billing.callback.ConsumeListener
import billing.callback.FailureListener
import billing.callback.ProductDetailsListener
import billing.callback.PurchaseHistoryListener
import billing.callback.PurchasesListener
import billing.callback.SimpleFailureListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import logging.Logger

/**
 * Wraps a [BillingClient]: connects on demand, queries product details, purchase history
 * and pending purchases, consumes purchases and launches the purchase flow.
 */
class BillingManager(context: Context) {

    companion object

    /**
     * launchPurchaseFlow sets this and onPurchasesUpdated reads it. If a second flow starts before
     * the first reports, it replaces the listener, so both results go to the newer one. It stays
     * null until the first flow, and updates that arrive before then are dropped.
     */
    private var purchaseListener: PurchasesListener? = null

    // Connection callback: onSuccess runs once connected, onFailure receives (msg, errorCode)
    private fun createCallback(
        onFailure: ((String, Int) -> Unit)?,
        onSuccess: () -> Unit
    ): SimpleFailureListener {
        // onSuccess runs the connected body. onFailure calls the base implementation first and
        // then the optional lambda, so with a null lambda only the base handling happens.
        return object : SimpleFailureListener() {
            override fun onSuccess() = onSuccess.invoke()

            override fun onFailure(msg: String, errorCode: Int) {
                super.onFailure(msg, errorCode)
                onFailure?.invoke(msg, errorCode)
            }
        }
    }

    /**
     * Declared before billingClient because property initializers run from top to bottom; if it
     * were moved below billingClient, the builder would receive this field while it is still null.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases)
    }

    private val billingClient: BillingClient = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(purchasesUpdatedListener).build()

    /**
     * Forwards the result of a purchase flow to the current purchase listener.
     */
    private fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // An OK code with a non-null list goes to onQuerySuccess. Any other code, and also OK with
        // a null list, goes to onFailure with that code, so code 1 gives a message ending in
        // code=1.
        val str = {
            val code = billingResult.responseCode
            val responseCode = if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
                purchaseListener?.onQuerySuccess(purchases)
            }  else {
                val msg = "BillingClient onPurchasesUpdated Fail:code=" + code
                purchaseListener?.onFailure(msg, code)
            }
            responseCode
        }
        str()
    }

    /**
     * Connects the BillingClient unless it is already ready, then reports to the callback.
     */
    private fun startSetup(callback: SimpleFailureListener?) {
        // Checked on every request, so once connected the callback succeeds at once. While the
        // client is not ready, each call starts a new connection attempt.
        if (!billingClient.isReady) {
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    val code = billingResult.responseCode
                    if (code == BillingClient.BillingResponseCode.OK) {
                        Logger.v("BillingClient onSetup Success")
                        callback?.onSuccess()
                    } else {
                        val msg = "BillingClient onSetup Fail:code=" + code
                        callback?.onFailure(msg, code)
                    }
                }

                // A dropped connection is reported as a failure with the fixed code -9999 rather
                // than a library response code, and no reconnect is attempted here.
                override fun onBillingServiceDisconnected() {
                    callback?.onFailure("BillingClient onDisConnection", -9999)
                }
            })
        } else {
            Logger.v("BillingClient already onSetup")
            callback?.onSuccess()
        }
    }

    /*
     * Consumes a purchase that is purchased and not yet acknowledged.
     */
    fun consumePurchase(purchase: Purchase, consumeResListener: ConsumeListener) {
        // Only a purchased, unacknowledged purchase is consumed. Pending or acknowledged purchases
        // return without any call, so consumeResListener is never invoked for them. No failure
        // listener is passed, so a failed connection does not reach consumeResListener either.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged) {
                withConnection {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                    billingClient.consumeAsync(consumeParams, consumeResListener)
                }
            }
        }
    }

    /**
     * Adapts an optional FailureListener to the lambda that createCallback expects. onConnected
     * runs only after startSetup reports success, so request bodies can rely on a ready client.
     */
    private fun withConnection(failureListener: FailureListener? = null, onConnected: () -> Unit) {
        val failureCallback: (String, Int) -> Unit = { str:String, code:Int -> failureListener?.onFailure(str,code) }
        val createCallback = createCallback(failureCallback, onConnected)
        startSetup(createCallback)
    }

    /**
     * Starts the purchase flow for the given product.
     */
    fun launchPurchaseFlow(
        activity: Activity,
        productDetails: ProductDetails,
        purchaseResListener: PurchasesListener
    ) {
        // Stored before connecting so that the flow's result, which arrives through
        // purchasesUpdatedListener rather than from this call, has a receiver. A connection
        // failure goes to the same listener.
        purchaseListener = purchaseResListener
        withConnection(purchaseResListener) {
            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .build()
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParams))
                .build()
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }

    /**
     * Queries the details of the given products of one product type.
     */
    fun queryProductDetails(productIds:List<String>, productType:String, productDetailsResListener: ProductDetailsListener) {
        withConnection(productDetailsResListener) {
            // Builds one Product entry per id, all with the same productType, so products of
            // different types need separate calls.
            val list = productIds.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(productType)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(list)
                .build()
            billingClient.queryProductDetailsAsync(params,productDetailsResListener)
        }
    }

    /**
     * Queries the purchase history of one product type.
     */
    fun queryPurchaseHistory(productType:String, purchaseHistoryResListener: PurchaseHistoryListener) {
        withConnection(purchaseHistoryResListener) {
            val params = QueryPurchaseHistoryParams.newBuilder()
                .setProductType(productType)
                .build()
            billingClient.queryPurchaseHistoryAsync(params,purchaseHistoryResListener)
        }
    }

    /**
     * Queries the current in-app purchases and passes each one to [handlePurchase].
     */
    fun queryPurchases(handlePurchase: (purchase: Purchase) -> Unit) {
        // Only in-app products are queried.
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
        withConnection {
            billingClient.queryPurchasesAsync(params.build()) { billingResult, purchaseList ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Logger.v("queryPurchasesAsync: $purchaseList")
                    purchaseList.forEach {
                        handlePurchase(it)
                    }
                } else {
                    Logger.e("billing Error: message=" + billingResult.debugMessage + ", code=" + billingResult.responseCode)
                }
            }
        }
    }

}
