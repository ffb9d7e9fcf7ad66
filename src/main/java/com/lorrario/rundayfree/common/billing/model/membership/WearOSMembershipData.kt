package com.lorrario.rundayfree.common.billing.model.membership

import b6.c_2

data class WearOSMembershipData(
	@field:c_2("Product_Index") val index: Int,
	@field:c_2("Product_Id") val id: String,
	@field:c_2("Product_Title") val title: Int,
	@field:c_2("Product_Description") val description: Int,
	@field:c_2("Product_Image") val imagePath: String
) {
	/**
	 * imagePath is appended unchanged after the fixed folder, so it must be relative, e.g. "a.png"
	 * gives ".../adimage/a.png".
	 */
	fun getImageUrl(): String {
		return "https://cdn.app.example/static_resource/images/adimage/$imagePath"
	}
}
