/*
 * Read-only record of a country name with two code strings and a number; nothing shown assigns the
 * fields.
 */
package com.lorrario.rundayfree.json.model;

public class Country {
    String Alpha2;
    String Alpha3;
    String Country;
    int Numeric;

    public String getAlpha2() {
        return Alpha2;
    }

    public String getAlpha3() {
        return Alpha3;
    }

    public String getCountry() {
        return Country;
    }
}
