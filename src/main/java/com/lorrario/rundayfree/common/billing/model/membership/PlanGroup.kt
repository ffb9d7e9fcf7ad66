/*
 * Lists plan numbers under one planGroupId, parsed from a comma-separated server string.
 */
package com.lorrario.rundayfree.common.billing.model.membership

data class PlanGroup(
	val planGroupId: Int,
	val planList: List<Int>,
)
