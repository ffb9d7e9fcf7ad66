/*
 * Holds a long id, a name and a double distance, each read through a getter with no setter.
 */
package com.lorrario.rundayfree.network.volley.model;

public class ArchiveShoesData {
	long shoesUID;
			
	String shoesName;
	
	double distance;
	
	public double getDistance() {
		return distance;
	}
	
	public long getShoesUID() {
		return shoesUID;
	}
	
	public String getShoesName() {
		return shoesName;
	}
}
