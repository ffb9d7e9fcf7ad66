/*
 * Groups a course and plan id with a recent and a best result, each with the same id, date,
 * distance, time and UUTC fields, all public.
 */
package com.lorrario.rundayfree.network.volley.model;

public class RundayChallengeTrainingResult {
	public int courseId;
	public int planId;
	
	public String recentUID;
	public String recentDate;
	public double recentDistance;
	public int recentTime;
	public String recentUUTC;
	
	public String bestUID;
	public String bestDate;
	public double bestDistance;
	public int bestTime;
	public String bestUUTC;
}
