/*
 * Immutable row value that pairs a plan id and one of its CourseModule courses with a run count,
 * read back only through getters.
 */
package model;

import com.lorrario.rundayfree.common.json.model.CourseModule;

/**
 * A course of an interval plan with the number of times it was run.
 */
public class IntervalItem {

	private final int planId;
	private final CourseModule course;
	private final int count;

	public IntervalItem(int planId, CourseModule course, int count) {
		this.planId = planId;
		this.course = course;
		this.count = count;
	}

	public int getPlanId() {
		return planId;
	}

	public CourseModule getCourse() {
		return course;
	}

	public int getCount() {
		return count;
	}
}
