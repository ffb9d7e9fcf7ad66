/*
 * Keeps, as one ORMLite row, a count and a stamp flag for each user, plan and course. Callers
 * build it with the full constructor or with setters. ORMLite uses the empty constructor when
 * reading.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

public class CourseState extends BaseTable {
	public static final String ID = "id";
	public static final String PLAN_ID = "planId";
	public static final String COURSE_ID = "courseId";

	public static final String COUNT = "count";
	public static final String IS_STAMP = "isStamp";

	public int getCount() {
		return count;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getPlanId() {
		return planId;
	}

	/**
	 * Stored as the user's userId value. The User is loaded automatically when the row is read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "userId")
	private User user;

	@DatabaseField
	private int planId;

	@DatabaseField
	private int courseId;

	@DatabaseField
	private int count;

	/**
	 * Java default false when ORMLite creates the row through the empty constructor, until the
	 * stored value fills it.
	 */
	@DatabaseField
	private boolean isStamp;

	public User getUser() {
		return user;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public boolean isStamp() {
		return isStamp;
	}

	public void setStamp(boolean isStamp) {
		this.isStamp = isStamp;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public CourseState() {
	}

	/**
	 * Sets every column except id, which ORMLite generates on insert. For example, new
	 * CourseState(user, 1, 3, 0, false) starts course 3 of plan 1 at count 0, unstamped.
	 */
	public CourseState(User user, int planId, int courseId, int count,
			boolean isStamp) {
		this.user = user;
		this.planId = planId;
		this.courseId = courseId;
		this.count = count;
		this.isStamp = isStamp;
	}
}
