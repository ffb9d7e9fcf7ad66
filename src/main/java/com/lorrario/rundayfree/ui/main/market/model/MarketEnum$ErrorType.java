/*
 * Market error kinds with int codes; AUTO_LOGIN's code is stored on locally saved login error
 * records.
 */
package com.lorrario.rundayfree.ui.main.market.model;

public enum MarketEnum$ErrorType {
    AUTO_LOGIN(1);

    int value;

    MarketEnum$ErrorType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
