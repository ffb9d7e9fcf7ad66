/*
 * Read-only country record that exposes two code strings and a name; Numeric has no getter.
 */
package com.lorrario.rundayfree.common.json.model;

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
