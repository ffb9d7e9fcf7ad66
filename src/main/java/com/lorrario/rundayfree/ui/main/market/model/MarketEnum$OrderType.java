/*
 * Order types whose string values are sent with each recorded purchase to name the checkout it
 * came from.
 */
package com.lorrario.rundayfree.ui.main.market.model;

public enum MarketEnum$OrderType {
    CAFE24("cafe24"),
    NAVERPAY("naverpay");

    String value;

    MarketEnum$OrderType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
