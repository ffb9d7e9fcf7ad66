/*
 * Holds membership state from the server: the consumer flag, the payments and the plan groups.
 */
package com.lorrario.rundayfree.common.billing.model.membership

data class MembershipInfo(
	val isBlackConsumer: Boolean,
	val paymentList: List<Payment>,
	val planGroup: List<PlanGroup>,
)
