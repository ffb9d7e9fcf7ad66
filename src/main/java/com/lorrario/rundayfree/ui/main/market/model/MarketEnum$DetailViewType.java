/*
 * Detail screen kinds with int codes; the activity compares an intent extra against PRODUCT's
 * code.
 */
package com.lorrario.rundayfree.ui.main.market.model;

public enum MarketEnum$DetailViewType {
    PRODUCT(1),
    ORDERS_LIST(2);

    int value;

    MarketEnum$DetailViewType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
