/*
 * Holds a Play product's id, title and price; price is in micros, so 1,990,000 means 1.99.
 */
package com.lorrario.rundayfree.common.billing.model

data class ProductData(
	val id: String,
	val title: String,
	val price: Long,
	val currencyCode: String,
	val formattedPrice: String
)
