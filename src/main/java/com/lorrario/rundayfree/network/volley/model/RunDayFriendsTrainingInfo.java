/*
 * Holds one training summary: title, a string id, like count and like flag, plan id, distance,
 * calorie, start time text and an integer training time.
 */
package com.lorrario.rundayfree.network.volley.model;

public class RunDayFriendsTrainingInfo {
	String title;
	String trainingUID;
	
	int likeCount;
	int planId;
	
	boolean isLike;
	
	double distance;
	double calorie;
	
	String startTime;
	int trainingTime;
	
	public double getCalorie() {
		return calorie;
	}
	
	public double getDistance() {
		return distance;
	}
	
	public boolean isLike() {
		return isLike;
	}
	
	public int getLikeCount() {
		return likeCount;
	}
	
	public int getPlanId() {
		return planId;
	}
	
	public String getStartTime() {
		return startTime;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getTrainingTime() {
		return trainingTime;
	}
	
	/**
	 * Unlike the long ids elsewhere, this id is kept and returned as a String.
	 */
	public String getTrainingUID() {
		return trainingUID;
	}
}
