/*
 * Builds the settings list of wearable membership products plus a terms entry, and runs the
 * purchase of a membership when its row is tapped. A tap loads the product details and background
 * image, then shows a purchase dialog. That dialog's button first asks the server for the user's
 * membership info, then blocks the purchase, asks for confirmation, or starts the billing flow. A
 * finished purchase has its token verified by the server and is then consumed, after which a
 * success popup appears and a sync event is sent to the watch. All asynchronous steps run in one
 * coroutine scope built from the activity's lifecycle scope.
 */
package app.settings

import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lorrario.rundayfree.R
import com.lorrario.rundayfree.common.billing.model.convertToMembershipInfo
import com.lorrario.rundayfree.common.billing.model.convertToProductData
import com.lorrario.rundayfree.common.billing.model.membership.PaymentType
import com.lorrario.rundayfree.common.billing.model.membership.WearOSMembershipData
import com.lorrario.rundayfree.common.dialog.popup.MaterialDialog
import com.lorrario.rundayfree.common.dialog.popup.PopupManager
import com.lorrario.rundayfree.common.network.retrofit.watch.model.request.ReqVerifyPurchaseToken
import com.lorrario.rundayfree.common.network.retrofit.watch.model.response.ResMembershipInfo
import com.lorrario.rundayfree.common.util.handleNetwork
import com.lorrario.rundayfree.common.util.getBitmapFromURL
import com.lorrario.rundayfree.common.util.getLocalizedText
import com.lorrario.rundayfree.common.util.loading
import com.lorrario.rundayfree.common.util.showPopupForFragment
import com.lorrario.rundayfree.common.util.toByteArray
import app.dialog.PurchaseProductDialog
import app.dialog.PurchaseProductDialog.PurchaseProductDialogData
import app.notification.WearOSSyncManager
import app.settings.ui.SettingAdapter
import setting.SettingItem
import app.settings.listener.SettingActionListener
import billing.BillingManager
import billing.BillingUtil
import billing.callback.ConsumeListener
import billing.callback.ProductDetailsListener
import billing.callback.PurchasesListener
import app.prefs.AppConfig
import logging.Logger
import app.version.ApiResponse
import app.version.UserAuthInfo
import network.WatchNetworkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.concurrent.thread
import kotlin.coroutines.resume

/**
 * Acts both as the provider of the settings adapter and as the listener for its item events, so
 * each row click comes back to onItemClick with that row's id.
 */
class WearOSMembershipSettingProvider(
    private val activity: FragmentActivity,
    private val popupManager: PopupManager
) : SettingActionListener, SettingsProvider {

    /**
     * Network client used for the membership-info query and the purchase-token verification; it is
     * also passed to BillingUtil when purchases are restored.
     */
    private val billingManager = WatchNetworkManager(activity)
    /**
     * Billing wrapper used to query product details, launch the purchase flow and consume
     * purchases.
     */
    private val membershipHelper = BillingManager(activity)

    /**
     * Read once at construction. Each id serves as a row id in createItems and as the product id
     * queried from billing, so a click is matched back to its membership by id.
     */
    private val memberships = BillingUtil.getWearOSMemberships(activity)
    /**
     * This localized string is also the id of the terms row, which is why onItemClick compares the
     * clicked id against it.
     */
    private val termsTitle = activity.getString(R.string.setting_purchase_membership_term)

    /**
     * Adding a fresh SupervisorJob replaces the job in the lifecycle scope's context, so a failure
     * in one launched coroutine does not cancel the others; the scope's other context elements are
     * kept.
     */
    private val coroutineScope = activity.lifecycleScope + SupervisorJob()

    /**
     * The provider registers itself as the listener before the adapter is returned, so clicks on
     * any row made by createItems reach onItemClick.
     */
    override fun createSettingAdapter(): SettingAdapter {
        return SettingAdapter(
            activity,
            createItems()
        ).also { settingAdapter ->
            settingAdapter.setListener(this)
        }
    }

    override fun onValueChanged(serialCode: String?, value: Any?) {
        super.onValueChanged(serialCode, value)
    }

    /**
     * Both checks run on every click: a membership id opens the purchase dialog, and the terms id
     * opens the terms page. Any other id does nothing beyond the super call.
     */
    override fun onItemClick(serialCode: String?) {
        super.onItemClick(serialCode)

        // The dialog is built inside a coroutine because loading the product details and the image
        // is suspending work.
        memberships.firstOrNull { it.id == serialCode }?.let { membership ->
            coroutineScope.launch {
                showPurchaseProductDialog(membership)
            }
        }

        if (serialCode == termsTitle) {
            // The language placeholder in the address is filled for the current locale, and the
            // close callback only dismisses the web view dialog.
            popupManager.showWebView(
                activity.getLocalizedText(6671),
                AppConfig.replaceLangTag(activity, WEAR_OS_TERM_URL),
                ""
            ) { dialog ->
                dismissDialog(dialog)
            }
        }
    }

    override fun getTitle(): String {
        return activity.getLocalizedText(6663)
    }

    /**
     * 웨어러블 멤버십 구매내역 불러오기
     */
    fun restorePurchases() {
        // The restore is skipped while a fragment holds the purchase tag. Otherwise the fetch runs
        // on a new plain thread, not in coroutineScope.
        if (activity.supportFragmentManager.findFragmentByTag(FRAGMENT_TAG_PURCHASE) == null) {
            thread {
                BillingUtil.fetchWatchPurchases(
                    activity,
                    membershipHelper,
                    billingManager
                )
            }
        }
    }

    /**
     * Rows come in a fixed order: one text row per membership, in list order, then a divider, then
     * the terms row. With no memberships, the list holds only the divider and the terms row.
     */
    fun createItems(): MutableList<SettingItem> {
        return mutableListOf<SettingItem>().apply {
            for (data in memberships) {
                add(
                    SettingItem.createTextItem(
                        data.id,
                        activity.getLocalizedText(data.title),
                        "",
                        false
                    )
                )
            }
            add(SettingItem.createDivider())
            add(
                SettingItem.createTextItem(
                    termsTitle,
                    activity.getLocalizedText(6671),
                    "",
                    false
                )
            )
        }
    }

    /**
     * 구글 플레이 결제 시작 로직 처리
     *
     * @param purchaseProduct 상품결제 함수
     * @param showPopupForCoupon 사용자 팝업 처리 함수 (쿠폰)
     * @param showPopupForMembership 사용자 팝업 처리 함수(멤버십)
     * @param handleForBlackConsumer 사용자 팝업 처리 함수(블랙컨슈머)
     * @param showPopupForError 사용자 팝업 처리 함수(에러)
     */
    private fun handlePurchaseFlow(
        purchaseProduct: () -> Unit,
        showPopupForCoupon: suspend () -> Unit,
        showPopupForMembership: suspend () -> Unit,
        handleForBlackConsumer: suspend () -> Unit,
        showPopupForError: suspend () -> Unit
    ) {
        // Each call sends a fresh membership-info query, and exactly one branch runs per response.
        // A failure code and a thrown error both lead to the error popup.
        val request = UserAuthInfo(activity)
        billingManager.queryMembershipInfo(
            request,
            handleNetwork(
                coroutineScope,
                { response: ResMembershipInfo ->
                    val membershipInfo = response.convertToMembershipInfo()
                    // The black-consumer flag is checked first, so it wins even when the payment
                    // list holds coupons or memberships.
                    if (membershipInfo.isBlackConsumer) {
                        handleForBlackConsumer()
                    } else {
                        // The order of the when matters. A list with both a coupon and a
                        // membership entry shows the coupon popup, and an empty payment list
                        // starts the purchase at once.
                        val hasCoupon = membershipInfo.paymentList.any { it.type == PaymentType.COUPON }
                        val hasMembership = membershipInfo.paymentList.any { it.type == PaymentType.MEMBERSHIP }
                        when {
                            hasCoupon -> showPopupForCoupon()
                            !hasMembership -> purchaseProduct()
                            else -> showPopupForMembership()
                        }
                    }
                },
                { _: Int -> showPopupForError() },
                { _: Throwable -> showPopupForError() }
            )
        )
    }

    /**
     * 구매 토큰 검증 요청
     */
    private fun verifyPurchase(
        purchase: Purchase,
        onSuccess: suspend (ApiResponse) -> Unit,
        onFailure: suspend (Int) -> Unit,
        onError: suspend (Throwable) -> Unit
    ) {
        // Only the first entry of purchase.products is sent for verification, together with the
        // app package name and the purchase token.
        val packageName = activity.packageName
        val productId = purchase.products[0]
        val purchaseToken = purchase.purchaseToken

        val reqVerify = ReqVerifyPurchaseToken(
            packageName = packageName,
            productId = productId,
            purchaseToken = purchaseToken
        )

        // The request is made without its own dialog, and handleNetwork routes success, failure
        // code and error into the caller's suspend callbacks on coroutineScope.
        billingManager.verifyPurchaseToken(
            req = reqVerify,
            callback = handleNetwork(coroutineScope, onSuccess, onFailure, onError),
            showDialog = false
        )
    }

    /**
     * 구매 과정에서 사용자 노출용 팝업을 생성하여 보여주는 함수
     */
    private suspend fun showPopup(type: Int, purchaseProduct: (() -> Unit)? = null) {
        // Dialogs are built and shown on the main thread, and nothing is shown once the activity
        // is finishing. The optional action runs only when the positive button is pressed.
        withContext(Dispatchers.Main) {
            if (!activity.isFinishing) {
                popupManager.createDialog(
                    type,
                    ShowDialogPositiveCallback(purchaseProduct)
                ).show()
            }
        }
    }

    /**
     * 구매 과정에서 실패한 경우 기본 실패 팝업을 보여주는 함수
     */
    private suspend fun showPopupDefault() {
        // Shared fallback for a failed membership query, a failed verification and a failed
        // consume.
        showPopup(1275)
    }

    /**
     * 멤버십 항목 클릭 시 구매 다이얼로그를 보여주는 함수
     */
    private suspend fun showPurchaseProductDialog(
        membershipData: WearOSMembershipData
    ) {
        // The block's result becomes dialog. Returning null from it, as happens for a missing
        // product, leaves nothing to show at the end.
        val dialog = activity.loading {
            val productDetails: ProductDetails? = queryMembershipProduct(membershipData)

            val productData = productDetails?.let { convertToProductData(it) }

            // A failed or empty product query and a failed conversion both end here, with the
            // network popup shown on the main thread.
            if (productDetails == null || productData == null) {
                withContext(Dispatchers.Main) { popupManager.showDisconnectNetworkPopup(activity) }
                return@loading null
            }

            // If the image download fails, the byte array is null and the dialog is still built,
            // without a background image.
            val image = getBitmapFromURL(membershipData.getImageUrl())?.toByteArray()
            val membershipName = activity.getLocalizedText(membershipData.title)
            val membershipDescription = activity.getLocalizedText(membershipData.description)
            val purchaseText = activity.getLocalizedText(6675)

            val purchaseProductDialogData = PurchaseProductDialogData(
                bgImageByteArray = image,
                title = membershipName,
                content = membershipDescription,
                buttonText = purchaseText,
                formattedPrice = productData.formattedPrice
            )

            createPurchaseProductDialog(
                purchaseProductDialogData = purchaseProductDialogData,
                productDetails = productDetails
            )
        }

        // restorePurchases checks this same tag, so no restore is started while this dialog is
        // registered.
        dialog?.show(activity.supportFragmentManager, FRAGMENT_TAG_PURCHASE)
    }

    /**
     * 구매 성공 시, 성공 팝업을 생성하여 수행하는 함수
     */
    private suspend fun showPurchaseSuccessDialog(
        fragment: DialogFragment
    ) {
        // Switches to the main thread because this is called from the consume callback. Pressing
        // the positive button also dismisses the purchase dialog fragment.
        withContext(Dispatchers.Main) {
            if (!activity.isFinishing) {
                popupManager.createDialog(
                    1281,
                    DismissDialogPositiveCallback(fragment)
                ).show()
            }
        }
    }

    /**
     * 컨슘 처리 및 구매 성공 처리
     */
    private fun consumeProduct(
        purchase: Purchase,
        fragment: DialogFragment?
    ) {
        // Consumption is the last step, after server verification. The success popup and the watch
        // sync happen only when it succeeds.
        membershipHelper.consumePurchase(
            purchase,
            object : ConsumeListener() {
                override fun onQuerySuccess(purchaseToken: String?) {
                    Logger.log("상품 소비 성공: $purchaseToken")
                    coroutineScope.launch {
                        // With no fragment the success popup is skipped, but the sync event is
                        // still sent.
                        if (fragment != null) {
                            showPurchaseSuccessDialog(fragment)
                        }
                        // A new sync manager is created for each success event.
                        WearOSSyncManager(activity).sendPurchaseSuccessEvent()
                    }
                }

                override fun onFailure(
                    errMessage: String,
                    errCode: Int
                ) {
                    super.onFailure(errMessage, errCode)

                    coroutineScope.launch {
                        showPopupDefault()
                    }
                }
            }
        )
    }

    /**
     * 구매 다이얼로그 생성
     */
    private fun createPurchaseProductDialog(
        purchaseProductDialogData: PurchaseProductDialogData,
        productDetails: ProductDetails
    ): PurchaseProductDialog {
        // The button handler captures this dialog and the product details, so every branch that
        // buys passes the same dialog down to be dismissed after success.
        val dialog = PurchaseProductDialog.newInstance(purchaseProductDialogData)

        dialog.setOnButtonClickListener {
            // The coupon and membership branches first show a confirmation popup whose positive
            // button starts the purchase. The direct branch buys at once, and the black-consumer
            // branch shows a popup on the dialog's fragment.
            handlePurchaseFlow(
                purchaseProduct = {
                    purchaseProduct(
                        fragment = dialog,
                        productDetails = productDetails
                    )
                },
                showPopupForCoupon = {
                    showPopup(1280) {
                        purchaseProduct(
                            fragment = dialog,
                            productDetails = productDetails
                        )
                    }
                },
                showPopupForMembership = {
                    showPopup(1273) {
                        purchaseProduct(
                            fragment = dialog,
                            productDetails = productDetails
                        )
                    }
                },
                handleForBlackConsumer = { dialog.showPopupForFragment(1271) },
                showPopupForError = { showPopupDefault() }
            )
        }

        return dialog
    }

    /**
     * 구글 플레이 결제 구매 시작 함수
     */
    private fun purchaseProduct(
        fragment: DialogFragment?,
        productDetails: ProductDetails
    ) {
        // Verification runs in a coroutine on coroutineScope so its suspend callbacks can show
        // popups. Consumption starts only after the server accepts the token.
        queryPurchases(
            productDetails = productDetails,
            onSuccess = { purchase ->
                coroutineScope.launch {
                    verifyPurchase(
                        purchase = purchase,
                        onSuccess = {
                            consumeProduct(purchase, fragment)
                        },
                        onFailure = { showPopupDefault() },
                        onError = { showPopupDefault() }
                    )
                }
            }
        )
    }

    private fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }

    private fun queryPurchases(
        productDetails: ProductDetails,
        onSuccess: (Purchase) -> Unit
    ) {
        // Only success is overridden. The first returned purchase is passed on, an empty list does
        // nothing, and billing failures go to PurchasesListener's own onFailure.
        membershipHelper.launchPurchaseFlow(
            activity,
            productDetails,
            object : PurchasesListener() {
                override fun onQuerySuccess(purchases: List<Purchase>) {
                    purchases.firstOrNull()?.let { purchase ->
                        onSuccess(purchase)
                    }
                }
            }
        )
    }

    private suspend fun queryMembershipProduct(membershipData: WearOSMembershipData): ProductDetails? {
        // Turns the callback-based product query for one id, of the in-app type, into a suspend
        // call. Success resumes with the first product, or null for a null or empty list; failure
        // resumes with null. Callers therefore only ever see one nullable result.
        return suspendCancellableCoroutine { continuation ->
            membershipHelper.queryProductDetails(
                productIds = listOf(membershipData.id),
                productType = BillingClient.ProductType.INAPP,
                productDetailsResListener = object : ProductDetailsListener() {
                    override fun onQuerySuccess(productDetails: List<ProductDetails>?) {
                        val product = if (!productDetails.isNullOrEmpty()) {
                            productDetails[0]
                        } else {
                            null
                        }

                        continuation.resume(product)
                    }

                    override fun onFailure(errMessage: String, errCodeByBillingResult: Int) {
                        super.onFailure(errMessage, errCodeByBillingResult)
                        continuation.resume(null)
                    }
                }
            )
        }
    }

    /**
     * Positive-button callback for the success popup: after the base handling, it closes the
     * purchase dialog fragment.
     */
    private class DismissDialogPositiveCallback(
        private val fragment: DialogFragment
    ) : MaterialDialog.ButtonCallback() {

        override fun onPositive(d: AlertDialog) {
            super.onPositive(d)

            fragment.dismiss()
        }
    }

    /**
     * Positive-button callback that runs the given action after the base handling. With a null
     * action, the button does only what the base callback does.
     */
    private class ShowDialogPositiveCallback(
        private val action: (() -> Unit)?
    ) : MaterialDialog.ButtonCallback() {

        override fun onPositive(dialog: AlertDialog) {
            super.onPositive(dialog)

            action?.invoke()
        }
    }

    companion object {
        /**
         * Tag shared by showPurchaseProductDialog, which registers the dialog, and
         * restorePurchases, which checks for it.
         */
        private const val FRAGMENT_TAG_PURCHASE = "purchase"
        /**
         * The {Lang} placeholder is filled by AppConfig.replaceLangTag in onItemClick before the
         * page is opened.
         */
        private const val WEAR_OS_TERM_URL = "http://popup.example/terms/wearos_payment_policy_{Lang}.html"
    }
}
