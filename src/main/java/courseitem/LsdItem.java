/*
 * Pairs a course with the plan id it belongs to and its run count. All three are fixed at
 * construction, so a changed count needs a new item.
 */
package courseitem;

import com.lorrario.rundayfree.common.json.model.CourseModule;

/**
 * A course of an LSD plan with the number of times it was run.
 */
public class LsdItem {

	private final int planId;
	private final CourseModule course;
	private final int count;

	public LsdItem(int planId, CourseModule course, int count) {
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
