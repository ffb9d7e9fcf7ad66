/*
 * Maps one ORMLite row holding an Exercise reference, a target pace, a training rate, a target
 * time, three integer ids and an integer completion value, with plain getters and setters and no
 * other logic. The string constants hold column names, which ORMLite takes from the field names
 * because no columnName is set, so queries built from them must change along with any renamed
 * field. With no explicit constructor, ORMLite builds instances through the implicit no-arg one
 * when it reads rows.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

public class PeldeDexTable extends BaseTable {

	/**
	 * Stored as the referenced Exercise's id column; foreignAutoRefresh makes ORMLite query and
	 * fill the whole Exercise when this row is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "id")
	private Exercise exercise;

	@DatabaseField
	private double targetPace;

	@DatabaseField
	private double trainingRate;

	@DatabaseField
	private int targetTime;

	@DatabaseField
	private int intervalPlanID;

	@DatabaseField
	private int intervalCourseID;

	@DatabaseField
	private int dayTrainingID;

	@DatabaseField
	private int peldeDexComplete;

	public static final String TARGET_PACE = "targetPace";
	public static final String TRAINING_RATE = "trainingRate";
	public static final String TARGET_TIME = "targetTime";
	public static final String INTERVAL_PLAN_ID = "intervalPlanID";
	public static final String INTERVAL_COURSE_ID = "intervalCourseID";
	public static final String DAY_TRAINING_ID = "dayTrainingID";
	/**
	 * The constant's name differs from the column it holds, so queries that use it filter on
	 * peldeDexComplete.
	 */
	public static final String SMART_TRAINING_COMPLETE = "peldeDexComplete";

	public int getDayTrainingID() {
		return dayTrainingID;
	}

	public Exercise getExercise() {
		return exercise;
	}

	public int getIntervalCourseID() {
		return intervalCourseID;
	}

	public int getIntervalPlanID() {
		return intervalPlanID;
	}

	public int getPeldeDexComplete() {
		return peldeDexComplete;
	}

	public double getTargetPace() {
		return targetPace;
	}

	public int getTargetTime() {
		return targetTime;
	}

	public double getTrainingRate() {
		return trainingRate;
	}

	public void setDayTrainingID(int dayTrainingID) {
		this.dayTrainingID = dayTrainingID;
	}

	public void setExercise(Exercise exercise) {
		this.exercise = exercise;
	}

	public void setIntervalCourseID(int intervalCourseID) {
		this.intervalCourseID = intervalCourseID;
	}

	public void setIntervalPlanID(int intervalPlanID) {
		this.intervalPlanID = intervalPlanID;
	}

	public void setPeldeDexComplete(int peldeDexComplete) {
		this.peldeDexComplete = peldeDexComplete;
	}

	public void setTargetPace(double targetPace) {
		this.targetPace = targetPace;
	}

	public void setTargetTime(int targetTime) {
		this.targetTime = targetTime;
	}

	public void setTrainingRate(double trainingRate) {
		this.trainingRate = trainingRate;
	}
}
