/*
 * Holds a count together with a course id and plan id, all read-only ints.
 */
package com.lorrario.rundayfree.network.volley.model;

public class RecordCountData {
	int count;
	int courseId;
	int planId;
	public int getCount() {
		return count;
	}
	public int getCourseId() {
		return courseId;
	}
	public int getPlanId() {
		return planId;
	}
}
