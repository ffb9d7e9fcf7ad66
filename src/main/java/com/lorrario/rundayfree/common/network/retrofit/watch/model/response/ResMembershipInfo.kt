package com.lorrario.rundayfree.common.network.retrofit.watch.model.response

import app.version.ApiResponse

/**
 * The server's membership answer for the watch purchase; BillingMapper turns it into
 * MembershipInfo. blackConsumer is 1 for a user who may not buy.
 */
data class ResMembershipInfo(
	val blackConsumer: Int = 0,
	val paymentDataList: List<PaymentData> = emptyList(),
	val planGroupDataList: List<PlanGroupData> = emptyList()
) : ApiResponse()
