/*
 * Maps one course-progress row for a user: week and course indexes, a completion flag and two loop
 * counters, with getters, setters and a debug toString. The four-argument constructor sets
 * everything except the loop counters, which stay 0 until their setters are called. The
 * column-name constants match the field names, which ORMLite uses as column names here.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

public class StrengthCourseTable extends BaseTable {

	/**
	 * Joined on User's userId column; foreignAutoRefresh loads the whole User whenever this row is
	 * read.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, foreignColumnName = "userId")
	private User user;

	@DatabaseField
	private int week_index;

	@DatabaseField
	private int course_index;

	@DatabaseField
	private boolean isCompleteCourse;

	@DatabaseField
	private int loop_count = 0;  // 코스 max-loop 횟수

	@DatabaseField
	private int loop_cycle_count = 0; // 코스 중 반복 횟수

	public static final String WEEK_INDEX = "week_index";
	public static final String COURSE_INDEX = "course_index";
	public static final String LOOP_COUNT = "loop_count";
	public static final String LOOP_CYCLE_COUNT = "loop_cycle_count";
	public static final String IS_COMPLETE = "isCompleteCourse";
	public static final String ID = "id";

	/**
	 * ORMLite builds instances through this no-arg constructor when reading rows and then
	 * overwrites the flag with the stored value.
	 */
	public StrengthCourseTable() {
		this.isCompleteCourse = false;
	}

	public int getCourse_index() {
		return course_index;
	}

	public int getLoop_count() {
		return loop_count;
	}

	public int getLoop_cycle_count() {
		return loop_cycle_count;
	}

	public User getUser() {
		return user;
	}

	public int getWeek_index() {
		return week_index;
	}

	public boolean isCompleteCourse() {
		return isCompleteCourse;
	}

	public void setCompleteCourse(boolean completeCourse) {
		isCompleteCourse = completeCourse;
	}

	public void setCourse_index(int course_index) {
		this.course_index = course_index;
	}

	public void setLoop_count(int loop_count) {
		this.loop_count = loop_count;
	}

	public void setLoop_cycle_count(int loop_cycle_count) {
		this.loop_cycle_count = loop_cycle_count;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setWeek_index(int week_index) {
		this.week_index = week_index;
	}

	@Override
	public String toString() {
		// Prints id, inherited from BaseTable, along with the week index, course index and
		// completion state, one per line between dashed lines. The loop counters are not printed.
		String debugStr = "-----------\n";

		debugStr += "id : " + id + "\n"
				+ "week_index : " + week_index + "\n"
				+ "course_index : " + course_index + "\n"
				+ "isCompleteCourse : " + isCompleteCourse + "\n";

		debugStr += "-----------";

		return debugStr;
	}

	public StrengthCourseTable(int week_index, int course_index, boolean isCompleteCourse, User user) {
		this.week_index = week_index;
		this.course_index = course_index;
		this.isCompleteCourse = isCompleteCourse;
		this.user = user;
	}
}
