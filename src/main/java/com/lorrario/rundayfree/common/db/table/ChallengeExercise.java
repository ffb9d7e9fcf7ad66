/*
 * Holds one ORMLite row per user, plan and course with two exercise records: the best run and the
 * most recent run. Each record has a time, distance, date, step count and uutc string. Each field
 * has its own getter and setter. Nothing here updates best from recent or compares them, so
 * callers decide when a recent run replaces the best. The user link is set with setUser, and
 * ORMLite resolves it when a row is read.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class ChallengeExercise extends BaseTable{
	/**
	 * Redeclares ID, PLAN_ID and COURSE_ID with the same values as BaseTable, hiding them. A
	 * reference through either class gives identical strings.
	 */
	public static final String ID = "id";
	public static final String PLAN_ID = "planId";
	public static final String COURSE_ID = "courseId";
	public static final String BEST_EX_DISTANCE = "bestExDistance";
	public static final String BEST_EX_TIME = "bestExTime";
	public static final String BEST_EX_DATE = "bestExDate";
	public static final String RECENT_EX_TIME = "recentExTime";
	public static final String RECENT_EX_DISTANCE = "recentExDistance";
	public static final String RECENT_EX_DATE = "recentExDate";
	public static final String BEST_EX_UUTC = "bestExUutc";
	public static final String RECENT_EX_UUTC = "recentExUutc";

    public ChallengeExercise() { }
    /**
     * Stores the user's userId column value. foreignAutoRefresh makes ORMLite load the full User
     * in a separate query whenever this row is read.
     */
    @DatabaseField(foreign = true,foreignAutoRefresh = true,foreignColumnName="userId")
    User user;
    
    /**
     * Stays -1 until setPlanId is called, so a row saved without a plan reads back -1 instead of
     * 0. courseId follows the same rule.
     */
    @DatabaseField
    int planId = -1;
    
    @DatabaseField
    int courseId = -1;

    /**
     * Fields of the best record. Each setter changes only its own field, so the time, distance,
     * date, step count and uutc of one best run must be set together by the caller.
     */
    @DatabaseField
    long bestExTime;

    @DatabaseField
    double bestExDistance;
    
    @DatabaseField
    Date bestExDate;
    
    /**
     * The step counts have no column-name constant, unlike the other record fields.
     */
    @DatabaseField
    int bestStepCount;

    /**
     * Fields of the recent record. Like the best record, each field is updated on its own.
     */
    @DatabaseField
    long recentExTime;
    
    @DatabaseField
    Date recentExDate;
    
    @DatabaseField
    double recentExDistance;

    @DatabaseField
    int recentStepCount;
    
    /**
     * Empty string rather than null by default, so a new record stores "" until setRecentExUutc or
     * setBestExUutc is called.
     */
    @DatabaseField
    private String recentExUutc = "";
    
    @DatabaseField
    private String bestExUutc = "";
    
    public Date getBestExDate() {
		return bestExDate;
	}

	public double getBestExDistance() {
		return bestExDistance;
	}

	public long getBestExTime() {
		return bestExTime;
	}

    public String getBestExUutc(){
    	return bestExUutc;
    }
    
	public int getBestStepCount() {
		return bestStepCount;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getPlanId() {
		return planId;
	}

	public Date getRecentExDate() {
		return recentExDate;
	}

	public double getRecentExDistance() {
		return recentExDistance;
	}

	public long getRecentExTime() {
		return recentExTime;
	}

	   public String getRecentExUutc(){
	    	return recentExUutc;
	    }
	
	public int getRecentStepCount() {
		return recentStepCount;
	}

	public void setBestExDate(Date bestExDate) {
		this.bestExDate = bestExDate;
	}

	public void setBestExDistance(double bestExDistance) {
		this.bestExDistance = bestExDistance;
	}

	public void setBestExTime(long bestExTime) {
		this.bestExTime = bestExTime;
	}

    public void setBestExUutc(String bestExUutc){
    	this.bestExUutc = bestExUutc;
    }
    
	public void setBestStepCount(int bestStepCount) {
		this.bestStepCount = bestStepCount;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public void setRecentExDate(Date recentExDate) {
		this.recentExDate = recentExDate;
	}

	public void setRecentExDistance(double recentExDistance) {
		this.recentExDistance = recentExDistance;
	}

	public void setRecentExTime(long recentExTime) {
		this.recentExTime = recentExTime;
	}

	public void setRecentExUutc(String recentExUutc){
    	this.recentExUutc = recentExUutc;
    }
	
	public void setRecentStepCount(int recentStepCount) {
		this.recentStepCount = recentStepCount;
	}

	/**
	 * Only a setter exists for user. On read, ORMLite fills the field directly.
	 */
	public void setUser(User user) {
		this.user = user;
	}
    
}
