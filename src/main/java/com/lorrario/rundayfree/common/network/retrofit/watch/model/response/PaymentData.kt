package com.lorrario.rundayfree.common.network.retrofit.watch.model.response

import java.util.Date

/**
 * One payment of the user: type is PaymentType's number (0 membership, 1 coupon).
 */
data class PaymentData(
	val type: Int,
	val planGroupId: Int,
	val name: String,
	val startDate: Date,
	val endDate: Date
)
