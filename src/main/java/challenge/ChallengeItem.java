/*
 * Holds one course's result for a challenge list; all fields are final and set once through the
 * private constructor.
 */
package challenge;

import com.lorrario.rundayfree.common.json.model.CourseModule;

/**
 * A course of a challenge plan with what the runner made of it: whether its goal was reached and
 * the best time (ms) and distance when it was, or, for level plans, the number of runs.
 */
public class ChallengeItem {

	private final int planType;
	private final CourseModule course;
	private final boolean complete;
	private final long recordTime;
	private final double recordDistance;
	private final int levelValue;

	/**
	 * For goal plans: levelValue is left at 0.
	 */
	public ChallengeItem(int planType, CourseModule course, boolean complete, long recordTime, double recordDistance) {
		this(planType, course, complete, recordTime, recordDistance, 0);
	}

	/**
	 * For level plans: complete is false and both record fields are 0, so only getLevelValue
	 * carries a result.
	 */
	public ChallengeItem(int planType, CourseModule course, int levelValue) {
		this(planType, course, false, 0L, 0d, levelValue);
	}

	/**
	 * A course with no result yet: everything but planType and course is false or 0.
	 */
	public ChallengeItem(int planType, CourseModule course) {
		this(planType, course, false, 0L, 0d, 0);
	}

	private ChallengeItem(int planType, CourseModule course, boolean complete, long recordTime, double recordDistance, int levelValue) {
		this.planType = planType;
		this.course = course;
		this.complete = complete;
		this.recordTime = recordTime;
		this.recordDistance = recordDistance;
		this.levelValue = levelValue;
	}

	public int getPlanType() {
		return planType;
	}

	public CourseModule getCourse() {
		return course;
	}

	public boolean isComplete() {
		return complete;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public double getRecordDistance() {
		return recordDistance;
	}

	public int getLevelValue() {
		return levelValue;
	}
}
