/*
 * Names the two payment modes, FREE and WEB_PAYMENT, identified only by name and ordinal.
 */
package com.lorrario.rundayfree.ui.race.common.model;

public enum RaceEnum$RacePayment {
    FREE, WEB_PAYMENT;
}
