package com.lorrario.rundayfree.common.network.retrofit.watch.model.response

/**
 * A group of plans a membership opens; planList is comma-separated plan ids, e.g. "3,5,7".
 */
data class PlanGroupData(
	val planGroupId: Int,
	val planList: String
)
