/*
 * Aggregated exercise totals, with calorie and distance as doubles and time and training count as
 * ints. Each getter returns its field unchanged, so unset values read zero.
 */
package com.lorrario.rundayfree.network.volley.response;

public class CommonExerciseInfoResponse extends ResponseBase{
	
	
	private double totalCalorie;
	private double totalDistance;
	private int totalTime;
	private int totalTrainingCount;
	public double getTotalCalorie() {
		return totalCalorie;
	}
	public double getTotalDistance() {
		return totalDistance;
	}
	public int getTotalTime() {
		return totalTime;
	}
	public int getTotalTrainingCount() {
		return totalTrainingCount;
	}
	
	
}
