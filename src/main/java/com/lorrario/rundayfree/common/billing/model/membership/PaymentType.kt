/*
 * Kinds of payment keyed by the server's numeric type; from returns NONE for unmatched numbers
 * such as 5.
 */
package com.lorrario.rundayfree.common.billing.model.membership

enum class PaymentType(val num: Int) {
	NONE(-1), MEMBERSHIP(0), COUPON(1);

	companion object {
		@JvmStatic
		fun from(num: Int): PaymentType {
			values().forEach { type ->
				if (type.num == num) {
					return type
				}
			}
			return NONE
		}
	}
}
