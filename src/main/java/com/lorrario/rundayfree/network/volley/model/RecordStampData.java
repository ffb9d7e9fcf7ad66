/*
 * Holds a course id and a plan id, both read-only.
 */
package com.lorrario.rundayfree.network.volley.model;

public class RecordStampData {
	int courseId;
	int planId;
	public int getCourseId() {
		return courseId;
	}
	public int getPlanId() {
		return planId;
	}
}
