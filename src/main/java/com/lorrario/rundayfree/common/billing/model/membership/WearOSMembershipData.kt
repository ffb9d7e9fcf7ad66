/*
 * Gson model of a Wear OS membership product, with JSON keys mapped by SerializedName; title and
 * description are Ints.
 */
package com.lorrario.rundayfree.common.billing.model.membership

import com.google.gson.annotations.SerializedName

data class WearOSMembershipData(
	@field:SerializedName("Product_Index") val index: Int,
	@field:SerializedName("Product_Id") val id: String,
	@field:SerializedName("Product_Title") val title: Int,
	@field:SerializedName("Product_Description") val description: Int,
	@field:SerializedName("Product_Image") val imagePath: String
) {
	/**
	 * Appends imagePath unchanged to a base path that already ends in a slash.
	 */
	fun getImageUrl(): String {
		return "https://cdn.app.example/static_resource/images/adimage/$imagePath"
	}
}
