/*
 * Full record of one downloaded training session: summary numbers, timing strings, the location
 * track, section data, the race runner list and the rank and pace arrays. Every getter hands back
 * its field as stored, so lists and arrays are shared with the caller and are null when never set.
 * compressTrack is public and has no getter, so it is read as a field.
 */
package com.lorrario.rundayfree.network.volley.response;

import com.lorrario.rundayfree.network.volley.model.NetLocationInfo;
import com.lorrario.rundayfree.network.volley.model.RaceRunnerData;
import com.lorrario.rundayfree.network.volley.model.SectionInfo;

import java.util.ArrayList;
import java.util.List;

public class ExerciseInfoDownLoadResponse extends ResponseBase {

	
	private int courseIndex;
	private int grade;
	/**
	 * usingGps and completionTraining are ints rather than booleans, and their values are not
	 * range-checked here.
	 */
	private int usingGps;
	private int completionTraining;
	private double calorie;
	private double distance;
	private double totalPace;
	private double runPace;
	private double walkPace;
	private int myRank;
	
	/**
	 * A long, like the trainingUID returned by the upload and training-start replies.
	 */
	private long trainingUID;
	private double targetPace;
	private int stepCount;
	private int runningTime;
	private int targetValue;
	private int raceDifficulty;
	/**
	 * endTime and startTime stay unparsed strings in this class.
	 */
	private String endTime;
	private String startTime;
	private String shoesName;
	private int planId;
	
	public String compressTrack;
	private String  UUTC;
	
	private List<NetLocationInfo> location;
	private List<SectionInfo> section;
	/**
	 * Declared as ArrayList rather than List, so getRunnerList exposes the concrete type to
	 * callers.
	 */
	private ArrayList<RaceRunnerData> runnerList;
	private int[] myRankList;
	private double[] myPaceList;
	
	
	public double getCalorie() {
		return calorie;
	}
	public int getCompletionTraining() {
		return completionTraining;
	}
	public int getCourseIndex() {
		return courseIndex;
	}
	public double getDistance() {
		return distance;
	}
	public String getEndTime() {
		return endTime;
	}
	public int getGrade() {
		return grade;
	}
	public List<NetLocationInfo> getLocation() {
		return location;
	}
	/**
	 * Returns the array itself, so any write by the caller changes this response's data.
	 */
	public double[] getMyPaceList() {
		return myPaceList;
	}
	public int getMyRank() {
		return myRank;
	}
	public int[] getMyRankList() {
		return myRankList;
	}
	public int getPlanId() {
		return planId;
	}
	public int getRaceDifficulty() {
		return raceDifficulty;
	}
	public double getRunPace() {
		return runPace;
	}
	public ArrayList<RaceRunnerData> getRunnerList() {
		return runnerList;
	}
	public int getRunningTime() {
		return runningTime;
	}
	public List<SectionInfo> getSection() {
		return section;
	}
	public String getShoesName() {
		return shoesName;
	}
	public String getStartTime() {
		return startTime;
	}
	public int getStepCount() {
		return stepCount;
	}
	public double getTargetPace() {
		return targetPace;
	}
	public int getTargetValue() {
		return targetValue;
	}
	public double getTotalPace() {
		return totalPace;
	}
	public long getTrainingUID() {
		return trainingUID;
	}
	public String getUUTC() {
		return UUTC;
	}
	public int getUsingGps() {
		return usingGps;
	}
	public double getWalkPace() {
		return walkPace;
	}
	
}
