/*
 * Converts server membership responses and Play Billing product details into the app's billing
 * models. convertToMembershipInfo builds a MembershipInfo by running each payment and plan-group
 * entry through the converters below. convertToProductData works on its own.
 */
package com.lorrario.rundayfree.common.billing.model

import com.android.billingclient.api.ProductDetails
import com.lorrario.rundayfree.common.billing.model.membership.MembershipInfo
import com.lorrario.rundayfree.common.billing.model.membership.Payment
import com.lorrario.rundayfree.common.billing.model.membership.PaymentType
import com.lorrario.rundayfree.common.billing.model.membership.PlanGroup
import com.lorrario.rundayfree.common.network.retrofit.watch.model.response.PaymentData
import com.lorrario.rundayfree.common.network.retrofit.watch.model.response.PlanGroupData
import com.lorrario.rundayfree.common.network.retrofit.watch.model.response.ResMembershipInfo

/**
 * Only a blackConsumer of 1 sets isBlackConsumer; 0 or any other value gives false.
 */
fun ResMembershipInfo.convertToMembershipInfo() = MembershipInfo(
	isBlackConsumer = blackConsumer == 1,
	paymentList = paymentDataList.map { it.convertToPayment() },
	planGroup = planGroupDataList.map { it.convertToPlanGroup() }
)

fun PaymentData.convertToPayment() = Payment(
	PaymentType.from(this.type),
	this.planGroupId,
	this.name,
	this.startDate,
	this.endDate
)

/**
 * planList is a comma-separated string, so "3,5,7" gives [3, 5, 7]. An empty string, or an entry
 * with spaces, makes toInt throw.
 */
fun PlanGroupData.convertToPlanGroup() = PlanGroup(
	this.planGroupId,
	planList.split(",").map { it.toInt() }
)

fun convertToProductData(productDetails: ProductDetails): ProductData? {
	val productId: String = productDetails.productId
	val productTitle: String = productDetails.title
	// A product with no one-time purchase offer, such as a subscription, gives null.
	val priceDetails = productDetails.oneTimePurchaseOfferDetails ?: return null
	val priceMicro: Long = priceDetails.priceAmountMicros
	val currencyCode: String = priceDetails.priceCurrencyCode
	val formattedPrice: String = priceDetails.formattedPrice

	return ProductData(productId, productTitle, priceMicro, currencyCode, formattedPrice)
}
