/*
 * Holds a week number and that week's list of courses; the list is kept as passed in, so later
 * changes to it show through getModules.
 */
package courseitem;

import com.lorrario.rundayfree.common.json.model.CourseModule;

import java.util.List;

/**
 * One week (1-based) of a course list and its courses, up to three.
 */
public class CourseWeek {

	private final int week;
	private final List<CourseModule> modules;

	public CourseWeek(int week, List<CourseModule> modules) {
		this.week = week;
		this.modules = modules;
	}

	public int getWeek() {
		return week;
	}

	public List<CourseModule> getModules() {
		return modules;
	}
}
