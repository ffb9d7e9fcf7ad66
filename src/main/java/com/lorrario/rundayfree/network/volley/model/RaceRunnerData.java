/*
 * Pairs a bot index with a pace; both primitive fields are set once by the constructor and can be
 * written with Java serialization.
 */
package com.lorrario.rundayfree.network.volley.model;

import java.io.Serializable;

public class RaceRunnerData implements Serializable{
	int botIndex;
	double pace;
	
	public int getBotIndex() {
		return botIndex;
	}
	
	public double getPace() {
		return pace;
	}
	
	public RaceRunnerData(int botIndex, double pace) {
		this.botIndex = botIndex;
		this.pace = pace;
	}
}
