/*
 * Records one payment or coupon, tied to a PlanGroup by planGroupId and spanning startDate to
 * endDate.
 */
package com.lorrario.rundayfree.common.billing.model.membership

import java.util.Date

data class Payment(
	val type: PaymentType,
	val planGroupId: Int,
	val name: String,
	val startDate: Date,
	val endDate: Date
)
