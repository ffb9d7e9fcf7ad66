/*
 * Stores one course slot for each user, identified by a week index and a course index, with a
 * completion flag and the number of times the course has been repeated. Both constructors start
 * loop_count at 0. Later progress goes through setCompleteCourse and setLoop_count. toString
 * prints every column except the user.
 */
package com.lorrario.rundayfree.common.db.table;

import com.j256.ormlite.field.DatabaseField;

public class CourseTable extends BaseTable{
	public static final String ID = "id";
	/**
	 * Each value equals its field's name, which ORMLite uses as the column name when none is
	 * given.
	 */
	public static final String WEEK_INDEX = "week_index";
	public static final String COURSE_INDEX = "course_index";
	public static final String IS_COMPLETE = "isCompleteCourse";
	public static final String LOOP_COUNT = "loop_count";

	/**
	 * The User is linked by its userId column and loaded automatically when the row is read.
	 */
	@DatabaseField(foreign = true,foreignAutoRefresh = true,foreignColumnName="userId")
	private User user;
    
    @DatabaseField
    private int week_index;

    @DatabaseField
    private int course_index;
    
    @DatabaseField
    private boolean isCompleteCourse;
    
    // 반복된 횟수
    @DatabaseField
    private int loop_count;

    /**
     * Used by ORMLite on read, which then overwrites these starting values with the stored
     * columns.
     */
    public CourseTable() {
       isCompleteCourse=false;
       loop_count=0;
    }

    /**
     * A new slot always starts with loop_count 0. For example, (2, 1, false, user) makes week 2,
     * course 1, not yet complete and not yet repeated.
     */
    public CourseTable(int week_index, int course_index, boolean isCompleteCourse, User user) {
    	this.loop_count = 0;
        this.week_index=week_index;
        this.course_index=course_index;
        this.isCompleteCourse=isCompleteCourse;
        this.user = user;
    }

	public int getCourse_index() {
		return course_index;
	}

	public int getLoop_count() {
		return loop_count;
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

	public void setCompleteCourse(boolean isCompleteCourse) {
		this.isCompleteCourse = isCompleteCourse;
	}

	public void setCourse_index(int course_index) {
		this.course_index = course_index;
	}

	public void setLoop_count(int loop_count) {
		this.loop_count = loop_count;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setWeek_index(int week_index) {
		this.week_index = week_index;
	}

	/**
	 * For id 5, week 2, course 1, incomplete and 0 loops, it returns a dash line, then "id : 5",
	 * "week_index : 2", "course_index : 1", "isCompleteCourse : false", "loop_count : 0" and a
	 * closing dash line.
	 */
	@Override
	public String toString() {

		String indexStr = "id : "+id;
		String weekStr = "week_index : "+ week_index;
		String courseStr = "course_index : "+course_index;
		String completeStr = "isCompleteCourse : "+isCompleteCourse;
		String loopStr = "loop_count : "+loop_count;

		return "-----------\n"+indexStr+"\n"
				+ weekStr+"\n"+ courseStr+"\n"+ completeStr+"\n"+
						loopStr+"\n-----------";
	}

}
